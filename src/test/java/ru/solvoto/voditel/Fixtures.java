package ru.solvoto.voditel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ru.solvoto.voditel.db.FillUp;
import ru.solvoto.voditel.db.FillUpDataSource;

/**
 * Fill-ups come in through the app's Provider, as its other clients put them there.
 */
class Fixtures {

	/** month is Calendar's 0-based month; a non-null secondfuel marks the second fuel. */
	static long addFillUp(String volume, String summ, String odometr, int month, int year,
			String secondfuel) {
		ContentValues values = new ContentValues();
		values.put(Provider.COLUMN_VOL, volume);
		values.put(Provider.COLUMN_SUM, summ);
		values.put(Provider.COLUMN_OD, odometr);
		values.put(Provider.COLUMN_COMM, "comment " + odometr);
		values.put(Provider.COLUMN_MONTH, String.valueOf(month));
		values.put(Provider.COLUMN_YEAR, String.valueOf(year));
		values.put(Provider.COLUMN_MONTHPROP, "MONTH" + month);
		values.put(Provider.COLUMN_DAY, "5");
		values.put(Provider.COLUMN_TIME, "10:00");
		values.put(Provider.COLUMN_REZERV1, secondfuel);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Provider.TABLE_CONTENTURI, values);
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** The chosen vehicle's fill-ups, read through the app's data layer. */
	static List<FillUp> fillUps() {
		FillUpDataSource datasource = new FillUpDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		List<FillUp> fillUps = datasource.getFillUps(FillUpDataSource.allColumns, null, null,
				null, null, "_id");
		datasource.close();
		return fillUps;
	}

	/** Starts the launcher as the app starts, and lets its first tab settle. */
	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void setPref(String key, int value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}
}
