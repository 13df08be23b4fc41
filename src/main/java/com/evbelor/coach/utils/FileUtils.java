package com.evbelor.coach.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.evbelor.coach.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App cache folders and saving images to files.
 */
public class FileUtils {
    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Folder for recorded audio, inside the app's external cache (not created here).
     */
    public File getCacheAudioDir() {
        return new File(MyApplication.getInstance().getExternalCacheDir(), "audio");
    }

    /**
     * Folder for saved images, inside the app's external cache (not created here; its parent
     * exists).
     */
    public File getCacheImageDir() {
        return new File(MyApplication.getInstance().getExternalCacheDir(), "image");
    }

    /**
     * Draws the view as it is now into a JPEG file in the image folder and returns the file.
     */
    public static File saveBitmapFile(Context context, View view) {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = newImageFile(".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG with the least loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Saves base64 image data from a web page (a "data:...;base64," prefix is allowed) to a file
     * and returns its path, or null when it cannot be written. Mode 1 also adds the image to the
     * gallery and tells the user.
     */
    public static String savePicture(Context context, String imageData, int mode) {
        // With no comma, indexOf gives -1, so +1 starts at 0 and the whole string is decoded.
        String data = imageData.substring(imageData.indexOf(',') + 1);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        File file = newImageFile(".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (mode == 1) {
            try {
                // insertImage copies the file into the gallery. If that fails, the file is still
                // kept and its path returned.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    private static File newImageFile(String suffix) {
        File dir = getInstance().getCacheImageDir();
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds plus the suffix.
        return new File(dir, System.currentTimeMillis() + suffix);
    }
}
