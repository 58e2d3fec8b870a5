/*
 * Exercises History inside the launched MainActivity and the screens it starts: the month picker
 * dialog, ListItemActivity, DeleteEditDialogActivity, EditRecord, and the vehicle spinner that
 * VoditelPro holds. Fill-ups go in through Provider, stamped with the current month and year, so
 * History's opening month view shows them. Robolectric only records started activities, so each
 * test takes the recorded intent and builds the target activity from it.
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.solvoto.voditel.Fixtures.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * History's month picker, list clicks, the screens they open, and the vehicle spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * History opens on the current month, so rows added with these values appear in its list and
	 * summary.
	 */
	private final int month = Calendar.getInstance().get(Calendar.MONTH);
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	private MainActivity main;

	/**
	 * Keeps the launcher in main because the vehicle spinner lives in MainActivity's layout, not
	 * in History's.
	 */
	private History history() {
		main = Fixtures.launch();
		return (History) main.getCurrentActivity();
	}

	/**
	 * Each call removes one recorded intent, so the order of calls matters.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Uses the real dialog: button1 opens a DateSlider, taken as the latest dialog, and its set
	 * button applies the picker values.
	 */
	private static void pick(History history, int month, int year) {
		history.findViewById(R.id.button1).performClick();
		DateSlider slider = (DateSlider) ShadowDialog.getLatestDialog();
		((NumberPicker) slider.findViewById(R.id.monthPicker)).setValue(month);
		((NumberPicker) slider.findViewById(R.id.yearPicker)).setValue(year);
		slider.findViewById(R.id.buttonSet).performClick();
	}

	@Test
	public void pickingMonthAndYearReloadsSummaryAndList() {
		Fixtures.setPref("SECONDFUEL", 1);
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		Fixtures.addFillUp("15", "700", "9000", 1, 2019, null);
		History history = history();
		// January 2019 has no rows, so the summary says so and the fuel label stays empty even
		// with SECONDFUEL set.
		pick(history, 0, 2019);
		assertEquals("No records found", text(history, R.id.textView4));
		assertEquals("", text(history, R.id.textFuel1));
		pick(history, 1, 2019);
		// February is 1 in the 0-based picker; the one 2019 row, sum 700, is shown as a double,
		// hence "700.0 rub.".
		assertEquals("FEBRUARY 2019", ((Button) history.findViewById(R.id.button1)).getText());
		assertEquals("700.0 rub.", text(history, R.id.textView5));
		assertEquals("Petrol: ", text(history, R.id.textFuel1));
		assertEquals(1, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void listClickShowsThatFillUp() {
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		long id = Fixtures.addFillUp("30", "1500", "12500", month, year, null);
		ListView list = (ListView) history().findViewById(R.id.list);
		// Position 1 must carry the second inserted row, whose id goes out as a long extra.
		list.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(id, intent.getLongExtra("id", -1));
		ListItemActivity item = Robolectric.buildActivity(ListItemActivity.class, intent).setup().get();
		// The fixtures store day "5", monthprop "MONTH" plus the month number and time "10:00",
		// which ListItemActivity joins with spaces around the year.
		assertEquals("5 MONTH" + month + " " + year + " 10:00", text(item, R.id.tvDate));
		assertEquals("30 litres", text(item, R.id.tvVolume));
		assertEquals("1500 rub.", text(item, R.id.tvSumm));
		assertEquals("12500 km", text(item, R.id.tvOdometr));
		assertEquals("comment 12500", text(item, R.id.tvComment));
	}

	@Test
	public void longClickDeletesOrEditsThatFillUp() {
		long first = Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		long second = Fixtures.addFillUp("30", "1500", "12500", month, year, null);
		ListView list = (ListView) history().findViewById(R.id.list);
		// The long-click listener is called directly; it sends the id as a String extra, not the
		// long extra of a plain click.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(String.valueOf(second), intent.getStringExtra("id"));

		DeleteEditDialogActivity dialog = Robolectric.buildActivity(
				DeleteEditDialogActivity.class, intent).setup().get();
		ListView actions = (ListView) dialog.findViewById(R.id.mylistview);
		// Action 1 opens EditRecord with the same id and finishes the dialog; action 0, on a fresh
		// dialog from the same intent, deletes the row and leaves the first.
		actions.performItemClick(null, 1, 1);
		Intent edit = nextStarted();
		assertEquals(EditRecord.class.getName(), edit.getComponent().getClassName());
		assertEquals(String.valueOf(second), edit.getStringExtra("id"));
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.buildActivity(DeleteEditDialogActivity.class, intent).setup().get();
		((ListView) dialog.findViewById(R.id.mylistview)).performItemClick(null, 0, 0);
		assertEquals(1, Fixtures.fillUps().size());
		assertEquals(first, Fixtures.fillUps().get(0).getId());
	}

	/**
	 * EditRecord takes the id as a String extra, the way DeleteEditDialogActivity sends it.
	 */
	private EditRecord editRecord(long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRecord.class)
				.putExtra("id", String.valueOf(id));
		return Robolectric.buildActivity(EditRecord.class, intent).setup().get();
	}

	@Test
	public void editRecordSavesTheFieldsAndTheSecondFuelMarker() {
		Fixtures.setPref("SECONDFUEL", 1);
		long id = Fixtures.addFillUp("20", "1000", "12000", month, year, "secondfuel");
		EditRecord edit = editRecord(id);
		Spinner fuel = (Spinner) edit.findViewById(R.id.chooseFuelSpinner);
		// A row with a non-null rezerv1 opens with the second fuel selected.
		assertEquals(1, fuel.getSelectedItemPosition());
		assertEquals("20", text(edit, R.id.etVolume));
		((EditText) edit.findViewById(R.id.etVolume)).setText("25");
		((EditText) edit.findViewById(R.id.etComment)).setText("full tank");
		// Saving with the main fuel selected stores null in rezerv1; selecting fuel 1 again and
		// saving stores the marker "secondfuel".
		fuel.setSelection(0);
		edit.findViewById(R.id.buttonSave).performClick();
		assertEquals("25", Fixtures.fillUps().get(0).getVolume());
		assertEquals("full tank", Fixtures.fillUps().get(0).getComments());
		assertNull(Fixtures.fillUps().get(0).getSecondfuel());

		fuel.setSelection(1);
		edit.findViewById(R.id.buttonSave).performClick();
		assertEquals("secondfuel", Fixtures.fillUps().get(0).getSecondfuel());
	}

	@Test
	public void editRecordRefusesAnEmptyRequiredFieldOrALoneDot() {
		long id = Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		EditRecord edit = editRecord(id);
		((EditText) edit.findViewById(R.id.etOdometr)).setText("");
		((EditText) edit.findViewById(R.id.etVolume)).setText("25");
		// With the odometer empty, saving shows a toast and the stored volume stays "20".
		edit.findViewById(R.id.buttonSave).performClick();
		assertEquals("Fill in volume, sum and odometer", ShadowToast.getTextOfLatestToast());
		assertEquals("20", Fixtures.fillUps().get(0).getVolume());
		((EditText) edit.findViewById(R.id.etOdometr)).setText("12000");
		((EditText) edit.findViewById(R.id.etVolume)).setText(".");
		// A lone dot as the volume is refused as well: a second toast and no change.
		edit.findViewById(R.id.buttonSave).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("20", Fixtures.fillUps().get(0).getVolume());
	}

	@Test
	public void choosingTheSecondVehicleShowsItsOwnFillUps() {
		Fixtures.addFillUp("20", "1000", "12000", month, year, null);
		// Saving two names creates the vehicles table, so History shows the spinner and fills it.
		AddVehicleActivity add = Robolectric.setupActivity(AddVehicleActivity.class);
		((EditText) add.findViewById(R.id.etFirstVehicleName)).setText("Lada");
		((EditText) add.findViewById(R.id.etSecondVehicleName)).setText("Volga");
		add.findViewById(R.id.buttonSave).performClick();

		History history = history();
		Spinner spinner = (Spinner) main.findViewById(R.id.vehicleSpinner);
		assertEquals(android.view.View.VISIBLE, spinner.getVisibility());
		assertEquals("Volga", spinner.getAdapter().getItem(1));
		// Through the real spinner the listener fires only once the main looper runs; it sets
		// SELECTED_AUTO and reloads History from "auto2", which is empty.
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.getInt("SELECTED_AUTO", 0));
		assertEquals("No records found", text(history, R.id.textView4));
		assertEquals(0, Fixtures.fillUps().size());

		// Back on vehicle 0, the "mytable" row's sum shows again.
		spinner.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals("1000.0 rub.", text(history, R.id.textView5));
	}
}
