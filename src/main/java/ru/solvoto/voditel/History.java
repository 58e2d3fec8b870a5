/*
 * Shows the fill-ups of one month: totals, the average price per volume unit and a list of the
 * records, split by first and second fuel when the vehicle is bi-fuel. The month and year are kept
 * in fields set by getDate or by the month-year slider. initThisMonthData queries FillUpDataSource
 * for them, keeps the rows in values and fills the summary, and initListView builds the list from
 * the same values. onResume rebuilds everything: the vehicle spinner from SecondVehicleHelper, the
 * fuel helper, the units, the data and the list. It then attaches the spinner listener, which
 * saves the chosen vehicle and reloads.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.solvoto.voditel.db.FillUp;
import ru.solvoto.voditel.db.FillUpDataSource;

public class History extends Activity {

	private Context context = this;

	ListView listContent;

	/**
	 * Summary rows: textView4 holds the heading or the no-records message, textView1 and textView5
	 * the total spent, textView2 and textView6 the total volume, textView3 and textView7 the
	 * average price, and textView8 the list heading.
	 */
	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView5;
	TextView textView6;
	TextView textView7;
	TextView textView8;
	TextView tvText6;
	Button button1;

	/**
	 * month counts from 0, as Calendar.MONTH does, so it indexes m directly and is also the value
	 * the database query is given.
	 */
	int day = 0, month, year;

	String[] mRus = { "ЯНВАРЬ", "ФЕВРАЛЬ", "МАРТ", "АПРЕЛЬ", "МАЙ", "ИЮНЬ",
            "ИЮЛЬ", "АВГУСТ", "СЕНТЯБРЬ", "ОКТЯБРЬ", "НОЯБРЬ", "ДЕКАБРЬ" };

	String[] mEn = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
            "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER" };

	/**
	 * Month names in the device language, filled by localizeMonthName before setButtonText reads
	 * it.
	 */
	String[] m = new String[12];

	/**
	 * Id of the managed dialog; onCreateDialog builds the month-year slider only for this value.
	 */
	static final int DATE_DIALOG_ID = 0;

    private TextView textFuel1;
    private TextView textFuel1Sum;
    private TextView textFuel2;
    private TextView textFuel2Sum;
    private TextView textFuel1Volume;
    private TextView textFuel1VolumeLabel;
    private TextView textFuel2Volume;
    private TextView textFuel2VolumeLabel;
    private LinearLayout layoutTwoFuelPrices;
    private LinearLayout layoutTwoFuelVolume;
    private LinearLayout layoutTwoFuelAvg;
    private TextView textFuel1Avg;
    private TextView textFuel1AvgLabel;
    private TextView textFuel2Avg;
    private TextView textFuel2AvgLabel;

    private SharedPreferences settings;
    private Spinner spinner;
    /**
     * Rows of the shown month. The click handlers index this list by list position, which matches
     * because initListView hands the same list to the adapter; it is replaced on each reload.
     */
    private List<FillUp> values;
    private SecondFuelHelper secondFuelHelper;

    PrefferedUnits pu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

        VoditelPro app = ((VoditelPro) getApplicationContext());
        // The vehicle spinner is taken from the application object, not from this activity's
        // layout.
        spinner = app.getSpinner();

		button1 = (Button) findViewById(R.id.button1);

		listContent = (ListView) findViewById(R.id.list);

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);

        textFuel1 = (TextView) findViewById(R.id.textFuel1);
        textFuel1Sum = (TextView) findViewById(R.id.textFuel1Sum);
        textFuel2 = (TextView) findViewById(R.id.textFuel2);
        textFuel2Sum = (TextView) findViewById(R.id.textFuel2Sum);
        textFuel1VolumeLabel = (TextView) findViewById(R.id.textFuel1VolumeLabel);
        textFuel1Volume = (TextView) findViewById(R.id.textFuel1Volume);
        textFuel2VolumeLabel = (TextView) findViewById(R.id.textFuel2VolumeLabel);
        textFuel2Volume = (TextView) findViewById(R.id.textFuel2Volume);
        textFuel1AvgLabel = (TextView) findViewById(R.id.textFuel1AvgLabel);
        textFuel1Avg = (TextView) findViewById(R.id.textFuel1Avg);
        textFuel2AvgLabel = (TextView) findViewById(R.id.textFuel2AvgLabel);
        textFuel2Avg = (TextView) findViewById(R.id.textFuel2Avg);
        layoutTwoFuelPrices = (LinearLayout) findViewById(R.id.layoutTwoFuelPrices);
        layoutTwoFuelVolume = (LinearLayout) findViewById(R.id.layoutTwoFuelVolume);
        layoutTwoFuelAvg = (LinearLayout) findViewById(R.id.layoutTwoFuelAvg);

		// Starts on the current month; this order is needed because setButtonText reads month,
		// year and the filled m.
		getDate();
		localizeMonthName();
		setButtonText();
	}

	public void initListView() {
		HistoryListArrayAdapter adapter = new HistoryListArrayAdapter(this,
                values);

		listContent.setAdapter(adapter);

		listContent
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
                                                   View view, int position, long id) {
						// A long press opens the delete/edit dialog, and the id is sent here as a
						// string.
						Intent intent = new Intent(context,
								DeleteEditDialogActivity.class);
						intent.putExtra("id",
								String.valueOf(values.get(position).getId()));
						startActivity(intent);
						return true;
					}
				});

		listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent intent = new Intent(context, ListItemActivity.class);
				// A plain tap sends the id as a long, so ListItemActivity must read a long extra
				// while DeleteEditDialogActivity reads a string.
				intent.putExtra("id", values.get(position).getId());
				startActivity(intent);
			}
		});

	}

    public void setSpinnerListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

                // The position is saved so that onResume selects the same vehicle next time;
                // commit is synchronous, so anything built afterwards that reads SELECTED_AUTO
                // sees the new position.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("SELECTED_AUTO", spinner.getSelectedItemPosition());
                editor.commit();

                secondFuelHelper = new SecondFuelHelper(context);
                if (secondFuelHelper.isBiFuel()) {

                    secondFuelLayoutsVisible(true);
                    initFuelLabels();
                } else {
                    secondFuelLayoutsVisible(false);
                }
                // Units are rebuilt here too, before initThisMonthData formats the totals with
                // them.
                pu = new PrefferedUnits(context);

                // init form if change auto
                initThisMonthData();
                initListView();
            }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
        });
    }

	public void showDatePickerDialog(View v) {
		// Resets month and year to today before the dialog opens, so the fields hold the current
		// month while it is shown.
		getDate();
		showDialog(DATE_DIALOG_ID);
	}

	/**
	 * Called by showDialog; for any other id it returns null. The slider starts at the current
	 * time, not at the shown month.
	 */
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		MonthYearDateSlider slider = null;
		switch (id) {
		case DATE_DIALOG_ID:
			slider = new MonthYearDateSlider(this, mMonthYearSetListener, c);
			break;

		}
		return slider;
	}

	private DateSlider.OnDateSetListener mMonthYearSetListener = new DateSlider.OnDateSetListener() {

        // Only year and month affect the query; after they are stored, the button label, the
        // summary and the list are all rebuilt for the picked month.
        public void onDateSet(DateSlider view, Calendar selectedDate) {
            year = selectedDate.get(Calendar.YEAR);
            month = selectedDate.get(Calendar.MONTH);
            day = selectedDate.get(Calendar.DAY_OF_MONTH);
            setButtonText();
            initThisMonthData();
            initListView();
        }

    };

	public void localizeMonthName() {
		// Russian names are used only when the default locale's language code is "ru"; every other
		// language gets the English names.
		String lang = Locale.getDefault().getLanguage();

		if (lang.equals("ru")) {
			for (int i = 0; i < m.length; i++) {
				m[i] = mRus[i];
			}
		} else {
			for (int i = 0; i < m.length; i++) {
				m[i] = mEn[i];
			}
		}
	}

	public void setButtonText() {
		// Example: month 2 gives "MARCH " followed by the year; month must stay within 0 to 11.
		button1.setText(m[month] + " " + year);
	}

	public void getDate() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public void initThisMonthData() {

		// Month and year are bound as strings, and month is the 0-based value, so stored rows must
		// use the same numbering to match.
		String where = "month = ? and year = ?";

		String[] whereArgs = new String[] { String.valueOf(month),
				String.valueOf(year) };

		FillUpDataSource datasource = new FillUpDataSource(this);
		datasource.open();

		values = datasource.getFillUps(FillUpDataSource.allColumns, where,
                whereArgs, null, null, null);

		datasource.close();
		// Values loaded from DB. now fill the fields

		if (values.size() > 0) {
			// summalitrov and summarub are totals over all rows, and the per-fuel sums split the
			// same rows by whether getSecondfuel is null. Double.parseDouble throws on text that
			// is not a number, so each stored volume and sum must parse.
			double summalitrov = 0;
			double summarub = 0;
            double sumFuel1 = 0;
            double sumFuel2 = 0;
            double sumVolume1 = 0;
            double sumVolume2 = 0;
			for (int i = 0; i < values.size(); i++) {
				summalitrov = summalitrov
						+ Double.parseDouble(values.get(i).getVolume());
				summarub = summarub
						+ Double.parseDouble(values.get(i).getSumm());

                // секондфюель
                if (values.get(i).getSecondfuel() != null) {
                    // то это второе топливо
                    sumFuel2 += Double.parseDouble(values.get(i).getSumm());
                    sumVolume2 += Double.parseDouble(values.get(i).getVolume());
                } else {
                    sumFuel1 += Double.parseDouble(values.get(i).getSumm());
                    sumVolume1 += Double.parseDouble(values.get(i).getVolume());
                }
			}
            // The per-fuel values are filled even for a single-fuel vehicle; their layouts are
            // only hidden.
            initBiFuelTextViews(sumFuel1, sumFuel2, sumVolume1, sumVolume2);
            // The labels again, since a month without records cleared them.
            if (secondFuelHelper.isBiFuel()) {
                initFuelLabels();
            }

			double avgprice = 0;
			// Example: 1000 spent on 21 units gives 47.6190..., rounded away from zero to 47.62.
			// If the volume total is 0, the quotient is infinite or NaN, which BigDecimal rejects
			// with NumberFormatException, so the average shows 0.
			try {
				avgprice = new BigDecimal(summarub / summalitrov).setScale(2,
                        RoundingMode.UP).doubleValue();
			} catch (NumberFormatException e) {
				avgprice = 0;
			}
			// Totals are rounded up to two decimals and given the currency or volume unit from pu.
			textView5.setText(String.valueOf((new BigDecimal(summarub))
                    .setScale(2, RoundingMode.UP).doubleValue())
                    + pu.getCurrency());
			textView6.setText(String.valueOf((new BigDecimal(summalitrov))
                    .setScale(2, RoundingMode.UP).doubleValue())
                    + pu.getVolume());
			textView7.setText(String.valueOf(avgprice) + pu.getCurrency());
			textView4.setText(getString(R.string.historyactivity_text_shortstat));
			textView1.setText(getString(R.string.historyactivity_text_expensesthismonth));
			textView2.setText(getString(R.string.historyactivity_text_fuel));
			textView3.setText(getString(R.string.historyactivity_text_averageprice));
			textView8.setText(getString(R.string.historyactivity_text_filluphistory));
		} else {
			// With no rows, every summary and fuel text is blanked and only the no-records message
			// remains; initListView still runs afterwards and shows the empty values.
			textView4.setText(getString(R.string.historyactivity_text_norecordsfound));
			textView2.setText("");
			textView3.setText("");
			textView8.setText("");

			textView1.setText("");
			textView5.setText("");
			textView6.setText("");
			textView7.setText("");
            textFuel1Sum.setText("");
            textFuel2Sum.setText("");
            textFuel1Volume.setText("");
            textFuel2Volume.setText("");
            textFuel1Avg.setText("");
            textFuel2Avg.setText("");

            textFuel1.setText("");
            textFuel1VolumeLabel.setText("");
            textFuel1AvgLabel.setText("");
            textFuel2.setText("");
            textFuel2VolumeLabel.setText("");
            textFuel2AvgLabel.setText("");
		}

	}

    public void initBiFuelTextViews(double sumFuel1, double sumFuel2, double sumVolume1, double sumVolume2) {

        double avgPriceFuel1 = 0;
        double avgPriceFuel2 = 0;
        try {
            // Same rounding as the overall average; a fuel with no volume this month gets 0
            // through the NumberFormatException path instead of a division result.
            avgPriceFuel1 = new BigDecimal(sumFuel1 / sumVolume1).setScale(2,
                    RoundingMode.UP).doubleValue();
        } catch (NumberFormatException e) {
            avgPriceFuel1 = 0;
        }
        try {
            avgPriceFuel2 = new BigDecimal(sumFuel2 / sumVolume2).setScale(2,
                    RoundingMode.UP).doubleValue();
        } catch (NumberFormatException e) {
            avgPriceFuel2 = 0;
        }

        textFuel1Sum.setText(String.valueOf((new BigDecimal(sumFuel1))
                .setScale(2, RoundingMode.UP).doubleValue())
                + pu.getCurrency());
        textFuel2Sum.setText(String.valueOf((new BigDecimal(sumFuel2))
                .setScale(2, RoundingMode.UP).doubleValue())
                + pu.getCurrency());
        textFuel1Volume.setText(String.valueOf((new BigDecimal(sumVolume1))
                .setScale(2, RoundingMode.UP).doubleValue())
                + pu.getVolume());
        textFuel2Volume.setText(String.valueOf((new BigDecimal(sumVolume2))
                .setScale(2, RoundingMode.UP).doubleValue())
                + pu.getVolume());
        textFuel1Avg.setText(String.valueOf(avgPriceFuel1) + pu.getCurrency());
        textFuel2Avg.setText(String.valueOf(avgPriceFuel2) + pu.getCurrency());

    }

    public void initFuelLabels() {
        // The first and second entries of getFuelPair label the first-fuel and second-fuel rows,
        // matching how a null or non-null rezerv1 is summed in initThisMonthData.
        String fuelLabel1 = secondFuelHelper.getFuelPair()[0] + ": ";
        String fuelLabel2 = secondFuelHelper.getFuelPair()[1] + ": ";
        textFuel1.setText(fuelLabel1);
        textFuel1VolumeLabel.setText(fuelLabel1);
        textFuel1AvgLabel.setText(fuelLabel1);
        textFuel2.setText(fuelLabel2);
        textFuel2VolumeLabel.setText(fuelLabel2);
        textFuel2AvgLabel.setText(fuelLabel2);
    }

    public void secondFuelLayoutsVisible(boolean visible) {
        if (visible) {
            // GONE removes the rows from the layout, while VISIBLE brings them back.
            layoutTwoFuelPrices.setVisibility(View.VISIBLE);
            layoutTwoFuelVolume.setVisibility(View.VISIBLE);
            layoutTwoFuelAvg.setVisibility(View.VISIBLE);
        } else {
            layoutTwoFuelPrices.setVisibility(View.GONE);
            layoutTwoFuelVolume.setVisibility(View.GONE);
            layoutTwoFuelAvg.setVisibility(View.GONE);
        }
    }

	public void onResume() {
		super.onResume();

        System.out.println("HISTORY ON RESUME");

        // settings must be assigned here, before the spinner listener that writes through it is
        // attached below.
        settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        SecondVehicleHelper svh = new SecondVehicleHelper(this);
        if (svh.vehiclesTableExist()) {

            ArrayAdapter<String> chooseVehicleAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, svh.getVehiclesArray());
            chooseVehicleAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(chooseVehicleAdapter);
            // Restores the vehicle saved by the spinner listener, falling back to the first entry.
            spinner.setSelection(settings.getInt("SELECTED_AUTO", 0));
            spinner.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.GONE);
        }

        secondFuelHelper = new SecondFuelHelper(this);
        if (secondFuelHelper.isBiFuel()) {

            secondFuelLayoutsVisible(true);
            initFuelLabels();
        } else {
            secondFuelLayoutsVisible(false);
        }
        pu = new PrefferedUnits(this);

		// pu and secondFuelHelper are set above because initThisMonthData reads both.
		initThisMonthData();
        initListView();

        // The listener is attached on every resume, and each new one replaces the previous one.
        setSpinnerListener();

	}

    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one row per fill-up showing its day, month name, year and time; a new row view is
     * inflated on every call.
     */
    class HistoryListArrayAdapter extends ArrayAdapter<FillUp> {
		private final Context context;
		private final List<FillUp> fillups;

		public HistoryListArrayAdapter(Context context, List<FillUp> fillups) {
			super(context, R.layout.item, fillups);
			this.context = context;
			this.fillups = fillups;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = inflater.inflate(R.layout.item, parent, false);

			TextView textView1 = (TextView) rowView.findViewById(R.id.tvText);

			textView1.setText(fillups.get(position).getDay());

			TextView textView2 = (TextView) rowView.findViewById(R.id.tvText3);
			// getmonthname
			textView2.setText(fillups.get(position).getMonthprop());
			TextView textView3 = (TextView) rowView.findViewById(R.id.tvText5);
			textView3.setText(fillups.get(position).getYear());

			TextView textView4 = (TextView) rowView.findViewById(R.id.tvText6);
			textView4.setText(fillups.get(position).getTime());

			return rowView;
		}
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called each time the options menu is about to be shown, so opening the menu starts
        // MyDialog; returning true lets the menu be displayed.
        Intent intent = new Intent(this, MyDialog.class);
        startActivity(intent);

        return true;
    }


}
