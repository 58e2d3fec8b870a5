/*
 * Drives the main menu activity MyDialog and the screens it opens under Robolectric, then checks
 * the started activity, toasts, stored rows and saved preferences. JUnit builds a new instance for
 * each test, so each test gets a fresh menu from the field initializer. The helpers share one
 * pattern: act, then idle the main looper so that posted callbacks run before any assertion.
 * Fixtures seeds and reads fill-up rows, and the preference keys are read back from a single file.
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * The menu and the screens and dialogs it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {
	/**
	 * Set up through create, start and resume, so the menu's lists and adapters are ready when a
	 * test begins.
	 */
	private final MyDialog menu = Robolectric.setupActivity(MyDialog.class);
	/**
	 * Every preference key the tests assert, such as calcDistSpinnerSel or SECONDFUEL, is read
	 * back from this file.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

	/**
	 * Three tests switch the default locale to Russian. Restoring US afterwards keeps that switch
	 * out of later tests, which expect English strings and the unsuffixed keys.
	 */
	@After
	public void resetLocale() {
		Locale.setDefault(Locale.US);
	}

	private static String startedClass() {
		// Takes the next intent off Robolectric's queue of started activities, so each call
		// consumes one start. With none queued it returns null and getComponent throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName();
	}

	private static void pressOk() {
		// The most recently shown dialog, which is the confirmation that the last menu action
		// opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, such as the database change and its toast, before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menuShowsThreeGroupsAndTheActions() {
		ExpandableListView groups = (ExpandableListView) menu.findViewById(R.id.myList);
		// Group 1 has three children, which later tests use as clear (1,0), export (1,1) and
		// import (1,2).
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(1));
		ListView actions = (ListView) menu.findViewById(R.id.mylistview);
		assertEquals("Add vehicle", actions.getAdapter().getItem(1));
		// Calls the click handler directly with group and child positions. Child (0,0) starts the
		// calculator, and the menu finishes itself.
		menu.ExpandableListChildClicked(0, 0);
		assertEquals(Calculator.class.getName(), startedClass());
		assertTrue(menu.isFinishing());
	}

	private Calculator calculator(String distance, String economy, String price) {
		// The three fields are distance, fuel economy and fuel price; an empty string leaves a
		// field blank.
		Calculator calc = Robolectric.setupActivity(Calculator.class);
		((EditText) calc.findViewById(R.id.etDistance)).setText(distance);
		((EditText) calc.findViewById(R.id.etRashod)).setText(economy);
		((EditText) calc.findViewById(R.id.etPrice)).setText(price);
		return calc;
	}

	private static void select(Spinner spinner, int position) {
		// setSelection only queues the item-selected callback. Idling runs it, so linked spinners
		// move and choices are saved before the caller checks them.
		spinner.setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void calculatorGivesFuelAndCostForTheChosenEconomyUnit() {
		// Index 1 of the economy spinner is litres per 100 km: 250 × 8 / 100 = 20.0 litres, and
		// 20.0 × 1.5 = 30.0 for the cost.
		Calculator calc = calculator("250", "8", "1.5");
		select((Spinner) calc.findViewById(R.id.economySpinner), 1);
		calc.calculate(null);
		assertEquals("20.0 litres", ((TextView) calc.findViewById(R.id.tvCalc1)).getText());
		assertEquals("30.0 rub.", ((TextView) calc.findViewById(R.id.tvCalc2)).getText());
		// Choosing that economy unit also moves the distance spinner to position 1, km.
		assertEquals(1, ((Spinner) calc.findViewById(R.id.distSpinner)).getSelectedItemPosition());

		// Index 0 divides distance by economy and reports gallons: 250 / 8 = 31.25.
		select((Spinner) calc.findViewById(R.id.economySpinner), 0);
		calc.calculate(null);
		assertEquals("31.25 gallons", ((TextView) calc.findViewById(R.id.tvCalc1)).getText());
	}

	@Test
	public void calculatorLinksAndSavesItsSpinnersPerLanguage() {
		// km per litre moves distance to km, and km keeps km per litre, also on the next start
		select((Spinner) calculator("", "", "").findViewById(R.id.economySpinner), 2);
		// Both positions are stored as soon as the selection callback runs, with no calculation
		// needed.
		assertEquals(1, prefs.getInt("calcDistSpinnerSel", -1));
		assertEquals(2, prefs.getInt("calcEconomySpinnerSel", -1));
		Spinner restored = (Spinner) calculator("", "", "").findViewById(R.id.economySpinner);
		// Idled so that the position the new calculator restores from the saved value has been
		// applied before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(2, restored.getSelectedItemPosition());

		// From here the assertions show a separate set of keys with the suffix Ru, and Russian
		// unit words.
		Locale.setDefault(new Locale("ru"));
		Calculator calc = calculator("300", "25", "");
		// Starts at 0 because no Russian choice is stored yet; the English choice of 2 saved above
		// does not carry over.
		assertEquals(0, ((Spinner) calc.findViewById(R.id.economySpinner)).getSelectedItemPosition());
		select((Spinner) calc.findViewById(R.id.economySpinner), 2);
		// Under Russian the same economy choice moves distance to position 0, stored under the Ru
		// key, while the English key keeps its 1.
		assertEquals(0, prefs.getInt("calcDistSpinnerSelRu", -1));
		assertEquals(1, prefs.getInt("calcDistSpinnerSel", -1));
		calc.calculate(null);
		// Index 2 divides distance by economy: 300 / 25 = 12.0 litres.
		assertEquals("12.0 литров", ((TextView) calc.findViewById(R.id.tvCalc1)).getText());
		// With no price the cost line stays empty, and the calculation is not refused.
		assertEquals("", ((TextView) calc.findViewById(R.id.tvCalc2)).getText());
	}

	@Test
	public void calculatorRefusesAnEmptyFieldOrOneWithNoNumber() {
		calculator("250", "", "").calculate(null);
		// Economy is blank, so no result is computed and this toast is shown.
		assertEquals("Enter distance and fuel economy", ShadowToast.getTextOfLatestToast());
		calculator(".", "8", "").calculate(null);
		// A lone dot counts as no number, so it is refused with a second toast.
		assertEquals(2, ShadowToast.shownToastCount());
		Calculator calc = calculator("250", "8", ".");
		calc.calculate(null);
		// A price that is only a dot leaves the cost line empty, as a blank price does.
		assertEquals("", ((TextView) calc.findViewById(R.id.tvCalc2)).getText().toString());
	}

	@Test
	public void proOnlyItemsOpenTheProGate() {
		// Children (0,1) and (0,2) and action 1, Add vehicle, each queue one start of the
		// paid-version screen, checked in order.
		menu.ExpandableListChildClicked(0, 1);
		assertEquals(DialogProVersion.class.getName(), startedClass());
		menu.ExpandableListChildClicked(0, 2);
		assertEquals(DialogProVersion.class.getName(), startedClass());
		menu.itemClicked(1);
		assertEquals(DialogProVersion.class.getName(), startedClass());
		DialogProVersion gate = Robolectric.setupActivity(DialogProVersion.class);
		// android.R.id.content holds the view set as content, and its first child carries the
		// message.
		ViewGroup content = (ViewGroup) gate.findViewById(android.R.id.content);
		assertEquals("This feature is available in the paid version of the app.",
				((TextView) content.getChildAt(0)).getText());
		// The screen starts nothing further on its own.
		assertNull(shadowOf(gate).getNextStartedActivity());
	}

	@Test
	public void clearDatabaseDeletesTheFillUps() {
		// One fill-up row is seeded so that the clear has something to remove.
		Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		// Child (1,0) asks for confirmation first, and pressOk confirms it.
		menu.ExpandableListChildClicked(1, 0);
		pressOk();
		assertEquals(0, Fixtures.fillUps().size());
		assertEquals("Database cleared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportThenImportRestoresTheSavedFillUps() {
		Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		menu.ExpandableListChildClicked(1, 1);
		// Export saves at once, with no confirmation dialog.
		assertEquals("Database saved", ShadowToast.getTextOfLatestToast());
		Fixtures.addFillUp("30", "1500", "12500", 0, 2026, null);
		assertEquals(2, Fixtures.fillUps().size());

		// Import asks for confirmation. Afterwards only the exported row is left, so restoring
		// replaces the table rather than merging in the newer row.
		menu.ExpandableListChildClicked(1, 2);
		pressOk();
		assertEquals("Database restored", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Fixtures.fillUps().size());
	}

	@Test
	public void importWithoutABackupFailsAndKeepsTheData() {
		Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		menu.ExpandableListChildClicked(1, 2);
		pressOk();
		// No export ran in this test, so import reports that there is nothing to restore, and the
		// existing row stays.
		assertEquals("No saved database to restore", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Fixtures.fillUps().size());
	}

	@Test
	public void unitsAreSavedAndShownOnEveryFigure() {
		menu.ExpandableListChildClicked(2, 0);
		assertEquals(RegionalSettings.class.getName(), startedClass());
		RegionalSettings settings = Robolectric.setupActivity(RegionalSettings.class);
		// Idled so that the screen's initial spinner callbacks have run before the stored units
		// are read.
		ShadowLooper.idleMainLooper();
		assertEquals(" $", new PrefferedUnits(settings).getCurrency());
		select((Spinner) settings.findViewById(R.id.distUnits), 1);
		select((Spinner) settings.findViewById(R.id.volumeUnits), 1);
		// The Euro entry is found by its text, so the test does not depend on its position in the
		// array.
		select((Spinner) settings.findViewById(R.id.currencyUnits), Arrays.asList(settings
				.getResources().getStringArray(R.array.currencyUnits)).indexOf("EUR - Euro"));
		PrefferedUnits pu = new PrefferedUnits(settings);
		assertEquals(" miles", pu.getDistance());
		// getUpDistance is the capitalised form, without the leading space.
		assertEquals("Miles", pu.getUpDistance());
		assertEquals(" gallons", pu.getVolume());
		assertEquals(" €", pu.getCurrency());

		Locale.setDefault(new Locale("ru"));
		// Switching to Russian reads a separate set of units, so the English choices are not used.
		// Before the settings screen runs under Russian, the currency reads " rub.".
		assertEquals(" rub.", new PrefferedUnits(settings).getCurrency());
		// Opening the settings screen under Russian stores its own values. After that, currency
		// reads " ₽" and distance " км", unaffected by the miles chosen in English.
		Robolectric.setupActivity(RegionalSettings.class);
		ShadowLooper.idleMainLooper();
		assertEquals(" ₽", new PrefferedUnits(settings).getCurrency());
		assertEquals(" км", new PrefferedUnits(settings).getDistance());
	}

	@Test
	public void geoDataSettingIsSavedOnOk() {
		menu.ExpandableListChildClicked(2, 1);
		// The geo-data choice opens as an alert dialog with a list of items.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking item 0 changes only the dialog's selection. The stored value still reads true,
		// which is also what an unset key gives here, since true is the default passed in.
		shadowOf(dialog).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getBoolean("savingGeoData", true));
		pressOk();
		// OK writes the choice, here false.
		assertFalse(prefs.getBoolean("savingGeoData", true));
	}

	@Test
	public void secondFuelIsChosenAndSaved() {
		menu.itemClicked(0);
		assertEquals(SecondFuelActivity.class.getName(), startedClass());
		SecondFuelActivity choose = Robolectric.setupActivity(SecondFuelActivity.class);
		// Clicking position 2 stores 2 under SECONDFUEL and closes the screen.
		shadowOf(choose.getListView()).performItemClick(2);
		assertEquals(2, prefs.getInt("SECONDFUEL", 0));
		assertTrue(choose.isFinishing());
		SecondFuelHelper helper = new SecondFuelHelper(choose);
		// With position 2 the helper reports bi-fuel, with the pair Petrol and CNG.
		assertTrue(helper.isBiFuel());
		assertArrayEquals(new String[] { "Petrol", "CNG" }, helper.getFuelPair());

		choose = Robolectric.setupActivity(SecondFuelActivity.class);
		// Reopened, the list shows the stored position as checked.
		assertEquals(2, choose.getListView().getCheckedItemPosition());
		shadowOf(choose.getListView()).performItemClick(0);
		// Position 0 means no second fuel.
		assertFalse(new SecondFuelHelper(choose).isBiFuel());
	}
}
