package ru.solvoto.voditel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads SECONDFUEL, the position in secondFuelTypes chosen in SecondFuelActivity; 0 means no
 * second fuel.
 */
public class SecondFuelHelper {
	private Context context;
	private SharedPreferences settings;

	public SecondFuelHelper(Context context) {
		this.context = context;
		settings = context.getSharedPreferences(CustomAlertDialog.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isBiFuel() {
		return settings.getInt("SECONDFUEL", 0) != 0;
	}

	/**
	 * [0] the main fuel, [1] the chosen second fuel.
	 */
	public String[] getFuelPair() {
		String[] secondFuelTypes = context.getResources().getStringArray(R.array.secondFuelTypes);
		return new String[] { context.getString(R.string.second_fuel_main),
				secondFuelTypes[settings.getInt("SECONDFUEL", 0)] };
	}
}
