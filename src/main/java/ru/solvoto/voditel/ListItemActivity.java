/*
 * Reads one fill-up through FillUpDataSource, whose open() picks the first or second vehicle's
 * table, and writes its date, volume, sum, odometer and comment into the layout. Volume, sum and
 * odometer get unit labels from PrefferedUnits.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ru.solvoto.voditel.db.FillUp;
import ru.solvoto.voditel.db.FillUpDataSource;

/**
 * Shows one fill-up, picked by the "id" long extra, with the preferred units.
 */
public class ListItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_item);

		// The id arrives as a long extra but is bound as text for the "_id = ?" selection; a
		// missing extra binds "0".
		String id = String.valueOf(getIntent().getLongExtra("id", 0));
		FillUpDataSource datasource = new FillUpDataSource(this);
		datasource.open();
		// The query must match a row, since get(0) throws on an empty list; FillUp already holds
		// every value, so the datasource is closed before the views are filled.
		FillUp fillUp = datasource.getFillUps(FillUpDataSource.allColumns, "_id = ?",
				new String[] { id }, null, null, null).get(0);
		datasource.close();

		// Each unit string is appended straight to the stored text; HistoryTest expects "30" to
		// show as "30 litres".
		PrefferedUnits pu = new PrefferedUnits(this);
		((TextView) findViewById(R.id.tvDate)).setText(fillUp.getDay() + " "
				+ fillUp.getMonthprop() + " " + fillUp.getYear() + " " + fillUp.getTime());
		((TextView) findViewById(R.id.tvVolume)).setText(fillUp.getVolume() + pu.getVolume());
		((TextView) findViewById(R.id.tvSumm)).setText(fillUp.getSumm() + pu.getCurrency());
		((TextView) findViewById(R.id.tvOdometr)).setText(fillUp.getOdometr() + pu.getDistance());
		((TextView) findViewById(R.id.tvComment)).setText(fillUp.getComments());
	}
}
