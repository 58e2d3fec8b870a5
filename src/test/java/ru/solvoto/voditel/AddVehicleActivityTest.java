/*
 * Drives AddVehicleActivity through its two name fields and its save and delete buttons, then
 * checks the result through SecondVehicleHelper and the fill-up fixtures. Saving both names
 * creates table "vehicles". With SELECTED_AUTO at 1, FillUpDataSource then reads "auto2", so a
 * fill-up that Provider put into "mytable" is not seen. Deleting drops "vehicles", and the same
 * reads go back to "mytable".
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Naming, renaming and deleting the two vehicles.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleActivityTest {
	private final SecondVehicleHelper vehicles = new SecondVehicleHelper(
			RuntimeEnvironment.getApplication());

	/**
	 * Each call starts a fresh activity, so a rename goes through the same save path as the first
	 * naming.
	 */
	private static AddVehicleActivity save(String first, String second) {
		AddVehicleActivity add = Robolectric.setupActivity(AddVehicleActivity.class);
		((EditText) add.findViewById(R.id.etFirstVehicleName)).setText(first);
		((EditText) add.findViewById(R.id.etSecondVehicleName)).setText(second);
		add.findViewById(R.id.buttonSave).performClick();
		return add;
	}

	@Test
	public void saveRenameAndDeleteTheVehicles() {
		assertFalse(Robolectric.setupActivity(AddVehicleActivity.class)
				.findViewById(R.id.buttonDel).isEnabled());
		save("Lada", "Volga");
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "Lada", "Volga" }, vehicles.getVehiclesArray());
		Fixtures.setPref("SELECTED_AUTO", 1);
		// Provider writes to "mytable", while the datasource, with SELECTED_AUTO 1 and "vehicles"
		// present, reads "auto2", hence zero rows.
		Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		assertEquals(0, Fixtures.fillUps().size());

		AddVehicleActivity add = save("Niva", "Volga");
		assertArrayEquals(new String[] { "Niva", "Volga" }, vehicles.getVehiclesArray());
		assertTrue(add.findViewById(R.id.buttonDel).isEnabled());
		add.findViewById(R.id.buttonDel).performClick();
		assertFalse(vehicles.vehiclesTableExist());
		assertEquals("", ((EditText) add.findViewById(R.id.etSecondVehicleName)).getText().toString());
		assertFalse(add.findViewById(R.id.buttonDel).isEnabled());
		// Once "vehicles" is gone, open() falls back to "mytable" even though SELECTED_AUTO is
		// still 1, so the one fill-up shows.
		assertEquals(1, Fixtures.fillUps().size());

		// a second vehicle set up again finds its table "auto2" as it was left
		save("Lada", "Moskvich");
		assertArrayEquals(new String[] { "Lada", "Moskvich" }, vehicles.getVehiclesArray());
	}

	@Test
	public void saveRefusesAnEmptyName() {
		// An empty second name gives the warning toast and creates no vehicles table.
		save("Lada", "");
		assertEquals("Enter both vehicle names", ShadowToast.getTextOfLatestToast());
		assertFalse(vehicles.vehiclesTableExist());
	}
}
