/*
 * Holds one fill-up row, copied out of a cursor when built: the id as a long, every other column
 * as a string. The constructor is package-private, and FillUpDataSource builds one per cursor row.
 * There are no setters, so a row changed in the database has to be read again.
 */
package ru.solvoto.voditel.db;

import android.database.Cursor;

import ru.solvoto.voditel.Provider;

/**
 * One fill-up row. The second-fuel marker is column rezerv1: any non-null value means second fuel.
 */
public class FillUp {
	private long id;
	private String volume;
	private String summ;
	private String odometr;
	private String comments;
	private String year;
	private String monthprop;
	private String day;
	private String time;
	private String secondfuel;

	/**
	 * The cursor must sit on a row and include every column read here, else getColumnIndexOrThrow
	 * throws IllegalArgumentException; FillUpDataSource.allColumns supplies them. The numeric
	 * "month" column is not read, only monthprop.
	 */
	FillUp(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow(Provider.COLUMN_ID));
		volume = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_VOL));
		summ = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_SUM));
		odometr = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_OD));
		comments = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_COMM));
		year = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_YEAR));
		monthprop = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_MONTHPROP));
		day = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_DAY));
		time = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_TIME));
		// A null rezerv1 comes back as null, which marks a main-fuel fill-up; HistoryTest expects
		// null after EditRecord saves the main fuel.
		secondfuel = cursor.getString(cursor.getColumnIndexOrThrow(Provider.COLUMN_REZERV1));
	}

	public long getId() {
		return id;
	}

	public String getVolume() {
		return volume;
	}

	public String getSumm() {
		return summ;
	}

	public String getOdometr() {
		return odometr;
	}

	public String getComments() {
		return comments;
	}

	public String getYear() {
		return year;
	}

	public String getMonthprop() {
		return monthprop;
	}

	public String getDay() {
		return day;
	}

	public String getTime() {
		return time;
	}

	public String getSecondfuel() {
		return secondfuel;
	}
}
