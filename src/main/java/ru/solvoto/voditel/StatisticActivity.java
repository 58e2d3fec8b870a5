/*
 * Shows fuel-purchase statistics for the current month, the previous month and all recorded
 * fill-ups: money spent, volume bought, average price per volume unit and, for the lifetime block,
 * the odometer distance covered. onCreate binds the views and reads the date. onResume restores
 * the vehicle spinner, shows or hides the per-fuel rows, builds the unit provider, rereads the
 * date, runs the three loaders and then installs the spinner listener, which repeats the same
 * refresh when a vehicle is chosen. Each loader opens a FillUpDataSource, sums the rows in memory
 * and writes formatted text, reading the shared fields pu, month, year and secondFuelHelper, so
 * those must be set before any loader runs.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

import ru.solvoto.voditel.db.FillUp;
import ru.solvoto.voditel.db.FillUpDataSource;

public class StatisticActivity extends Activity {

	/**
	 * Kept as a field so the anonymous spinner listener can pass the activity to helper
	 * constructors, where a bare this would mean the listener object.
	 */
	private Context context = this;
	/**
	 * The year and the zero-based month are read in onCreate and again on each resume, so a resume
	 * in a new month shows that month.
	 */
	int year;
	int month;
	/**
	 * Assigned in onResume before the listener is installed; the listener's onItemSelected writes
	 * through it, so it is never read before that assignment.
	 */
	private SharedPreferences settings;
	/**
	 * Taken from the application object rather than looked up in this activity's layout, and
	 * configured anew on each resume.
	 */
	private Spinner spinner;
	/**
	 * Totals per period: tv3, tv10 and tv17 hold this month's sum, volume and average price; tv5,
	 * tv12 and tv19 hold last month's; tv7, tv14 and tv21 hold the lifetime ones; tv24 holds the
	 * lifetime distance.
	 */
	TextView tv3;
	TextView tv5;
	TextView tv7;
	TextView tv10;
	TextView tv12;
	TextView tv14;
	TextView tv17;
	TextView tv19;
	TextView tv21;
	TextView tv24;
	/**
	 * Rows that hold the per-fuel breakdown; secondFuelLayoutsVisible shows them only when the
	 * bi-fuel setting is on, though the loaders fill their texts either way.
	 */
	private LinearLayout layoutTwoFuelPricesLife;
	private LinearLayout layoutTwoFuelPricesLast;
	private LinearLayout layoutTwoFuelPricesThis;
	private LinearLayout layoutTwoFuelVolumeThis;
	private LinearLayout layoutTwoFuelVolumeLast;
	private LinearLayout layoutTwoFuelVolumeLife;
	private LinearLayout layoutTwoFuelAvgThis;
	private LinearLayout layoutTwoFuelAvgLast;
	private LinearLayout layoutTwoFuelAvgLife;
	
	/**
	 * Fuel 2 values come from fill-ups whose second-fuel field is non-null, fuel 1 values from all
	 * the others, so each fuel 1 and fuel 2 pair adds up to the matching period total.
	 */
	private TextView textFuel2SumThis;
	private TextView textFuel2SumLast;
	private TextView textFuel2SumLife;
	private TextView textFuel1SumThis;
	private TextView textFuel1SumLast;
	private TextView textFuel1SumLife;
	private TextView textFuel2VolumeThis;
	private TextView textFuel2VolumeLast;
	private TextView textFuel2VolumeLife;
	private TextView textFuel1VolumeThis;
	private TextView textFuel1VolumeLast;
	private TextView textFuel1VolumeLife;
	private TextView textFuel2AvgThis;
	private TextView textFuel2AvgLast;
	private TextView textFuel2AvgLife;
	private TextView textFuel1AvgThis;
	private TextView textFuel1AvgLast;
	private TextView textFuel1AvgLife;
	
	/**
	 * Caption views, filled by initFuelLabels only in bi-fuel mode, with the fuel names followed
	 * by ": ".
	 */
	private TextView textFuel2SumLabelThis;
	private TextView textFuel2SumLabelLast;
	private TextView textFuel2SumLabelLife;
	private TextView textFuel1SumLabelThis;
	private TextView textFuel1SumLabelLast;
	private TextView textFuel1SumLabelLife;
	private TextView textFuel2VolumeLabelThis;
	private TextView textFuel2VolumeLabelLast;
	private TextView textFuel2VolumeLabelLife;
	private TextView textFuel1VolumeLabelThis;
	private TextView textFuel1VolumeLabelLast;
	private TextView textFuel1VolumeLabelLife;
	private TextView textFuel2AvgLabelThis;
	private TextView textFuel2AvgLabelLast;
	private TextView textFuel2AvgLabelLife;
	private TextView textFuel1AvgLabelThis;
	private TextView textFuel1AvgLabelLast;
	private TextView textFuel1AvgLabelLife;
	
	
	private SecondFuelHelper secondFuelHelper;
	
	/**
	 * Supplies the unit suffixes (currency, volume, distance) appended to every figure; it is
	 * created in onResume and in the listener, always before the loaders that dereference it.
	 */
	PrefferedUnits pu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		
		// The cast requires the application class to be VoditelPro.
		VoditelPro app = (VoditelPro) getApplicationContext();
		spinner = app.getSpinner();

		
		layoutTwoFuelPricesThis = (LinearLayout) findViewById(R.id.layoutTwoFuelPricesThis);
		layoutTwoFuelPricesLast = (LinearLayout) findViewById(R.id.layoutTwoFuelPricesLast);
		layoutTwoFuelPricesLife = (LinearLayout) findViewById(R.id.layoutTwoFuelPricesLife);
		layoutTwoFuelVolumeThis = (LinearLayout) findViewById(R.id.layoutTwoFuelVolumeThis);
		layoutTwoFuelVolumeLast = (LinearLayout) findViewById(R.id.layoutTwoFuelVolumeLast);
		layoutTwoFuelVolumeLife = (LinearLayout) findViewById(R.id.layoutTwoFuelVolumeLife);
		layoutTwoFuelAvgThis = (LinearLayout) findViewById(R.id.layoutTwoFuelAvgThis);
		layoutTwoFuelAvgLast = (LinearLayout) findViewById(R.id.layoutTwoFuelAvgLast);
		layoutTwoFuelAvgLife = (LinearLayout) findViewById(R.id.layoutTwoFuelAvgLife);
		
		textFuel2AvgLife = (TextView) findViewById(R.id.textFuel2AvgLife);
		textFuel2AvgLabelLife = (TextView) findViewById(R.id.textFuel2AvgLabelLife);
		textFuel1AvgLife = (TextView) findViewById(R.id.textFuel1AvgLife);
		textFuel1AvgLabelLife = (TextView) findViewById(R.id.textFuel1AvgLabelLife);
		textFuel2AvgLast = (TextView) findViewById(R.id.textFuel2AvgLast);
		textFuel2AvgLabelLast = (TextView) findViewById(R.id.textFuel2AvgLabelLast);
		textFuel1AvgLast = (TextView) findViewById(R.id.textFuel1AvgLast);
		textFuel1AvgLabelLast = (TextView) findViewById(R.id.textFuel1AvgLabelLast);
	
		textFuel2AvgThis = (TextView) findViewById(R.id.textFuel2AvgThis);
		textFuel2AvgLabelThis = (TextView) findViewById(R.id.textFuel2AvgLabelThis);
		textFuel1AvgThis = (TextView) findViewById(R.id.textFuel1AvgThis);
		textFuel1AvgLabelThis = (TextView) findViewById(R.id.textFuel1AvgLabelThis);
		textFuel2VolumeLife = (TextView) findViewById(R.id.textFuel2VolumeLife);
		textFuel2VolumeLabelLife = (TextView) findViewById(R.id.textFuel2VolumeLabelLife);
		textFuel1VolumeLife = (TextView) findViewById(R.id.textFuel1VolumeLife);
		textFuel1VolumeLabelLife = (TextView) findViewById(R.id.textFuel1VolumeLabelLife);
		textFuel2VolumeLast = (TextView) findViewById(R.id.textFuel2VolumeLast);
		textFuel2VolumeLabelLast = (TextView) findViewById(R.id.textFuel2VolumeLabelLast);
		textFuel1VolumeLast = (TextView) findViewById(R.id.textFuel1VolumeLast);
		textFuel1VolumeLabelLast = (TextView) findViewById(R.id.textFuel1VolumeLabelLast);
		textFuel2VolumeThis = (TextView) findViewById(R.id.textFuel2VolumeThis);
		textFuel2VolumeLabelThis = (TextView) findViewById(R.id.textFuel2VolumeLabelThis);
		textFuel1VolumeThis = (TextView) findViewById(R.id.textFuel1VolumeThis);
		textFuel1VolumeLabelThis = (TextView) findViewById(R.id.textFuel1VolumeLabelThis);
		textFuel2SumLife = (TextView) findViewById(R.id.textFuel2SumLife);
		textFuel2SumLabelLife = (TextView) findViewById(R.id.textFuel2SumLabelLife);
		textFuel1SumLife = (TextView) findViewById(R.id.textFuel1SumLife);
		textFuel1SumLabelLife = (TextView) findViewById(R.id.textFuel1SumLabelLife);
		textFuel2SumLast = (TextView) findViewById(R.id.textFuel2SumLast);
		textFuel2SumLabelLast = (TextView) findViewById(R.id.textFuel2SumLabelLast);
		textFuel1SumLast = (TextView) findViewById(R.id.textFuel1SumLast);
		textFuel1SumLabelLast = (TextView) findViewById(R.id.textFuel1SumLabelLast);
		textFuel2SumThis = (TextView) findViewById(R.id.textFuel2SumThis);
		textFuel2SumLabelThis = (TextView) findViewById(R.id.textFuel2SumLabelThis);
		textFuel1SumThis = (TextView) findViewById(R.id.textFuel1SumThis);
		textFuel1SumLabelThis = (TextView) findViewById(R.id.textFuel1SumLabelThis);
		
		
		
		
		tv3 = (TextView) findViewById(R.id.textView3);
		tv5 = (TextView) findViewById(R.id.textView5);
		tv7 = (TextView) findViewById(R.id.textView7);
		tv10 = (TextView) findViewById(R.id.textView10);
		tv12 = (TextView) findViewById(R.id.textView12);
		tv14 = (TextView) findViewById(R.id.textView14);
		tv17 = (TextView) findViewById(R.id.textView17);
		tv19 = (TextView) findViewById(R.id.textView19);
		tv21 = (TextView) findViewById(R.id.textView21);
		tv24 = (TextView) findViewById(R.id.textView24);
		// onCreate runs no loaders; all data appears from onResume, which also rereads the date.
		getDate();

	}

	/**
	 * Called at the end of every onResume, so each resume replaces the previous listener with a
	 * new one.
	 */
	public void setSpinnerListener() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen position is stored under SELECTED_AUTO, the key onResume reads to
				// restore the selection; commit() writes synchronously, so the value is stored
				// before the helpers below are rebuilt and the loaders run.
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("SELECTED_AUTO",
						spinner.getSelectedItemPosition());
				editor.commit();
				
				// Repeats the onResume refresh sequence (fuel rows, labels, units, then the
				// lifetime, this-month and last-month loaders) without rereading the date.
				secondFuelHelper = new SecondFuelHelper(context);
				if (secondFuelHelper.isBiFuel()) {
					secondFuelLayoutsVisible(true);
					initFuelLabels();
				} else {
					secondFuelLayoutsVisible(false);
				}
				pu = new PrefferedUnits(context);
				initLifeTimeData();
				initThisMonthData();
				initLastMonthData();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Calendar.MONTH is zero-based, so January is 0 and December is 11; the loaders pass these
	 * same numbers as query arguments.
	 */
	public void getDate() {
		Calendar today = Calendar.getInstance();
		this.year = today.get(Calendar.YEAR);
		this.month = today.get(Calendar.MONTH);
	}

	/**
	 * Works out the previous month: month 5 gives 4 in the same year, while January (0) wraps to
	 * December (11) of the year before.
	 */
	public void initLastMonthData() {
		int m = this.month - 1;
		int y = this.year;
		if (this.month == Calendar.JANUARY) {
			m = Calendar.DECEMBER;
			y--;
		}

		// The month and year go in as bound string arguments for the two placeholders, not spliced
		// into the clause.
		String where = "month = ? and year = ?";
		String whereArgs[] = { String.valueOf(m), String.valueOf(y) };

		FillUpDataSource datasource = new FillUpDataSource(this);
		datasource.open();
		List<FillUp> values = datasource.getFillUps(FillUpDataSource.allColumns,
				where, whereArgs, null, null, null);

		// The source is closed right after the query; the list it returned is then summed without
		// further database access.
		datasource.close();
		// With no rows the else branch writes "0" plus the unit to all nine last-month views,
		// because initBiFuelTextViewsLastMonth is only called when rows exist.
		if (values.size() > 0) {
			double summalitrov = 0, summarub = 0;
			double sumFuel1 = 0, sumFuel2 = 0, sumVolume1 = 0, sumVolume2 = 0;
			for (int i = 0; i < values.size(); i++) {
				// Volume and sum are stored as strings and parsed per row; every row counts toward
				// the totals, and its second-fuel field alone decides whether it also counts
				// toward fuel 1 or fuel 2.
				summalitrov += Double.parseDouble(values.get(i).getVolume());
				summarub += Double.parseDouble(values.get(i).getSumm());
				if (values.get(i).getSecondfuel() != null){
					sumFuel2 += Double.parseDouble(values.get(i).getSumm());
					sumVolume2 += Double.parseDouble(values.get(i).getVolume());
				}
				else{
					sumFuel1 += Double.parseDouble(values.get(i).getSumm());
					sumVolume1 += Double.parseDouble(values.get(i).getVolume());
				}
				
				
			}
			initBiFuelTextViewsLastMonth(sumFuel1, sumFuel2, sumVolume1,
					sumVolume2);
			// Figures are rounded to two places away from zero and printed through doubleValue, so
			// 10.001 shows as 10.01 and 12.50 shows as 12.5.
			tv5.setText(""
					+ new BigDecimal(summarub).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getCurrency());
			tv12.setText(""
					+ new BigDecimal(summalitrov).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getVolume());
			// When the total volume is zero the division gives NaN (0/0) or Infinity (500/0); new
			// BigDecimal rejects both with NumberFormatException, and the catch shows 0 instead.
			try {
				tv19.setText(""
						+ new BigDecimal(summarub / summalitrov).setScale(2,
								RoundingMode.UP).doubleValue()
						+ pu.getCurrency());
			} catch (java.lang.NumberFormatException e) {
				tv19.setText(0 + pu.getCurrency());
			}
		} else {
			tv5.setText(0 + pu.getCurrency());
			tv12.setText(0 + pu.getVolume());
			tv19.setText(0 + pu.getCurrency());
			textFuel1SumLast.setText(0 + pu.getCurrency());
			textFuel1VolumeLast.setText(0 + pu.getVolume());
			textFuel1AvgLast.setText(0 + pu.getCurrency());
			textFuel2SumLast.setText(0 + pu.getCurrency());
			textFuel2VolumeLast.setText(0 + pu.getVolume());
			textFuel2AvgLast.setText(0 + pu.getCurrency());
		}
	}

	/**
	 * Same procedure as initLastMonthData, but for the current month and year, writing to tv3,
	 * tv10 and tv17 and the This views.
	 */
	public void initThisMonthData() {
		String where = "month = ? and year = ?";
		String whereArgs[] = { String.valueOf(this.month), String.valueOf(this.year) };

		FillUpDataSource datasource = new FillUpDataSource(this);
		datasource.open();
		List<FillUp> values = datasource.getFillUps(FillUpDataSource.allColumns,
				where, whereArgs, null, null, null);

		datasource.close();
		// With no rows in the current month every This view is set to "0" plus its unit.
		if (values.size() > 0) {
			double summalitrov = 0, summarub = 0;
			double sumFuel1 = 0, sumFuel2 = 0, sumVolume1 = 0, sumVolume2 = 0;
			for (int i = 0; i < values.size(); i++) {
				summalitrov += Double.parseDouble(values.get(i).getVolume());
				summarub += Double.parseDouble(values.get(i).getSumm());
				if (values.get(i).getSecondfuel() != null){
					sumFuel2 += Double.parseDouble(values.get(i).getSumm());
					sumVolume2 += Double.parseDouble(values.get(i).getVolume());
				}
				else{
					sumFuel1 += Double.parseDouble(values.get(i).getSumm());
					sumVolume1 += Double.parseDouble(values.get(i).getVolume());
				}
			}
			initBiFuelTextViewsThisMonth(sumFuel1, sumFuel2, sumVolume1,
					sumVolume2);
			// Same rounding as last month's figures: two places, rounded away from zero.
			tv3.setText(""
					+ new BigDecimal(summarub).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getCurrency());

			tv10.setText(""
					+ new BigDecimal(summalitrov).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getVolume());
			// A zero volume total makes the ratio NaN or Infinity, which BigDecimal rejects; the
			// catch shows 0.
			try {
				tv17.setText(""
						+ new BigDecimal(summarub / summalitrov).setScale(2,
								RoundingMode.UP).doubleValue()
						+ pu.getCurrency());
			} catch (java.lang.NumberFormatException e) {
				tv17.setText(0 + pu.getCurrency());
			}
		} else {
			tv3.setText(0 + pu.getCurrency());
			tv10.setText(0 + pu.getVolume());
			tv17.setText(0 + pu.getCurrency());
			textFuel1SumThis.setText(0 + pu.getCurrency());
			textFuel1VolumeThis.setText(0 + pu.getVolume());
			textFuel1AvgThis.setText(0 + pu.getCurrency());
			textFuel2SumThis.setText(0 + pu.getCurrency());
			textFuel2VolumeThis.setText(0 + pu.getVolume());
			textFuel2AvgThis.setText(0 + pu.getCurrency());
		}
	}

	/**
	 * Casting the odometer to INTEGER sorts numerically, so 9000 comes before 10000; sorted as
	 * text, "10000" would come first and break the first and last picks below.
	 */
	public void initLifeTimeData() {
		String sortOrder = "CAST( odometr AS INTEGER) ASC";

		FillUpDataSource datasource = new FillUpDataSource(this);
		datasource.open();
		// No filter: every stored fill-up counts toward the lifetime figures.
		List<FillUp> values = datasource.getFillUps(FillUpDataSource.allColumns,
				null, null, null, null, sortOrder);
		datasource.close();
		if (values.size() > 0) {
			double summalitrov = 0, summarub = 0;
			double sumFuel1 = 0, sumFuel2 = 0, sumVolume1 = 0, sumVolume2 = 0;
			String odMin, odMax;
			// After the ascending sort the first row holds the lowest reading and the last the
			// highest; with a single row both are the same and the distance is 0.0.
			odMin = values.get(0).getOdometr();
			odMax = values.get(values.size() - 1).getOdometr();
			for (int i = 0; i < values.size(); i++) {
				summalitrov += Double.parseDouble(values.get(i).getVolume());
				summarub += Double.parseDouble(values.get(i).getSumm());
				if (values.get(i).getSecondfuel() != null){
					sumFuel2 += Double.parseDouble(values.get(i).getSumm());
					sumVolume2 += Double.parseDouble(values.get(i).getVolume());
				}
				else{
					sumFuel1 += Double.parseDouble(values.get(i).getSumm());
					sumVolume1 += Double.parseDouble(values.get(i).getVolume());
				}
			}
			// Fills the lifetime per-fuel views from the same sums as tv7, tv14 and tv21.
			initBiFuelTextViewsAllTime(sumFuel1, sumFuel2, sumVolume1,
					sumVolume2);
			tv7.setText(""
					+ new BigDecimal(summarub).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getCurrency());
			tv14.setText(""
					+ new BigDecimal(summalitrov).setScale(2, RoundingMode.UP)
							.doubleValue() + pu.getVolume());
			try {
				tv21.setText(""
						+ new BigDecimal(summarub / summalitrov).setScale(2,
								RoundingMode.UP).doubleValue()
						+ pu.getCurrency());
			} catch (java.lang.NumberFormatException e) {
				tv21.setText(0 + pu.getCurrency());
			}

			// The distance is shown unrounded as a double: readings 12000 and 15500 give "3500.0"
			// followed by the distance unit.
			tv24.setText(""
					+ (Double.parseDouble(odMax) - Double.parseDouble(odMin))
					+ pu.getDistance());

		} else {
			// With no fill-ups at all, every lifetime view, including the distance, is set to "0"
			// plus its unit.
			tv7.setText(0 + pu.getCurrency());
			tv14.setText(0 + pu.getVolume());
			tv21.setText(0 + pu.getCurrency());
			tv24.setText(0 + pu.getDistance());
			textFuel1SumLife.setText(0 + pu.getCurrency());
			textFuel1VolumeLife.setText(0 + pu.getVolume());
			textFuel1AvgLife.setText(0 + pu.getCurrency());
			textFuel2SumLife.setText(0 + pu.getCurrency());
			textFuel2VolumeLife.setText(0 + pu.getVolume());
			textFuel2AvgLife.setText(0 + pu.getCurrency());
		}
	}
	
	/**
	 * Writes last month's sum, volume and average price for each fuel; a fuel with no volume keeps
	 * an average of 0.
	 */
	public void initBiFuelTextViewsLastMonth(double sumFuel1, double sumFuel2, double sumVolume1,
			double sumVolume2){
		// Both averages start at 0 and stay there when a division is rejected, so such a fuel
		// shows "0.0" here but "0" in the loaders' empty-period branch.
		double fuel1AvgPrice = 0, fuel2AvgPrice = 0;
		// Example: 1500 spent on 30 units gives 50.0; 0 spent on 0 units gives NaN, BigDecimal
		// throws, and the average stays 0.
		try {
			fuel1AvgPrice = new BigDecimal(sumFuel1 / sumVolume1).setScale(2,
					RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		// Caught separately, so an empty fuel 2 does not discard the fuel 1 average computed
		// above.
		try {
		fuel2AvgPrice = new BigDecimal(sumFuel2 / sumVolume2).setScale(2,
				RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		textFuel1SumLast.setText(""
				+ new BigDecimal(sumFuel1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel1VolumeLast.setText(""
				+ new BigDecimal(sumVolume1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel1AvgLast.setText(fuel1AvgPrice + pu.getCurrency());
		textFuel2SumLast.setText(""
				+ new BigDecimal(sumFuel2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel2VolumeLast.setText(""
				+ new BigDecimal(sumVolume2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel2AvgLast.setText(fuel2AvgPrice + pu.getCurrency());
	}
	
	/**
	 * Same as initBiFuelTextViewsLastMonth, but writing to the Life views.
	 */
	public void initBiFuelTextViewsAllTime(double sumFuel1, double sumFuel2, double sumVolume1,
			double sumVolume2){
		// A fuel with zero lifetime volume keeps the 0 average, because the rejected NaN or
		// Infinity is swallowed below.
		double fuel1AvgPrice = 0, fuel2AvgPrice = 0;
		try {
			fuel1AvgPrice = new BigDecimal(sumFuel1 / sumVolume1).setScale(2,
					RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		// Handled on its own so one fuel's empty totals leave the other's average intact.
		try {
		fuel2AvgPrice = new BigDecimal(sumFuel2 / sumVolume2).setScale(2,
				RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		textFuel1SumLife.setText(""
				+ new BigDecimal(sumFuel1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel1VolumeLife.setText(""
				+ new BigDecimal(sumVolume1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel1AvgLife.setText(fuel1AvgPrice + pu.getCurrency());
		textFuel2SumLife.setText(""
				+ new BigDecimal(sumFuel2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel2VolumeLife.setText(""
				+ new BigDecimal(sumVolume2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel2AvgLife.setText(fuel2AvgPrice + pu.getCurrency());
	}
	
	/**
	 * Same as initBiFuelTextViewsLastMonth, but writing to the This views.
	 */
	public void initBiFuelTextViewsThisMonth(double sumFuel1, double sumFuel2, double sumVolume1,
			double sumVolume2){
		// Example: 2000 spent on 40 units gives 50.0; a fuel not bought this month divides 0 by 0
		// and keeps the starting 0.
		double fuel1AvgPrice = 0, fuel2AvgPrice = 0;
		try {
			fuel1AvgPrice = new BigDecimal(sumFuel1 / sumVolume1).setScale(2,
					RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		// Handled on its own so one fuel's empty totals leave the other's average intact.
		try {
		fuel2AvgPrice = new BigDecimal(sumFuel2 / sumVolume2).setScale(2,
				RoundingMode.UP).doubleValue();
		} catch (java.lang.NumberFormatException e) {
			
		}
		textFuel1SumThis.setText(""
				+ new BigDecimal(sumFuel1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel1VolumeThis.setText(""
				+ new BigDecimal(sumVolume1).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel1AvgThis.setText(fuel1AvgPrice + pu.getCurrency());
		textFuel2SumThis.setText(""
				+ new BigDecimal(sumFuel2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getCurrency());
		textFuel2VolumeThis.setText(""
				+ new BigDecimal(sumVolume2).setScale(2, RoundingMode.UP)
						.doubleValue() + pu.getVolume());
		textFuel2AvgThis.setText(fuel2AvgPrice + pu.getCurrency());
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
	 */
	public void secondFuelLayoutsVisible(boolean isVisible) {
		if (isVisible) {
			layoutTwoFuelPricesThis.setVisibility(View.VISIBLE);
			layoutTwoFuelPricesLast.setVisibility(View.VISIBLE);
			layoutTwoFuelPricesLife.setVisibility(View.VISIBLE);
			layoutTwoFuelVolumeThis.setVisibility(View.VISIBLE);
			layoutTwoFuelVolumeLast.setVisibility(View.VISIBLE);
			layoutTwoFuelVolumeLife.setVisibility(View.VISIBLE);
			layoutTwoFuelAvgThis.setVisibility(View.VISIBLE);
			layoutTwoFuelAvgLast.setVisibility(View.VISIBLE);
			layoutTwoFuelAvgLife.setVisibility(View.VISIBLE);
		} else {
			layoutTwoFuelPricesThis.setVisibility(View.GONE);
			layoutTwoFuelPricesLast.setVisibility(View.GONE);
			layoutTwoFuelPricesLife.setVisibility(View.GONE);
			layoutTwoFuelVolumeThis.setVisibility(View.GONE);
			layoutTwoFuelVolumeLast.setVisibility(View.GONE);
			layoutTwoFuelVolumeLife.setVisibility(View.GONE);
			layoutTwoFuelAvgThis.setVisibility(View.GONE);
			layoutTwoFuelAvgLast.setVisibility(View.GONE);
			layoutTwoFuelAvgLife.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * Index 0 of the fuel pair names fuel 1 (rows with a null second-fuel field) and index 1 names
	 * fuel 2; callers create secondFuelHelper just before calling this.
	 */
	public void initFuelLabels(){
		String fuel1 = secondFuelHelper.getFuelPair()[0] + ": ";
		String fuel2 = secondFuelHelper.getFuelPair()[1] + ": ";
		
		
		textFuel1SumLabelThis.setText(fuel1);
		textFuel1SumLabelLast.setText(fuel1);
		textFuel1SumLabelLife.setText(fuel1);
		textFuel1VolumeLabelThis.setText(fuel1);
		textFuel1VolumeLabelLast.setText(fuel1);
		textFuel1VolumeLabelLife.setText(fuel1);
		textFuel1AvgLabelThis.setText(fuel1);
		textFuel1AvgLabelLast.setText(fuel1);
		textFuel1AvgLabelLife.setText(fuel1);
		textFuel2SumLabelThis.setText(fuel2);
		textFuel2SumLabelLast.setText(fuel2);
		textFuel2SumLabelLife.setText(fuel2);
		textFuel2VolumeLabelThis.setText(fuel2);
		textFuel2VolumeLabelLast.setText(fuel2);
		textFuel2VolumeLabelLife.setText(fuel2);
		textFuel2AvgLabelThis.setText(fuel2);
		textFuel2AvgLabelLast.setText(fuel2);
		textFuel2AvgLabelLife.setText(fuel2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Preferences are opened first because the spinner selection below and the listener
		// installed at the end both use them.
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

		SecondVehicleHelper svh = new SecondVehicleHelper(this);
		// Without the vehicles table the spinner is hidden and gets no adapter, though the
		// listener is still attached.
		if (svh.vehiclesTableExist()) {
			ArrayAdapter<String> chooseVehicleAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					svh.getVehiclesArray());

			chooseVehicleAdapter
					.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			// The adapter must be set before setSelection, which restores the stored SELECTED_AUTO
			// position, falling back to 0 when none was saved.
			spinner.setAdapter(chooseVehicleAdapter);
			spinner.setSelection(settings.getInt("SELECTED_AUTO", 0));
			spinner.setVisibility(View.VISIBLE);
			
		} else {
			spinner.setVisibility(View.GONE);
		}
		
		
		// Rebuilt on every resume, so a bi-fuel setting changed elsewhere shows here on return.
		secondFuelHelper = new SecondFuelHelper(this);
		if (secondFuelHelper.isBiFuel()) {
			secondFuelLayoutsVisible(true);
			initFuelLabels();
		} else {
			secondFuelLayoutsVisible(false);
		}
		
		// pu is created and the date reread before the loaders, because all three use the unit
		// suffixes and the month loaders use month and year.
		pu = new PrefferedUnits(this);
		getDate();
		initLifeTimeData();
		initThisMonthData();
		initLastMonthData();
		// Installed last, after the first refresh on this resume.
		setSpinnerListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new banner request is built and loaded on every start; the layout must contain a view
		// with id adView.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequestBanner);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The Menu argument is never filled; every attempt to open the options menu starts
		// MyDialog instead.
		Intent intent = new Intent(this, MyDialog.class);
		startActivity(intent);
		return true;
	}

}
