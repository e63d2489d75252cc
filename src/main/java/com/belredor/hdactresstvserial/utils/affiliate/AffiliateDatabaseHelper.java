/*
 * Opens the TejAffiliate.db SQLite file at schema version 1. It creates the table from
 * AffiliateDAO's script when the file is first created and runs the drop script on upgrade.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AffiliateDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "TejAffiliate.db";

	/**
	 * Shared monitor that every AffiliateDAO operation synchronizes on before it opens the
	 * database.
	 */
	public static final Object[] LOCK = new Object[] { "SYNC LOCK" };
	public AffiliateDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String query = AffiliateDAO.getCreateTableScript();
		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(AffiliateDAO.getDropTableScript());
	}

}
