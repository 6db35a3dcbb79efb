/*
 * Creates the app's SQLite schema through SQLiteOpenHelper, taking the file name and version from
 * DbManager. onCreate runs only when the database does not exist yet and builds five tables: saved
 * news, saved words, news, selected news and web addresses. Each table has an integer primary key
 * id, and both news tables default channel to 'all'.
 */
package com.tormevex.duoting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // The null factory gives SQLite's default cursors. The database itself is opened lazily,
        // on the first getWritableDatabase or getReadableDatabase call.
        super(context, DbManager.DB_NAME, null, DbManager.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favorite_news(id integer,newsId int,saveTime bigint ,title varchar(200),subtitle varchar(500),content text,"
                + "primary key(id));");
        db.execSQL("create table favorite_word(id integer,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));");

        db.execSQL("create table news(id integer,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all',"
                + "primary key(id));");
        db.execSQL("create table select_news(id integer,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all',"
                + "primary key(id));");

        db.execSQL("create table web_addr(id integer,title varchar(200),url varchar(2000),time bigint,primary key(id));");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
