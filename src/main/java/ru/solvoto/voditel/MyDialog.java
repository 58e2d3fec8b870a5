/*
 * Shows a menu screen with a flat list of two actions on top and an expandable list of three
 * groups (tools, database, settings) below it. onCreate builds both lists' data from string
 * resources and wires their taps: the flat list goes to itemClicked, and the expandable list goes
 * to ExpandableListChildClicked. Both route by numeric position, so the case numbers there must
 * follow the order of the arrays built in onCreate. Entries that open another activity also finish
 * this one. Entries that export or raise a two-button alert leave the menu open.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyDialog extends Activity {
	/**
	 * One map per group header, each holding its label under the key groupName, which the adapter
	 * binds to android.R.id.text1.
	 */
	ArrayList<Map<String, String>> groupData;
	/**
	 * Child rows per group, kept in the same order as groupData, so childData.get(g) holds the
	 * entries shown under header g.
	 */
	ArrayList<ArrayList<Map<String, String>>> childData;
	/**
	 * Scratch reference reused while filling the lists. Each loop step assigns a new HashMap,
	 * because the lists keep references and one shared map would make every row show the last
	 * label.
	 */
	Map<String, String> m;
	/**
	 * The child list being filled. It is replaced by a new list before each group so the three
	 * groups keep separate entries.
	 */
	ArrayList<Map<String, String>> childDataItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dialog);

		// prepare data for ExpandableListView
		String groups[] = new String[] {
				getString(R.string.mydialog_activity_text_tools),
				getString(R.string.mydialog_activity_text_db),
				getString(R.string.mydialog_activity_text_settings) };

		// Child labels for group 0. Their indexes 0 to 2 are the child numbers handled under case
		// 0 in ExpandableListChildClicked.
		String groupTools[] = new String[] {
				getString(R.string.mydialog_activity_text_calculator),
				getString(R.string.activity_gas_station),
				getString(R.string.mydialog_activity_text_distance) };

		// Child labels for group 1, in the order that case 1 of ExpandableListChildClicked
		// expects: clear, save, import.
		String groupDB[] = new String[] {
				getString(R.string.mydialog_activity_text_cleardb),
				getString(R.string.mydialog_activity_text_savedb),
				getString(R.string.mydialog_activity_text_importdb) };

		// Child labels for group 2: regional settings is child 0 and geodata is child 1.
		String groupSettings[] = new String[] {
				getString(R.string.mydialog_activity_text_regionalsettings),
				getString(R.string.mydialog_activity_text_geodata) };

		groupData = new ArrayList<Map<String, String>>();
		for (String group : groups) {
			m = new HashMap<String, String>();
			m.put("groupName", group);
			groupData.add(m);
		}
		String groupFrom[] = new String[] { "groupName" };
		int groupTo[] = new int[] { android.R.id.text1 };

		// создаем коллекцию для коллекций элементов
		childData = new ArrayList<ArrayList<Map<String, String>>>();

		childDataItem = new ArrayList<Map<String, String>>();
		for (String group : groupTools) {
			m = new HashMap<String, String>();
			m.put("groupName", group);
			childDataItem.add(m);
		}
		childData.add(childDataItem);

		childDataItem = new ArrayList<Map<String, String>>();
		for (String group : groupDB) {
			m = new HashMap<String, String>();
			m.put("groupName", group);
			childDataItem.add(m);
		}
		childData.add(childDataItem);

		childDataItem = new ArrayList<Map<String, String>>();
		for (String group : groupSettings) {
			m = new HashMap<String, String>();
			m.put("groupName", group);
			childDataItem.add(m);
		}
		childData.add(childDataItem);

		String childFrom[] = new String[] { "groupName" };
		int childTo[] = new int[] { android.R.id.text1 };

		final String[] actions = {
				getString(R.string.mydialog_activity_text_add_fuel_type),
				getString(R.string.mydialog_activity_text_add_vehicle) };
		final ExpandableListView mylist = (ExpandableListView) findViewById(R.id.myList);
		final ListView list = (ListView) findViewById(R.id.mylistview);
		// CustomMenuAdapter renders the two action labels; position 0 is the fuel-type entry and
		// position 1 is the vehicle entry.
		ArrayAdapter<String> listViewAdapter = new CustomMenuAdapter(this,
				actions);
		list.setAdapter(listViewAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemClicked(position);
			}
		});

		// Groups use the stock expandable item layout and children the stock single-line item
		// layout, both filling text1 from the groupName value.
		SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
				this, groupData,
				android.R.layout.simple_expandable_list_item_1, groupFrom,
				groupTo, childData, android.R.layout.simple_list_item_1,
				childFrom, childTo);

		mylist.setAdapter(adapter);
		mylist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position " + position);
				itemClicked(position);
			}

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Passes the raw positions on; returning false reports the click as not consumed
				// by this listener.
				ExpandableListChildClicked(groupPosition, childPosition);
				return false;
			}
		});
	}

	/**
	 * Dispatches on group, then child index. Example: tapping the second database entry gives
	 * group 1, child 1 and exports through ImportExport.exportDb while the menu stays open.
	 * Tapping the first tools entry gives 0, 0, which opens Calculator and finishes this menu.
	 */
	public void ExpandableListChildClicked(int group, int child) {
		// Created up front for the alert branches; the activity-launching branches do not use it.
		CustomAlertDialog cd = new CustomAlertDialog(this);
		switch (group) {
		case 0: {
			switch (child) {
			case 0: {
				Intent intent = new Intent(this, Calculator.class);
				startActivity(intent);
				finish();
			}
				break;
			case 1: {
				Intent intent = new Intent(this,
						DialogProVersion.class);
				startActivity(intent);
				finish();
			}
				break;
			case 2: {
				Intent intent = new Intent(this,
						DialogProVersion.class);
				startActivity(intent);
				finish();
				break;
			}
			}
		}
			break;
		case 1: {
			switch (child) {
			case 0: {
				// Each alert branch passes its own code to showAlertWithTwoButton: 1 for the first
				// database entry, 2 for the third, and 3 for the second settings entry.
				cd.showAlertWithTwoButton(1);
			}
				break;
			case 1: {
				ImportExport.exportDb(this);
			}
				break;
			case 2: {
				cd.showAlertWithTwoButton(2);
			}
				break;
			case 3: {
				cd.showAlertWithTwoButton(4);
			}
				break;
			}
		}
			break;
		case 2: {
			switch (child) {
			case 0: {
				Intent intentrs = new Intent(this, RegionalSettings.class);
				startActivity(intentrs);
				finish();
			}
				break;
			case 1: {
				cd.showAlertWithTwoButton(3);
			}
				break;
			}
		}
			break;
		}

	}

	/**
	 * Handles taps in the flat action list by position. Position 0 opens SecondFuelActivity and 1
	 * opens DialogProVersion, each finishing this menu so Back does not return to it.
	 */
	public void itemClicked(int position) {
		CustomAlertDialog cd = new CustomAlertDialog(this);
		switch (position) {
		case 0: {
			Intent intent = new Intent(this, SecondFuelActivity.class);
			startActivity(intent);
			finish();
		}
			break;
		case 1: {
			Intent intent = new Intent(this, DialogProVersion.class);
			startActivity(intent);
			finish();
		}
			break;
		case 2: {
			cd.showAlertWithTwoButton(2);
		}
			break;
		case 4: {
			cd.showAlertWithTwoButton(3);
		}
			break;
		case 5: {
			Intent intentrs = new Intent(this, RegionalSettings.class);
			startActivity(intentrs);
			finish();
		}
			break;
		case 6: {
			cd.showAlertWithTwoButton(4);
		}
			break;
		}
	}
}
