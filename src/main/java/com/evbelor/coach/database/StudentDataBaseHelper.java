/*
 * Keeps one shared SQLite connection to a local table that maps an id to a name, and offers
 * create, lookup, insert and full-listing calls on it. getInstance hands out the single helper.
 * initDataBase opens the file at the path from PathHelper and creates the table. Each query method
 * reopens the connection itself when the field is null, for example after closeDataBase. The
 * connection opens only when PathHelper's root directory already exists; otherwise database stays
 * null and each method returns its default (false, null or an empty map). SQL exceptions are
 * printed and swallowed, so callers get those same defaults on failure.
 */
package com.evbelor.coach.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evbelor.coach.utils.PathHelper;

import java.io.File;
import java.util.HashMap;

/**
 * 类说明: 用户基本操作类
 */
public class StudentDataBaseHelper {
    private static final String TAG = "StudentDbHelper";

    /**
     * Created on the first getInstance call; the null check and assignment run without any
     * locking.
     */
    private static StudentDataBaseHelper helper;
    /**
     * The shared open connection, or null when the root directory is missing or after
     * closeDataBase.
     */
    private SQLiteDatabase database;

    private StudentDataBaseHelper() {
    }

    public static StudentDataBaseHelper getInstance() {
        if (helper == null) {
            helper = new StudentDataBaseHelper();
        }
        return helper;
    }

    /**
     * 创建数据库
     */
    public void initDataBase() {
        openDataBase();
        if (database != null) {
            try {
                // id is the primary key, so a second insert with the same id fails and
                // insertUserSig returns false; IF NOT EXISTS lets this run on every start without
                // error.
                database.execSQL("CREATE TABLE IF NOT EXISTS `um_k1_user_sig` (`id` VARCHAR(64) PRIMARY KEY NOT NULL ,`name`  VARCHAR(64) NOT NULL);");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到数据库操作类
     */
    private void openDataBase() {
        File file = new File(PathHelper.getRootDir());
        // The root directory must already exist, but the database file itself is created if
        // absent; a connection already held is kept rather than reopened.
        if (file.exists() && database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(PathHelper.getDataBasePath(), null);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDataBase() {
        // The field is cleared, so a later call opens the database again.
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    /**
     * 查询Id是否存在
     *
     * @param id id
     */
    public boolean isIdExists(String id) {
        boolean isExist = false;
        Cursor cursor = null;
        if (database == null) {
            openDataBase();
        }
        if (null != database) {
            try {
                // The id is bound as a parameter; String.valueOf turns a null id into the text
                // "null", so a null id matches only a row whose id is literally that text.
                cursor = database.rawQuery("select id from um_k1_user_sig where id = ?", new String[]{String.valueOf(id)});
                // True as soon as one row matches; since id is the primary key, at most one row
                // can.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    isExist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isExist;
    }

    public boolean insertUserSig(String id, String name) {
        boolean flag = false;
        if (database == null) {
            openDataBase();
        }
        if (null != database) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", id);
                contentValues.put("name", name);
                // insert returns the new row id, or -1 on failure such as a duplicate id, so only
                // a positive result counts as success.
                long result = database.insert("um_k1_user_sig", null, contentValues);
                if (result > 0) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * 根据id获得Sig
     */
    public String getNameById(String id) {
        String name = null;
        if (database == null) {
            openDataBase();
        }
        if (null != database) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select name from um_k1_user_sig where id = ? ", new String[]{String.valueOf(id)});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        // Reads the first row only, which is enough because the primary key allows
                        // at most one; with no match, name stays null.
                        name = cursor.getString(cursor.getColumnIndex("name"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name;
    }

    /**
     * 通过id排序查询Sig
     */
    public HashMap<String, String> getUserSigMap() {
        HashMap<String, String> map = new HashMap<>();
        String id = "";
        String name = "";
        if (database == null) {
            openDataBase();
        }
        if (null != database) {
            Cursor cursor = null;
            try {
                // Rows come back ordered by id, but a HashMap does not keep that order.
                cursor = database.rawQuery("select id, name from um_k1_user_sig order by id ", null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        id = cursor.getString(cursor.getColumnIndex("id"));
                        name = cursor.getString(cursor.getColumnIndex("name"));
                        // Ids are unique, so no entry overwrites another.
                        map.put(id, name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }
}
