/*
 * Wraps one SQLiteDatabase and runs raw SQL on it, and each query or exec method does nothing once
 * that database is closed. Both query methods and execWithArgs close the database when they
 * finish, while exec leaves it open. After one of those closing calls, the executor can run
 * nothing more unless setDatabase supplies another database.
 */
package com.tormevex.duoting.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlExecutor {
    private SQLiteDatabase database;

    public SqlExecutor(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Reads every column of every row with getString into a String[]. For example, two rows of
     * three columns give a list of two String[3]. A closed database yields an empty list.
     */
    public List queryList(String sql, String[] args) {
        List all = new ArrayList();
        if (database.isOpen()) {
            Cursor c = database.rawQuery(sql, args);
            int colCount = c.getColumnCount();

            while(c.moveToNext()) {
                String[] row = new String[colCount];
                for (int i = 0; i < colCount; ++i) {
                    row[i] = c.getString(i);
                }
                all.add(row);
            }

            c.close();
            database.close();
        }

        return all;
    }

    /**
     * Returns column 0 of the first row, or "" when there is no row or the database is closed.
     */
    public String queryFirstString(String sql, String[] args) {
        String ret = "";

        if (database.isOpen()) {
            Cursor c = database.rawQuery(sql, args);

            if (c.moveToNext()) {
                ret = c.getString(0);
            }

            c.close();
            database.close();
        }

        return ret;
    }

    public void exec(String sql) {
        if (database.isOpen()) {
            database.execSQL(sql);
        }
    }

    public void execWithArgs(String sql, String[] args) {
        if (database.isOpen()) {
            database.execSQL(sql, args);
            database.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
