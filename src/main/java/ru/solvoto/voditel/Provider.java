/*
 * Exposes one SQLite table through a ContentProvider: an autoincrement _id plus twelve text
 * columns. A private SQLiteOpenHelper creates the table, and every successful write calls
 * notifyChange on the given uri so cursors registered with setNotificationUri can reload. URIs are
 * told apart by two matchers. query uses uriMatcher, which accepts any authority with a
 * two-segment path ending in 1 or 2. getType, bulkInsert and update use sUriMatcher, which is
 * bound to AUTHORITY and mytable. Suffix 1 (URIWATCH) means observed access and suffix 2
 * (URINOWATCH) unobserved access.
 */
package ru.solvoto.voditel;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

public class Provider extends ContentProvider {

	public static final int SUM_QUERY = 2;

	public static final int ALL_DATA_QUERY = 1;

	public static final String SCHEME = "content";
	public static final String AUTHORITY = "ru.solvoto.voditel";
	final String LOG_TAG = "myLogs";
	// //////////////////////TABLE FIELDS//////////
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_VOL = "volume";
	public static final String COLUMN_SUM = "summ";
	public static final String COLUMN_OD = "odometr";
	public static final String COLUMN_COMM = "comments";
	public static final String COLUMN_YEAR = "year";
	public static final String COLUMN_MONTH = "month";
	public static final String COLUMN_MONTHPROP = "monthprop";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_REZERV = "rezerv";
	public static final String COLUMN_REZERV1 = "rezerv1";
	public static final String COLUMN_REZERV2 = "rezerv2";

	static final String TABLE_PATH = "mytable";
	// //////////////////////DATABASE CONSTANTS ////////
	private static final String DB_NAME = "mydb";
	private static final String DB_TABLE = "mytable";
	/**
	 * Raising this runs onUpgrade, which drops and recreates the table, so every stored row is
	 * lost on that upgrade.
	 */
	private static final int DB_VERSION = 2;

	// /////////////////use URIMATCHER////////
	private static final UriMatcher uriMatcher;
	/**
	 * Projection listing every column in table order, for callers that want whole rows.
	 */
	public static final String[] ALL_COLUMN_KEYS = new String[] { COLUMN_ID,
			COLUMN_VOL, COLUMN_SUM, COLUMN_OD, COLUMN_COMM, COLUMN_YEAR,
			COLUMN_MONTH, COLUMN_MONTHPROP, COLUMN_DAY, COLUMN_TIME,
			COLUMN_REZERV, COLUMN_REZERV1, COLUMN_REZERV2 };

	public static final int INVALID_URI = -1;

	public static final String PROVIDER_NAME = "ru.solvoto.voditel.provider";
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + "://" + AUTHORITY);
	public static final Uri TABLE_CONTENTURI = Uri.withAppendedPath(
			CONTENT_URI, TABLE_PATH);
	/**
	 * Path suffixes that select the access mode: a uri ending in /1 gets change notification, and
	 * one ending in /2 does not.
	 */
	static final int URIWATCH = 1;
	final static int URINOWATCH = 2;

	private SQLiteOpenHelper mHelper;

	/**
	 * Every data column has text affinity, so numbers written to them are kept as text and sort
	 * lexically, e.g. "10" before "9".
	 */
	private static final String DB_CREATE = "create table " + DB_TABLE
			+ "("
			+ COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_VOL
			+ " text, "
			+ COLUMN_SUM
			+ " text,"
			+ COLUMN_OD
			+ " text,"
			+ COLUMN_COMM
			+ " text, "
			+ COLUMN_YEAR
			+ " text,"
			+ COLUMN_MONTH
			+ " text, "
			+ COLUMN_MONTHPROP
			+ " text, "
			+ COLUMN_DAY
			+ " text,"
			+ COLUMN_TIME
			+ " text,"
			+ COLUMN_REZERV
			+ " text, "
			+ COLUMN_REZERV1
			+ " text,"
			+ COLUMN_REZERV2
			+ " text"
			+ ");";

	// /////////////////use URIMATCHER////////
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("*", "*/" + URIWATCH, URIWATCH);
		uriMatcher.addURI("*", "*/" + URINOWATCH, URINOWATCH);
	}

	private class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		private void dropTables(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropTables(db);
			onCreate(db);
		}

	}

	// ///////////////helpers ////////////////
	public void close() {
		mHelper.close();
	}

	@Override
	public boolean onCreate() {
		mHelper = new DBHelper(getContext());
		return true;
	}

	// ///////////////////public content provider /////
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)

	{

		SQLiteDatabase db = mHelper.getReadableDatabase();
		// A uri without the /1 or /2 suffix throws. With /1 the cursor watches the uri, and with
		// /2 it does not. Projection, selection and sort order pass to SQLite unchanged.
		int uriType = uriMatcher.match(uri);
		Log.d(LOG_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd " + uriType);

		Cursor c = null;
		switch (uriMatcher.match(uri)) {
		case INVALID_URI:
			throw new IllegalArgumentException("Query -- Invalid URI:" + uri);

		case URIWATCH:
			// We match the uri to a number.
			// We use the uri raw so that we can notify on Notification-URI.
			Log.d(LOG_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd" + uri);
			c = db.query(DB_TABLE, projection, selection, selectionArgs, null,
					null, sortOrder);
			// Binds the cursor to this exact uri, so a later insert, delete or update that
			// notifies the same uri tells the cursor's observers to reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			break;

		case URINOWATCH:
			Log.d(LOG_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd" + uri);
			c = db.query(DB_TABLE, projection, selection, selectionArgs, null,
					null, sortOrder);
			break;
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Only URIWATCH has a MIME entry. Other codes, including the 0 that sUriMatcher gives an
		// unregistered uri, yield null from the SparseArray.
		return sMimeTypes.get(sUriMatcher.match(uri));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = mHelper.getWritableDatabase();
		// The uri is not matched here, so any uri inserts into mytable. SQLiteDatabase.insert
		// reports failure as -1, which is turned into an exception.
		long rowId = db.insert(DB_TABLE, null, values);
		if (-1L == rowId) {
			throw new SQLiteException("Insert error:" + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, Long.toString(rowId));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int numInserted = -1;

		// mytable and mytable/1 replace the whole table. mytable/2 defers to the ContentProvider
		// default, which calls insert once per row. An unregistered uri matches 0, reaches no case
		// and returns -1.
		switch (sUriMatcher.match(uri)) {
		case INVALID_URI:
			throw new IllegalArgumentException("Bulk insert -- Invalid URI:"
					+ uri);

		case URIWATCH:
			SQLiteDatabase sqlDB = mHelper.getWritableDatabase();

			// replaces the whole table content with the given rows
			sqlDB.beginTransaction();
			// A null where clause clears every row, so after commit the table holds exactly the
			// rows of valuesArray.
			sqlDB.delete(DB_TABLE, null, null);

			for (ContentValues cv : valuesArray) {
				sqlDB.insert(DB_TABLE, "IMAGE_URL_COLUMN", cv);
			}
			// Counts the array length, not the inserts that succeeded; a failed row insert returns
			// -1 here without throwing.
			numInserted = valuesArray.length;
			sqlDB.setTransactionSuccessful();
			sqlDB.endTransaction();
			sqlDB.close();

			getContext().getContentResolver().notifyChange(uri, null);
			break;

		case URINOWATCH:
			numInserted = super.bulkInsert(uri, valuesArray);
			break;
		}
		return numInserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// A null selection deletes every row; the returned count is the number of rows removed.
		int cnt = db.delete(DB_TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// Only URIWATCH updates: matching zero rows throws, URINOWATCH throws, and any other uri
		// falls through and returns -1.
		int uType = sUriMatcher.match(uri);
		SQLiteDatabase db;
		int cnt = -1;
		switch (uType) {
		case URIWATCH: {
			db = mHelper.getWritableDatabase();

			cnt = db.update(DB_TABLE, values, where, whereArgs);
			if (0 == cnt)
				throw new SQLiteException("Update error:" + uri);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		}
		case URINOWATCH:
			throw new IllegalArgumentException("Update: Invalid URI: " + uri);
		}
		return cnt;
	}

	// //////////////////////URI Matchers///////
	private static final UriMatcher sUriMatcher;
	private static final SparseArray<String> sMimeTypes;
	// Types
	private static final String BASE_TYPE_PATH = "vnd.";
	private static final String TYPE_DELIM = "/";

	static {
		// Initialize URI matchers; an unmatched uri yields 0
		sUriMatcher = new UriMatcher(0);
		// The bare table path also maps to URIWATCH here, unlike in uriMatcher.
		sUriMatcher.addURI(AUTHORITY, TABLE_PATH, URIWATCH);
		sUriMatcher.addURI(AUTHORITY, TABLE_PATH + "/" + URIWATCH, URIWATCH);
		sUriMatcher.addURI(AUTHORITY, TABLE_PATH + "/" + URINOWATCH, URINOWATCH);
		// List Match MIME
		sMimeTypes = new SparseArray<String>();

		// The resulting type is "vnd.android.cursor.dir/vnd.ru.solvoto.voditel.mytable".
		sMimeTypes.put(URIWATCH, ContentResolver.CURSOR_DIR_BASE_TYPE
				+ TYPE_DELIM + BASE_TYPE_PATH + AUTHORITY + "."
				+ TABLE_PATH);
	}
}
