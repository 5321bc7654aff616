/*
 * Opens the local SQLite file that holds two tables of search history entries, record and
 * customer, each being an autoincrement id with a name of up to 200 characters.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史记录库：表 record(id, name)、customer(id, name)
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "temp.db";
    /**
     * A higher VERSION makes SQLiteOpenHelper call onUpgrade on existing files.
     */
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first made, so later changes to these
        // statements do not reach installed copies.
        db.execSQL("create table record(id integer primary key autoincrement, name varchar(200))");
        db.execSQL("create table customer(id integer primary key autoincrement, name varchar(200))");
    }

    /**
     * Leaves existing tables unchanged on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
