package com.evbelor.coach.utils;

import com.evbelor.coach.MyApplication;

import java.io.File;

/**
 * The app's work folder (in its external files) and the database file inside it.
 */
public class PathHelper {
    private static final String DATABASE_NAME = "student.db";

    public static String getRootDir() {
        // This is inside the app's external files folder, so it needs no storage permission and is
        // removed when the app is uninstalled.
        return new File(MyApplication.getInstance().getExternalFilesDir(null), "coach").getAbsolutePath();
    }

    public static String getDataBasePath() {
        return new File(getRootDir(), DATABASE_NAME).getAbsolutePath();
    }

    /**
     * Creates the work folder; until then the database stays closed.
     */
    public static void initWorkDir() {
        File dir = new File(getRootDir());
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }
}
