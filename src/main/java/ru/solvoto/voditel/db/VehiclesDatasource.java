/*
 * Works on table "vehicles" in the database DbHelper opens, so open() must come before any other
 * call, and close() releases the helper. SecondVehicleHelper opens, makes one call and closes.
 * getAllTables is how it tells whether "vehicles" exists. createTable makes a table and dropTable
 * removes "vehicles".
 */
package ru.solvoto.voditel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table "vehicles" of database "mydb": the vehicle names, row 1 the first vehicle.
 */
public class VehiclesDatasource {
	/**
	 * Column definitions meant for createTable when making the vehicles table.
	 */
	public static final String VEHICLES_FIELDS = "_id integer primary key autoincrement, name text";

	private DbHelper dbHelper;
	private SQLiteDatabase database;

	public VehiclesDatasource(Context context) {
		dbHelper = new DbHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public List<String> getAllTables() {
		List<String> tables = new ArrayList<String>();
		// sqlite_master also lists tables such as sqlite_sequence, which SQLite makes for
		// autoincrement tables, so the list is not only the app's tables.
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?",
				new String[] { "table" });
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		return tables;
	}

	/**
	 * A table that is already there is kept with its rows.
	 */
	public void createTable(String name, String fields) {
		// name and fields are joined into the SQL text rather than bound, so they must be fixed
		// strings from this code.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + fields + ")");
	}

	public void addVehicle(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		database.insert("vehicles", null, values);
	}

	public void updateVehicle(String name, String id) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		database.update("vehicles", values, "_id = ?", new String[] { id });
	}

	public List<Vehicles> getAllVehicles() {
		List<Vehicles> vehicles = new ArrayList<Vehicles>();
		// Ordering by _id gives insertion order, so the first vehicle saved is index 0 of
		// SecondVehicleHelper's array.
		Cursor cursor = database.query("vehicles", new String[] { "name" }, null, null, null,
				null, "_id");
		while (cursor.moveToNext()) {
			vehicles.add(new Vehicles(cursor.getString(0)));
		}
		cursor.close();
		return vehicles;
	}

	public void dropTable() {
		// Only "vehicles" goes; table "auto2" keeps its rows, as AddVehicleActivityTest relies on.
		database.execSQL("DROP TABLE IF EXISTS vehicles");
	}
}
