/*
 * Computes the fuel needed for a trip from a distance and a consumption figure, and its cost when
 * a price is given. onCreate picks Russian or default unit labels from the locale. It restores
 * both spinner choices from preferences, using separate keys per language because the two label
 * sets put the per-100 unit at different positions. The distance and economy spinners are coupled:
 * choosing one may force the other to a matching unit, and each change is saved. calculate reads
 * the selected economy position to choose between the per-100 formula and a plain division.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Calculator extends Activity {
	TextView tvCalc1, tvCalc2;
	EditText etDistance, etRashod, etPrice;
	/**
	 * Placeholders only; onCreate replaces both arrays with the resource arrays for the current
	 * language.
	 */
	String[] distArray = new String[3];
	String[] economyArray = new String[3];
	Spinner distSpinner, economySpinner;
	SharedPreferences settings;
	PrefferedUnits pu;
	/**
	 * Set once in onCreate; it selects both the label arrays and which set of preference keys is
	 * read and written.
	 */
	private boolean isRu;
	private double price;
	private double sumPrice;
	private double distance;
	private double rashod;
	private double sumLitrov;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		settings = getSharedPreferences(CustomAlertDialog.PREFS_NAME, MODE_PRIVATE);
		Resources res = getResources();

		// Only the language part of the default locale is compared, so Russian in any region
		// counts as Russian.
		if(Locale.getDefault().getLanguage().equals("ru")){
			isRu = true;
			distArray = res.getStringArray(R.array.calcDistArrayRU);
			economyArray = res.getStringArray(R.array.calcFuelEconomyArrayRU);
		}else{
			isRu = false;
			distArray = res.getStringArray(R.array.calcDistArray);
			economyArray = res.getStringArray(R.array.calcFuelEconomyArray);
		}

		etDistance = (EditText) findViewById(R.id.etDistance);
		etRashod = (EditText) findViewById(R.id.etRashod);
		etPrice = (EditText) findViewById(R.id.etPrice);
		tvCalc1 = (TextView) findViewById(R.id.tvCalc1);
		tvCalc2 = (TextView) findViewById(R.id.tvCalc2);
		distSpinner = (Spinner) findViewById(R.id.distSpinner);
		economySpinner = (Spinner) findViewById(R.id.economySpinner);

		final ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, distArray);
		distAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		distSpinner.setAdapter(distAdapter);

		if(isRu){
			// Position 0 is used when nothing has been saved yet.
			distSpinner.setSelection(settings.getInt("calcDistSpinnerSelRu", 0));
		}else{
			distSpinner.setSelection(settings.getInt("calcDistSpinnerSel", 0));
		}

		distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				SharedPreferences.Editor editor = settings.edit();

				if(isRu){
					editor.putInt("calcDistSpinnerSelRu", distSpinner.getSelectedItemPosition());
				}else{
					editor.putInt("calcDistSpinnerSel", distSpinner.getSelectedItemPosition());
				}
				// commit writes synchronously, so this selection is stored before the coupling
				// below changes the other spinner.
				editor.commit();

				// Distance positions 0 and 1 force the economy spinner to the same index and save
				// it, but km keeps economy 2 (km per litre), a km unit too. Other positions leave it
				// alone.
				if(isRu){
					switch (distSpinner.getSelectedItemPosition()) {
					case 0:{
						economySpinner.setSelection(economySpinner.getSelectedItemPosition() == 2 ? 2 : 0);
						editor.putInt("calcEconomySpinnerSelRu", economySpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 1:{
						economySpinner.setSelection(1);
						editor.putInt("calcEconomySpinnerSelRu", economySpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}
					default:
						break;

					}
				}else{
					// In the default order, distance position 0 forces economy 0, and position 1
					// forces economy 1 unless economy 2 is already chosen, which it keeps.
					switch (distSpinner.getSelectedItemPosition()) {
					case 0:{
						economySpinner.setSelection(0);
						editor.putInt("calcEconomySpinnerSel", economySpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 1:{
						economySpinner.setSelection(economySpinner.getSelectedItemPosition() == 2 ? 2 : 1);
						editor.putInt("calcEconomySpinnerSel", economySpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}
					default:
						break;

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		final ArrayAdapter<String> economyAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, economyArray);
		economyAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		economySpinner.setAdapter(economyAdapter);

		if(isRu){
			economySpinner.setSelection(settings.getInt("calcEconomySpinnerSelRu", 0));
		}else{
			economySpinner.setSelection(settings.getInt("calcEconomySpinnerSel", 0));
		}
		economySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				SharedPreferences.Editor editor = settings.edit();

				if(isRu){
					editor.putInt("calcEconomySpinnerSelRu", economySpinner.getSelectedItemPosition());
				}else{
					editor.putInt("calcEconomySpinnerSel", economySpinner.getSelectedItemPosition());
				}
				editor.commit();

				// The reverse coupling works as follows. In the Russian order, economy 0 and 2 map
				// to distance 0 and economy 1 to distance 1; in the default order, economy 0 maps
				// to distance 0 and economy 1 and 2 map to distance 1. These maps agree with the
				// distance listener, so a forced change leads back to the same pair.
				if(isRu){
					switch (economySpinner.getSelectedItemPosition()) {
					case 0:{
						distSpinner.setSelection(0);
						editor.putInt("calcDistSpinnerSelRu", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 1:{
						distSpinner.setSelection(1);
						editor.putInt("calcDistSpinnerSelRu", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 2:{
						distSpinner.setSelection(0);
						editor.putInt("calcDistSpinnerSelRu", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}
					default:
						break;

					}
				}else{
					switch (economySpinner.getSelectedItemPosition()) {
					case 0:{
						distSpinner.setSelection(0);
						editor.putInt("calcDistSpinnerSel", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 1:{
						distSpinner.setSelection(1);
						editor.putInt("calcDistSpinnerSel", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}

					case 2:{
						distSpinner.setSelection(1);
						editor.putInt("calcDistSpinnerSel", distSpinner.getSelectedItemPosition());
						editor.commit();
						break;
					}
					default:
						break;

					}
				}



			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Distance and consumption are required and price is optional. Results are rounded up to two
	 * decimals, where UP means away from zero, so 20.001 becomes 20.01. A field that holds no
	 * number, such as a lone ".", counts as empty.
	 */
	public void calculate(View v) {
		// The units object is rebuilt on each call and here supplies only the currency suffix.
		pu = new PrefferedUnits(this);
		if (etDistance.getText().toString().length() != 0 && etRashod.getText().toString().length() != 0) {
			try {
				// Both values are parsed before any output changes; a bad value shows the same
				// toast as an empty field and leaves earlier results on screen.
				distance = Double.parseDouble(etDistance.getText().toString());
				rashod = Double.parseDouble(etRashod.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, getString(R.string.calculatoractivity_text_toast), Toast.LENGTH_SHORT).show();
				return;
			}

			if(isRu){
				switch (economySpinner.getSelectedItemPosition()) {

				case 0: // выбран расход на 100 км
					// Consumption per 100 distance units: 250 and 8 give 250 * 8 / 100 = 20.0,
					// shown as "20.0 литров". No zero guard is needed because nothing is divided
					// by an input.
					sumLitrov = new BigDecimal(distance * rashod / 100).setScale(2, RoundingMode.UP).doubleValue();
					tvCalc1.setText( sumLitrov + " литров");
					break;

				case 1: // выбран галлон на милю
					// Distance divided by distance per unit of fuel; the guard avoids dividing by
					// zero, and a zero distance also shows 0. For 100 and 3 the quotient 33.333...
					// rounds UP to 33.34.
					if (distance != 0 && rashod != 0) {
						sumLitrov = new BigDecimal(distance / rashod).setScale(2, RoundingMode.UP).doubleValue();
						tvCalc1.setText(sumLitrov + " галлонов");
					} else {
						tvCalc1.setText("0 галлонов");
					}
					break;

				case 2: // выбран литр на милю
					if (distance != 0 && rashod != 0) {
						sumLitrov = new BigDecimal(distance / rashod).setScale(2, RoundingMode.UP).doubleValue();
						tvCalc1.setText(sumLitrov + " литров");
					} else {
						tvCalc1.setText("0 литров");
					}
					break;
				}
			}else{
				// The default order puts a division unit at 0 and the per-100 formula at 1, the
				// reverse of the Russian order above.
				switch (economySpinner.getSelectedItemPosition()) {

				case 0: // выбран галлон на милю
					if (distance != 0 && rashod != 0) {
						sumLitrov = new BigDecimal(distance / rashod).setScale(2, RoundingMode.UP).doubleValue();
						tvCalc1.setText(sumLitrov + " gallons");
					} else {
						tvCalc1.setText("0 gallons");
					}
					break;

				case 1: // выбран расход на 100 км
					sumLitrov = new BigDecimal(distance * rashod / 100).setScale(2, RoundingMode.UP).doubleValue();
					tvCalc1.setText( sumLitrov + " litres");
					break;

				case 2: // выбран литр на милю
					if (distance != 0 && rashod != 0) {
						sumLitrov = new BigDecimal(distance / rashod).setScale(2, RoundingMode.UP).doubleValue();
						tvCalc1.setText(sumLitrov + " litres");
					} else {
						tvCalc1.setText("0 litres");
					}
					break;

				}
			}
			

			// An empty price clears the cost line but keeps the fuel result.
			if(etPrice.getText().toString().length()==0){
				tvCalc2.setText("");
			}else{
				try {
					// An unparseable price also clears the cost line; the fuel line has already
					// been set by this point.
					price = Double.parseDouble(etPrice.getText().toString());
				} catch (NumberFormatException e) {
					tvCalc2.setText("");
					return;
				}
				// valueOf takes the decimal values, so no binary error of the product is rounded up.
				sumPrice = BigDecimal.valueOf(sumLitrov).multiply(BigDecimal.valueOf(price))
						.setScale(2, RoundingMode.UP).doubleValue();
				// For 20.0 litres at 50.5 the product is 1010.0, shown as "1010.0" followed by the
				// currency text.
				tvCalc2.setText(String.valueOf(sumPrice) + pu.getCurrency());
			}		
		}else{
			Toast.makeText(this, getString(R.string.calculatoractivity_text_toast), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {         
		super.onStart();
		
		// A banner request is built and loaded on every start, so returning to the screen requests
		// a new ad.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.loadAd(adRequestBanner);
	}

	@Override
	public void onStop() {         
		super.onStop();
	}
}
