/*
 * Reads the user's chosen unit labels for currency, volume and distance from the MyPrefsFile
 * preferences that RegionalSettings writes. The constructor decides once whether the device
 * language is Russian. Each getter then reads either the RU-suffixed key or the plain key, falling
 * back to a string resource when nothing is stored. Values are fetched on every call, so a choice
 * saved later is seen by an existing instance.
 */
package ru.solvoto.voditel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class PrefferedUnits {
	Context context;
	SharedPreferences settings;
	private String currency;
	private String volume;
	private String distance;
	private String upDistance;
	private boolean isRu;

	public PrefferedUnits(Context context) {
		this.context = context;
		settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// Evaluated only here, so a language change after construction does not switch this
		// instance to the other key set.
		if (Locale.getDefault().getLanguage().equals((new Locale("ru")).getLanguage())) {
			isRu = true;
		} else {
			isRu = false;
		}
	}

	public String getCurrency() {
		if (isRu) {
			currency = settings.getString("currencyUnitPrefRU", context.getString(R.string.allactivity_text_rub));
		} else {
			currency = settings.getString("currencyUnitPref", context.getString(R.string.allactivity_text_rub));
		}
		return currency;
	}

	public String getVolume() {
		if (isRu) {
			volume = settings.getString("volumeUnitPrefRU", context.getString(R.string.allactivity_text_litres));
		} else {
			volume = settings.getString("volumeUnitPref", context.getString(R.string.allactivity_text_litres));
		}
		return volume;
	}

	public String getDistance() {
		if (isRu) {
			distance = settings.getString("distUnitPrefRU", context.getString(R.string.allactivity_text_km));
		} else {
			distance = settings.getString("distUnitPref", context.getString(R.string.allactivity_text_km));
		}
		return distance;
	}

	/**
	 * Capitalised distance label for headings. Example: a stored " km" gives charAt(1) = 'k',
	 * which becomes "K" + "m" = "Km".
	 */
	public String getUpDistance() {
		String buf;
		if (isRu) {
			buf = settings.getString("distUnitPrefRU", context.getString(R.string.allactivity_text_km));
		} else {
			buf = settings.getString("distUnitPref", context.getString(R.string.allactivity_text_km));
		}
		// stored values start with a space, so the first letter is at index 1
		return Character.toString(buf.charAt(1)).toUpperCase() + buf.substring(2);
	}
}
