package com.belredor.hdactresstvserial.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database that Favourite_DAO uses.
 */
class FavouriteDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Favourite.db";

    /**
     * Shared monitor for every DAO call, so one call never closes a connection another uses.
     */
    public static final Object[] LOCK = new Object[]{"SYNC LOCK"};

    public FavouriteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Favourite_DAO.getCreateTableScript());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(Favourite_DAO.getDropTableScript());
        onCreate(db);
    }
}
