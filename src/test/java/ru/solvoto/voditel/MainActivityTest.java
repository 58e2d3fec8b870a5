/*
 * Launches MainActivity through Fixtures and checks what History and StatisticActivity show for
 * fill-ups inserted through Provider, along with the shared spinner and the menu key. Months and
 * years come from the clock, so rows land in this month or the one before. After each tab change
 * the main looper is idled, so the child activity runs before its views are read.
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertEquals;
import static ru.solvoto.voditel.Fixtures.text;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The launcher: its first screen, the month summary, the statistics tab and the menu key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final int month = Calendar.getInstance().get(Calendar.MONTH);
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	@Test
	public void startShowsHistoryBelowTheSpinnerThatVoditelProHolds() {
		MainActivity main = Fixtures.launch();
		VoditelPro app = (VoditelPro) RuntimeEnvironment.getApplication();
		// The spinner in MainActivity's layout must be the very one VoditelPro hands out; with no
		// vehicles table it stays hidden.
		assertSame(main.findViewById(R.id.vehicleSpinner), app.getSpinner());
		assertEquals(View.GONE, app.getSpinner().getVisibility());
		assertEquals(History.class, main.getCurrentActivity().getClass());
	}

	@Test
	public void monthSummaryAddsUpThisMonthOnly() {
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		Fixtures.addFillUp("10.25", "500.5", "12400", month, year, null);
		// A row from a year earlier can never fall in the current month, so it is left out of the
		// sums.
		Fixtures.addFillUp("99", "9999", "11000", (month + 6) % 12, year - 1, null);
		Activity history = Fixtures.launch().getCurrentActivity();
		// The two current rows add up to 1000 + 500.5 = 1500.5 rub. and 20 + 10.25 = 30.25 litres.
		assertEquals("1500.5 rub.", text(history, R.id.textView5));
		assertEquals("30.25 litres", text(history, R.id.textView6));
		assertEquals("49.61 rub.", text(history, R.id.textView7));
		assertEquals(2, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
		// With SECONDFUEL unset, the two-fuel block is hidden.
		assertEquals(View.GONE, history.findViewById(R.id.layoutTwoFuelPrices).getVisibility());
	}

	@Test
	public void monthSummarySplitsByFuelWhenBiFuel() {
		Fixtures.setPref("SECONDFUEL", 1);
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		// The row marked "secondfuel" counts under the second fuel: 10.25 litres for 500.5 rub.,
		// and 500.5 / 10.25 ≈ 48.83 per litre.
		Fixtures.addFillUp("10.25", "500.5", "12400", month, year, "secondfuel");
		Activity history = Fixtures.launch().getCurrentActivity();
		assertEquals(View.VISIBLE, history.findViewById(R.id.layoutTwoFuelPrices).getVisibility());
		assertEquals("Petrol: ", text(history, R.id.textFuel1));
		assertEquals("LPG: ", text(history, R.id.textFuel2));
		assertEquals("1000.0 rub.", text(history, R.id.textFuel1Sum));
		assertEquals("10.25 litres", text(history, R.id.textFuel2Volume));
		assertEquals("48.83 rub.", text(history, R.id.textFuel2Avg));
	}

	@Test
	public void monthSummarySaysNoRecordsWhenEmpty() {
		Activity history = Fixtures.launch().getCurrentActivity();
		assertEquals("No records found", text(history, R.id.textView4));
		// With no rows, the summary says so and the sum view stays empty.
		assertEquals("", text(history, R.id.textView5));
	}

	@Test
	public void statisticsShowsThisMonthLastMonthAndAllTime() {
		// January (0) rolls back to December (11) of the year before.
		int lastMonth = month == 0 ? 11 : month - 1;
		int lastYear = month == 0 ? year - 1 : year;
		// SECONDFUEL 2 picks the third name in secondFuelTypes, shown as "CNG: ".
		Fixtures.setPref("SECONDFUEL", 2);
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		Fixtures.addFillUp("30", "900", "9500", lastMonth, lastYear, "secondfuel");
		Fixtures.addFillUp("10", "300", "10100", lastMonth, lastYear, null);
		MainActivity main = Fixtures.launch();
		main.getTabHost().setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		Activity statistic = main.getCurrentActivity();
		assertEquals("1000.0 rub.", text(statistic, R.id.textView3));
		// Last month holds 900 + 300 = 1200 rub., and all time 1000 + 1200 = 2200 rub.; 40 litres
		// is last month's 30 + 10.
		assertEquals("1200.0 rub.", text(statistic, R.id.textView5));
		assertEquals("2200.0 rub.", text(statistic, R.id.textView7));
		assertEquals("40.0 litres", text(statistic, R.id.textView12));
		assertEquals("36.67 rub.", text(statistic, R.id.textView21));
		// 12000 - 9500: the odometer is compared as a number, not as text
		assertEquals("2500.0 km", text(statistic, R.id.textView24));
		assertEquals("CNG: ", text(statistic, R.id.textFuel2SumLabelLast));
		assertEquals("900.0 rub.", text(statistic, R.id.textFuel2SumLast));
		// This month's only row is main fuel, so this month's second-fuel volume and average are
		// zero.
		assertEquals("0.0 litres", text(statistic, R.id.textFuel2VolumeThis));
		assertEquals("0.0 rub.", text(statistic, R.id.textFuel2AvgThis));
	}

	@Test
	public void menuKeyOnEitherTabOpensMyDialog() {
		MainActivity main = Fixtures.launch();
		// Both tabs must send the menu key on to MyDialog; each pass uses up one recorded intent.
		for (int tab = 0; tab < 2; tab++) {
			main.getTabHost().setCurrentTab(tab);
			ShadowLooper.idleMainLooper();
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			assertEquals(MyDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
		}
	}
}
