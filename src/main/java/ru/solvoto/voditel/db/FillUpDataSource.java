package ru.solvoto.voditel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.solvoto.voditel.Provider;
import ru.solvoto.voditel.SecondVehicleHelper;

/**
 * Reads and changes the fill-ups of the chosen vehicle: table "mytable" for the first, "auto2"
 * for the second, chosen by SELECTED_AUTO while the vehicles table exists. The table is chosen
 * in open().
 */
public class FillUpDataSource {
	public static final String[] allColumns = Provider.ALL_COLUMN_KEYS;

	/**
	 * The columns of a fill-up table, as Provider creates "mytable".
	 */
	public static final String AUTO2_FIELDS = "_id integer primary key autoincrement, "
			+ "volume text, summ text, odometr text, comments text, year text, month text, "
			+ "monthprop text, day text, time text, rezerv text, rezerv1 text, rezerv2 text";

	private Context context;
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private String table;

	public FillUpDataSource(Context context) {
		this.context = context;
		dbHelper = new DbHelper(context);
	}

	public void open() {
		table = "mytable";
		if (context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("SELECTED_AUTO", 0) == 1
				&& new SecondVehicleHelper(context).vehiclesTableExist()) {
			table = "auto2";
		}
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public List<FillUp> getFillUps(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		List<FillUp> fillUps = new ArrayList<FillUp>();
		Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy);
		while (cursor.moveToNext()) {
			fillUps.add(new FillUp(cursor));
		}
		cursor.close();
		return fillUps;
	}

	public void updateFillUp(ContentValues values, String id) {
		database.update(table, values, "_id = ?", new String[] { id });
	}

	public void deleteFillUp(String id) {
		database.delete(table, "_id = ?", new String[] { id });
	}

	public void deleteAllFillUps() {
		database.delete(table, null, null);
	}
}
