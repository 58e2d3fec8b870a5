package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Lazily created singleton. setContext must be called before any send, because getGoogleTracker
 * and activityStart hand the stored context to GoogleAnalytics.
 */
public class EasyTracker {
	// Google Tracker ID.
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	private Activity context;
	
	private static EasyTracker tracker = null;
	
	public static EasyTracker getTracker(){
		return getInstance();
	}
	
	public static EasyTracker getInstance(){
		if (tracker == null){  tracker = new EasyTracker();  }
		return tracker;
	}
	
	/**
	 * The Context must really be an Activity, or this cast throws ClassCastException.
	 */
	public void setContext(Context context){
		this.context = (Activity) context;
	}
	
	public void setContext(Activity context){
		this.context = context;
	}


	/**
	 * Runs on every send, and a new Tracker is built each time rather than cached.
	 */
	synchronized Tracker getGoogleTracker() {
		// Get the shared instance of the GoogleAnalytics object.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

		// Verbose logging.
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		// Create a tracker for the property.
		Tracker t = analytics.newTracker(PROPERTY_ID);
		t.enableAdvertisingIdCollection(true);
		return t;
	}

	public void sendEvent(String action, String event, String screenName,
			long value) {
		// Send a custom event.
		Tracker mTracker = getGoogleTracker();

		// Set the screen name property.
		mTracker.setScreenName(screenName);

		// Build and send the event.
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		eventBuilder.setAction(action);
		eventBuilder.setCategory(event);
		eventBuilder.setValue(value);
		mTracker.send(eventBuilder.build());

	}

	public void sendView(String label) {
		Tracker mTracker = getGoogleTracker();

		// Set screen name.
		mTracker.setScreenName(label);

		// Send a screen view hit.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	public void activityStart(Activity activity){
		// Uses the stored context, not the activity argument, to obtain GoogleAnalytics.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		analytics.reportActivityStart(activity);
	}

}
