/*
 * Hands out SqlExecutor wrappers over two different databases. openWritable uses the app database
 * managed by DbHelper. openReadable and openDatabaseAt open a database file by path, and
 * openReadable opens it read-write too. Its default path is a fixed path under external storage,
 * which setDbPath can change.
 */
package com.tormevex.duoting.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.duoting.XiaoYouApplication;

public class DbManager {

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "wenlu.db";
    public static final String SD_DB_PATH = "/security/db/data.db";

    private String dbPath = Environment.getExternalStorageDirectory() + SD_DB_PATH;

    /**
     * The helper is built from the application instance, so that instance must exist before any
     * manager is constructed.
     */
    private DbHelper helper = new DbHelper(XiaoYouApplication.getInstance());

    // 数据库管理

    public SqlExecutor openWritable() {
        return new SqlExecutor(helper.getWritableDatabase());
    }

    public SqlExecutor openReadable() {
        return new SqlExecutor(openDefault());
    }

    public SqlExecutor openDatabaseAt(String path) {
        return new SqlExecutor(openSQLiteDatabase(path));
    }

    /**
     * 打开默认数据源
     */
    public SQLiteDatabase openDefault() {
        return openSQLiteDatabase(dbPath);
    }

    public SQLiteDatabase openSQLiteDatabase(String path) {
        // OPEN_READWRITE without CREATE_IF_NECESSARY means a missing file makes openDatabase throw
        // instead of creating the file.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

}
