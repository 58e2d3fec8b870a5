/*
 * Lets the user change one stored fill-up. onCreate reads the record id from the launching intent
 * and loads all fill-ups through FillUpDataSource. It finds the row with that id and copies its
 * volume, sum, odometer and comment into the fields; the fuel spinner is shown only for a bi-fuel
 * vehicle. Save checks the fields and writes them back by id with updateFillUp, while Cancel just
 * closes the screen. A banner ad is requested on every start.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import ru.solvoto.voditel.db.FillUp;
import ru.solvoto.voditel.db.FillUpDataSource;

public class EditRecord extends Activity {
	
	private Context context = this;
	private Button buttonSave;
	private Button buttonCancel;
	private EditText etVolume;
	private EditText etSumm;
	private EditText etOdometr;
	private EditText etComment;
	
	/**
	 * Record id as the decimal string from the "id" extra; it is compared as a long when the
	 * fields are filled and passed as text to updateFillUp.
	 */
	private String id;
	
	private LinearLayout chooseFuelContainer; 
	private Spinner chooseFuelSpinner;
	private SecondFuelHelper secondFuelHelper;
	private SharedPreferences settings;
	/**
	 * Value written to the rezerv1 column: null for the first fuel, "secondfuel" for the second;
	 * it is recomputed on every save.
	 */
	private String secondfuel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_record);
		
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		
		etVolume = (EditText)findViewById(R.id.etVolume);
		etSumm = (EditText)findViewById(R.id.etSumm);
		etOdometr = (EditText)findViewById(R.id.etOdometr);
		etComment = (EditText)findViewById(R.id.etComment);
		
		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonCancel  = (Button) findViewById(R.id.buttonCancel);
		
		chooseFuelSpinner = (Spinner) findViewById(R.id.chooseFuelSpinner);
		chooseFuelContainer = (LinearLayout) findViewById(R.id.chooseFuelContainer);
		
		
		secondFuelHelper = new SecondFuelHelper(this);
		if (secondFuelHelper.isBiFuel()) {
			chooseFuelContainer.setVisibility(View.VISIBLE);
			// Spinner position 0 is the first entry of getFuelPair and position 1 the second; the
			// record's fuel is mapped to these positions below and mapped back on save.
			ArrayAdapter<String> chooseFuelAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, secondFuelHelper.getFuelPair());
			chooseFuelAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
	        chooseFuelSpinner.setAdapter(chooseFuelAdapter);
		} else {
			chooseFuelContainer.setVisibility(View.GONE);
		}
		
		id = getIntent().getStringExtra("id");
		
		FillUpDataSource datasource;
		datasource = new FillUpDataSource(this);
		datasource.open();
		// Every fill-up is loaded with no filter and searched one by one for the matching id; the
		// id string is parsed on each pass, so it must be a decimal long.
		List<FillUp> values = datasource.getFillUps(FillUpDataSource.allColumns, null, null, null, null, null);
		datasource.close();

		for (int i = 0; i < values.size(); i++){
			
			if(values.get(i).getId() == Long.parseLong(id)){
				etVolume.setText(values.get(i).getVolume());
				etSumm.setText(values.get(i).getSumm());
				etOdometr.setText(values.get(i).getOdometr());
				etComment.setText(values.get(i).getComments());
				// A non-null secondfuel marks a second-fuel fill-up; when the vehicle is
				// single-fuel the spinner has no adapter, so the selection has no visible effect.
				if (values.get(i).getSecondfuel() != null) {
					chooseFuelSpinner.setSelection(1); // second fuel if field secondfuel not null
				} else {
					chooseFuelSpinner.setSelection(0);
				}
			}
			
		}
		
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String volume = etVolume.getText().toString();
				String summ = etSumm.getText().toString();
				String odometr = etOdometr.getText().toString();
				String comments = etComment.getText().toString();
				
				
				// Volume, sum and odometer are required; the comment may be empty. A lone "." is no
				// number either, and History and StatisticActivity could not add it up.
				if (volume.length() == 0 || summ.length() == 0 || odometr.length() == 0
						|| volume.equals(".") || summ.equals(".")){

					Toast.makeText(context, getString(R.string.mainactivity_toast_requiredfields), Toast.LENGTH_SHORT).show();
				} else {
					
					secondfuel = null;
					// The marker is stored only when the SECONDFUEL setting is non-zero and the
					// spinner is at position 1; otherwise rezerv1 is written as null, so saving
					// with the setting off turns a second-fuel record into a first-fuel one.
					if (settings.getInt("SECONDFUEL", 0) != 0) {
						if (chooseFuelSpinner.getSelectedItemPosition() == 1) {
							secondfuel = "secondfuel";
						}
					}
					
					ContentValues values = new ContentValues();
					values.put("volume", volume);
					values.put("summ", summ);
					values.put("odometr", odometr);
					values.put("comments", comments);
					values.put("rezerv1", secondfuel);
					FillUpDataSource datasource;
					datasource = new FillUpDataSource(context);
					datasource.open();
					// Only the five columns put above are sent, and the row is chosen by the id
					// string; the screen stays open after saving.
					datasource.updateFillUp(values, id);
					datasource.close();
					
				}
				
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	public void onResume() {
		super.onResume();
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// banner init
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// A new ad request is built each time the activity becomes visible, not only when it is
		// created.
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.loadAd(adRequestBanner);
	}

}
