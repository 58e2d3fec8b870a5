package ru.solvoto.voditel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens database "mydb", the one Provider works on, at the same version and with the same
 * fill-up table "mytable".
 */
public class DbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "mydb";
	private static final int DB_VERSION = 2;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mytable (" + FillUpDataSource.AUTO2_FIELDS + ");");
	}

	/**
	 * As in Provider: the fill-up table is made anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS mytable");
		onCreate(db);
	}
}
