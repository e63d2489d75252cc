/*
 * Stores affiliate popup state in SQLite as one row per offer id, holding a viewed flag and a date
 * string; titles, text, images and links are never written. Every public operation synchronizes on
 * AffiliateDatabaseHelper.LOCK, opens a fresh helper and database, and closes the database before
 * returning. Failures inside the try blocks are printed and become a false, null or zero result
 * instead of being thrown.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class AffiliateDAO {
    private Context context;
    private static final String TABLE_NAME = "tbl_affiliate";

    private static final String COL_ID = "id";
    private static final String COL_ISVIEW = "isView";
    private static final String COL_DATE = "c_date";

    public AffiliateDAO(Context mCtx) {
        this.context = mCtx;
    }

    /**
     * Builds: CREATE TABLE IF NOT EXISTS tbl_affiliate (id INTEGER, isView BOOLEAN, c_date TEXT);
     * id has no key or unique constraint, so uniqueness depends on Save checking isAvailable
     * first.
     */
    public static String getCreateTableScript() {
        StringBuilder script = new StringBuilder();

        script.append("CREATE TABLE IF NOT EXISTS ");
        script.append(TABLE_NAME);
        script.append(" (");
        script.append(COL_ID);
        script.append(" INTEGER, ");
        script.append(COL_ISVIEW);
        script.append(" BOOLEAN, ");
        script.append(COL_DATE);
        script.append(" TEXT");
        script.append(");");

        return script.toString();
    }

    public static String getDropTableScript() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Runs the drop script, which removes the table itself and not only its rows.
     */
    public void TruncateTable() {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            TruncateTable(db);
            db.close();
        }
    }

    private void TruncateTable(SQLiteDatabase db) {
        db.execSQL(getDropTableScript());
    }



    /**
     * Inserts only when isAvailable finds no row for the id, and returns true in both cases; false
     * means an exception was thrown. The nested isAvailable call takes the same LOCK again, which
     * Java allows because monitors are reentrant, and it opens its own second connection.
     */
    public boolean Save(AffiliateDTO obj) {
        boolean flag_status = false;

        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                if (!isAvailable("" + obj.getId())) {
                    ContentValues values = setParameters(obj);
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
     * Writes all three columns to rows whose id equals obj's id, with the id concatenated into the
     * where clause. It still returns true when no row matches, because the update count is
     * ignored.
     */
    public boolean UpdateSave(AffiliateDTO obj) {
        boolean flag_status = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                ContentValues values = setParameters(obj);
                db.update(TABLE_NAME, values, COL_ID + "="
                        + obj.getId(), null);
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
     * Returns null when nothing matches; if several rows share the id, the loop keeps the last row
     * read.
     */
    public AffiliateDTO FindById(int id) {
        AffiliateDTO item = null;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();

            try {
                Cursor cur = db.query(TABLE_NAME, null, COL_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        item = readFromCursor(cur);
                    }
                }
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return item;
    }

    /**
     * Takes the id as a string and returns true as soon as one matching row is seen.
     */
    public boolean isAvailable(String id) {

        boolean flag_available = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();
            try {
                Cursor cur = db.query(TABLE_NAME, null, COL_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        flag_available = true;
                        break;
                    }
                }
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return flag_available;
    }

    public boolean DeleteById(String id) {
        boolean flag_status = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                db.delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});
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
     * Counts rows by querying the whole table and reading the cursor's count.
     */
    public int GetCount() {
        int count = 0;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();
            try {
                Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);
                count = cur.getCount();
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return count;
    }

    /**
     * isView goes in as a ContentValues Boolean, and readFromCursor reads it back as an int
     * compared to 1.
     */
    public ContentValues setParameters(AffiliateDTO dto) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, dto.getId());
        values.put(COL_ISVIEW, dto.isView());
        values.put(COL_DATE, dto.getcDate());

        return values;
    }

    /**
     * Rebuilds a DTO with only id, isView and date set; isView is true only when the stored int is
     * exactly 1, and the other fields stay unset.
     */
    private AffiliateDTO readFromCursor(Cursor cursor) {
        AffiliateDTO dto = new AffiliateDTO();
        dto.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        dto.setIsView(cursor.getInt(cursor.getColumnIndex(COL_ISVIEW)) == 1);
        dto.setcDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
        return dto;
    }


}
