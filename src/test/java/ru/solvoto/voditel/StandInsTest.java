/*
 * Checks what the app passes to the analytics and ad classes by reading back Robolectric's log
 * entries for the tags "Analytics" and "Ads".
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app hands to the analytics and ad stand-ins, which log it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Keeps only the message text, in logging order, so that whole sequences can be
			// compared.
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void easyTrackerSendsEventsViewsAndActivityStarts() {
		Fixtures.launch();
		EasyTracker.getTracker().sendEvent("save", "fillup", "History", 5);
		EasyTracker.getInstance().sendView("Statistic");
		// Launching MainActivity logs its start first. Each hit is then printed as a TreeMap, so
		// its fields appear sorted by key.
		assertEquals(List.of("activityStart MainActivity",
				"UA-XXXXXXXX-X screen=History {action=save, category=fillup, hit=event, value=5}",
				"UA-XXXXXXXX-X screen=Statistic {hit=screenview}"), logged("Analytics"));
	}

	@Test
	public void bannerScreensLoadAnAd() {
		long id = Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		Robolectric.setupActivity(Calculator.class);
		Robolectric.setupActivity(RegionalSettings.class);
		Robolectric.buildActivity(EditRecord.class, new Intent(RuntimeEnvironment.getApplication(),
				EditRecord.class).putExtra("id", String.valueOf(id))).setup();
		// The calculator, settings and edit screens each load one ad.
		assertEquals(3, logged("Ads").size());
		MainActivity main = Fixtures.launch();
		main.getTabHost().setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		// Launching MainActivity and switching to tab 1 together add one more.
		assertEquals(4, logged("Ads").size());
	}
}
