package ru.solvoto.voditel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TabHost;

/**
 * The launcher: the vehicle spinner above two tabs, History and StatisticActivity. The spinner
 * is handed to VoditelPro before the tabs are created, since both take it from there.
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		((VoditelPro) getApplication()).setSpinner((Spinner) findViewById(R.id.vehicleSpinner));

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("history").setIndicator(getString(R.string.tab_history))
				.setContent(new Intent(this, History.class)));
		tabHost.addTab(tabHost.newTabSpec("statistic")
				.setIndicator(getString(R.string.tab_statistic))
				.setContent(new Intent(this, StatisticActivity.class)));
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The spinner, and with it the tabs' listeners, is not kept past this activity.
		((VoditelPro) getApplication()).setSpinner(null);
	}
}
