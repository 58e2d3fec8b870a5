/*
 * Lists the second-fuel names as single-choice rows and checks the one saved under SECONDFUEL. A
 * click saves the clicked position, shows a toast and closes. SecondFuelHelper reads the same key,
 * where 0 means no second fuel.
 */
package ru.solvoto.voditel;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Picks the second fuel. The position in secondFuelTypes is saved as SECONDFUEL, 0 for none.
 */
public class SecondFuelActivity extends ListActivity {
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences(CustomAlertDialog.PREFS_NAME, MODE_PRIVATE);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.secondFuelTypes)));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With nothing saved yet, row 0 is checked.
		getListView().setItemChecked(settings.getInt("SECONDFUEL", 0), true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SECONDFUEL", position);
		// commit writes synchronously, so the value is stored before the activity finishes.
		editor.commit();
		Toast.makeText(this, getString(R.string.global_done), Toast.LENGTH_SHORT).show();
		finish();
	}
}
