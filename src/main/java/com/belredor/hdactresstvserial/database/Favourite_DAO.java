package com.belredor.hdactresstvserial.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belredor.hdactresstvserial.dto.AlbumDTO;

/**
 * The liked images kept on the device, in the style of AffiliateDAO. Each call opens its own
 * connection under FavouriteDatabaseHelper.LOCK and closes it before returning.
 */
public class Favourite_DAO {
    private Context context;
    private static final String TABLE_NAME = "tbl_favourite";

    private static final String COL_ID = "id";
    private static final String COL_IMG = "img";
    private static final String COL_DESC = "desc";

    public Favourite_DAO(Context mCtx) {
        this.context = mCtx;
    }

    public static String getCreateTableScript() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " TEXT, "
                + COL_IMG + " TEXT, " + COL_DESC + " TEXT);";
    }

    public static String getDropTableScript() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Inserts only when the id isn't stored yet. Returns false only on an error.
     */
    public boolean Save(AlbumDTO obj) {
        boolean flag_status = false;
        synchronized (FavouriteDatabaseHelper.LOCK) {
            SQLiteDatabase db = new FavouriteDatabaseHelper(context).getWritableDatabase();
            try {
                if (!isAvailable(obj.getId())) {
                    ContentValues values = new ContentValues();
                    values.put(COL_ID, obj.getId());
                    values.put(COL_IMG, obj.getImg());
                    values.put(COL_DESC, obj.getDesc());
                    db.insert(TABLE_NAME, null, values);
                }
                flag_status = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return flag_status;
    }

    /**
     * True when a row with the id is stored; false when none is found or on error.
     */
    public boolean isAvailable(String id) {
        boolean flag_available = false;
        synchronized (FavouriteDatabaseHelper.LOCK) {
            SQLiteDatabase db = new FavouriteDatabaseHelper(context).getReadableDatabase();
            try {
                Cursor cur = db.query(TABLE_NAME, null, COL_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                flag_available = cur.getCount() > 0;
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return flag_available;
    }
}
