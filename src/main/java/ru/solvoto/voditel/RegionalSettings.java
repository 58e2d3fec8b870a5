/*
 * Lets the user pick distance, volume and currency units from three spinners and saves each choice
 * to the MyPrefsFile preferences that PrefferedUnits reads. onCreate loads Russian or default
 * label arrays by device language and restores each spinner's saved position. It then attaches a
 * listener that stores both the chosen label, prefixed with one space, and its position. Russian
 * and other-language choices use separate keys, with or without an RU suffix, so each language
 * keeps its own settings. onStart requests a banner ad each time the screen becomes visible.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class RegionalSettings extends Activity {
	Spinner distSpinner;
	Spinner volumeSpinner;
	Spinner currencySpinner;
	SharedPreferences settings;
	String[] distArray = new String[2];
	String[] volumeArray = new String[2];
	/**
	 * Display labels for currencies, indexed by the currency spinner's position; onCreate replaces
	 * this array with a resource array.
	 */
	String currencyLabel[] = new String[164];
	private boolean isRu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regional_settings);

		settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		Resources res = getResources();
		// Same language test as PrefferedUnits, so both classes use the same RU or plain key set.
		if (Locale.getDefault().getLanguage().equals((new Locale("ru")).getLanguage())) {
			isRu = true;
			distArray = res.getStringArray(R.array.distUnitsRU);
			volumeArray = res.getStringArray(R.array.volumeUnitsRU);
			currencyLabel = res.getStringArray(R.array.currencyLabelRU);
		} else {
			isRu = false;
			distArray = res.getStringArray(R.array.distUnits);
			volumeArray = res.getStringArray(R.array.volumeUnits);
			currencyLabel = res.getStringArray(R.array.currencyLabel);
		}

		distSpinner = (Spinner) findViewById(R.id.distUnits);
		volumeSpinner = (Spinner) findViewById(R.id.volumeUnits);
		currencySpinner = (Spinner) findViewById(R.id.currencyUnits);

		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> distAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, distArray);

		// Определяем разметку для использования при выборе элемента
		distAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Применяем адаптер к элементу spinner
		distSpinner.setAdapter(distAdapter);
		// Restores the stored index, or 0 for the first entry when nothing has been saved.
		if (isRu) {
			distSpinner.setSelection(settings.getInt("distSpinnerSelectionRU", 0));
		} else {
			distSpinner.setSelection(settings.getInt("distSpinnerSelection", 0));
		}

		// Вызываем обработчик выбора из Spinner
		distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				SharedPreferences.Editor editor = settings.edit();
				if (isRu) {
					// Stores the visible label with a leading space, which
					// PrefferedUnits.getUpDistance skips when capitalising, together with the
					// index used to restore the spinner next time.
					editor.putString(
							"distUnitPrefRU",
							" "
									+ distSpinner.getSelectedItem().toString());
					editor.putInt("distSpinnerSelectionRU",
							distSpinner.getSelectedItemPosition());
				} else {
					editor.putString(
							"distUnitPref",
							" "
									+ distSpinner.getSelectedItem().toString());
					editor.putInt("distSpinnerSelection",
							distSpinner.getSelectedItemPosition());
				}
				// commit writes synchronously, so the values are saved before the listener
				// returns.
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// /////volume
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> volumeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, volumeArray);

		// Определяем разметку для использования при выборе элемента
		volumeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Применяем адаптер к элементу spinner
		volumeSpinner.setAdapter(volumeAdapter);
		if (isRu) {
			volumeSpinner.setSelection(settings.getInt("volumeSpinnerSelectionRU", 0));
		} else {
			volumeSpinner.setSelection(settings.getInt("volumeSpinnerSelection", 0));
		}

		// Вызываем обработчик выбора из Spinner
		volumeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				SharedPreferences.Editor editor = settings.edit();
				if (isRu) {
					editor.putString(
							"volumeUnitPrefRU",
							" "
									+ volumeSpinner.getSelectedItem()
											.toString());
					editor.putInt("volumeSpinnerSelectionRU",
							volumeSpinner.getSelectedItemPosition());
				} else {
					editor.putString(
							"volumeUnitPref",
							" "
									+ volumeSpinner.getSelectedItem()
											.toString());
					editor.putInt("volumeSpinnerSelection",
							volumeSpinner.getSelectedItemPosition());
				}
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// //////currency
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> currencyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				res.getStringArray(R.array.currencyUnits));

		// Определяем разметку для использования при выборе элемента
		currencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Применяем адаптер к элементу spinner
		currencySpinner.setAdapter(currencyAdapter);
		// With nothing saved, the currency spinner starts at index 119 for Russian and 148
		// otherwise.
		if (isRu) {
			currencySpinner.setSelection(settings.getInt("currencySpinnerSelectionRU",
					119));
		} else {
			currencySpinner.setSelection(settings.getInt("currencySpinnerSelection",
					148));
		}

		// Вызываем обработчик выбора из Spinner
		currencySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						SharedPreferences.Editor editor = settings.edit();
						// устанавливаем id локали и ее символьный код для
						// сохранения в
						// настройках
						// ключ разрешения локали в настройках зависит от
						// выбранного нами
						// языка
						if (isRu) {
							// The spinner shows entries of currencyUnits, but the stored text
							// comes from currencyLabel at the same position. Both arrays must
							// therefore list currencies in the same order, and currencyLabel must
							// be at least as long.
							editor.putString(
									"currencyUnitPrefRU",
									" "
											+ currencyLabel[currencySpinner
													.getSelectedItemPosition()]);
							editor.putInt("currencySpinnerSelectionRU",
									currencySpinner.getSelectedItemPosition());
						} else {
							editor.putString(
									"currencyUnitPref",
									" "
											+ currencyLabel[currencySpinner
													.getSelectedItemPosition()]);
							editor.putInt("currencySpinnerSelection",
									currencySpinner.getSelectedItemPosition());
						}
						editor.commit();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	/**
	 * Closes this screen. When it was opened from MyDialog, which finishes itself first, Back
	 * lands below that menu rather than on it.
	 */
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Placed in onStart rather than onCreate, so a fresh ad request is sent every time the
		// activity becomes visible again.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.loadAd(adRequestBanner);
	}

	/** Called when leaving the activity */
	@Override
	public void onStop() {
		super.onStop();
	}
}
