/*
 * Lets the user name two vehicles and stores the names in a "vehicles" table through
 * VehiclesDatasource. On start, SecondVehicleHelper supplies the stored names when that table
 * exists, and only then is the delete button enabled. Saving with both fields filled does one of
 * two things. If the table exists, it updates the rows keyed "1" and "2"; if not, it creates the
 * table, inserts both names and also creates an "auto2" table. Deleting drops the table, and each
 * handler opens its own datasource and closes it after its last call.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.solvoto.voditel.db.FillUpDataSource;
import ru.solvoto.voditel.db.Vehicles;
import ru.solvoto.voditel.db.VehiclesDatasource;

public class AddVehicleActivity extends Activity {

	private EditText etFirstVehicle;
	private EditText etSecondVehicle;
	private Button buttonSave;
	private Button buttonDel;
	private Context context;
	private List<Vehicles> vehicles;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_add_vehicle);
		vehicles = new ArrayList<Vehicles>();
		etFirstVehicle = (EditText) findViewById(R.id.etFirstVehicleName);
		etSecondVehicle = (EditText) findViewById(R.id.etSecondVehicleName);
		buttonDel = (Button) findViewById(R.id.buttonDel);
		buttonSave = (Button) findViewById(R.id.buttonSave);

		SecondVehicleHelper svh = new SecondVehicleHelper(this);
		if(svh.vehiclesTableExist()){
			// Index 0 fills the first field and index 1 the second, so the helper's array must
			// hold at least two names here.
			etFirstVehicle.setText(svh.getVehiclesArray()[0]);
			etSecondVehicle.setText(svh.getVehiclesArray()[1]);
			buttonDel.setEnabled(true);
		}

		buttonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field stops the save with a toast; a field holding only spaces is not
				// empty by this check and is saved as typed.
				if(!etFirstVehicle.getText().toString().equals("")&&!etSecondVehicle.getText().toString().equals("")){
					VehiclesDatasource datasource = new VehiclesDatasource(context);
					datasource.open();
					if(vehiclesTableExist(datasource.getAllTables())){
						String firstCarName = etFirstVehicle.getText().toString();
						String secondCarName = etSecondVehicle.getText().toString();
						// Existing rows are updated by the fixed ids "1" and "2", matching the
						// first and the second field.
						datasource.updateVehicle(firstCarName, "1");
						datasource.updateVehicle(secondCarName, "2");
						Toast.makeText(context, getString(R.string.global_done), Toast.LENGTH_SHORT).show();
					}else{
						datasource.createTable("vehicles", VehiclesDatasource.VEHICLES_FIELDS);	
						datasource.addVehicle(etFirstVehicle.getText().toString());
						datasource.addVehicle(etSecondVehicle.getText().toString());
						buttonDel.setEnabled(true);
						datasource.createTable("auto2", FillUpDataSource.AUTO2_FIELDS);
						Toast.makeText(context, getString(R.string.global_done), Toast.LENGTH_SHORT).show();
					}
					datasource.close();
				}else{
					Toast.makeText(context, getString(R.string.add_vehicle_activity_required), Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VehiclesDatasource datasource = new VehiclesDatasource(context);
				datasource.open();
				datasource.dropTable();
				datasource.close();
				etSecondVehicle.setText("");
				buttonDel.setEnabled(false);
				Toast.makeText(context, getString(R.string.global_done), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Linear, case-sensitive search for the exact name "vehicles"; it stops at the first match and
	 * returns false for an empty list.
	 */
	public boolean vehiclesTableExist(List<String> tables){
		boolean tableExist = false;

		for(int i = 0; i < tables.size(); i++){
			if(tables.get(i).equals("vehicles")){
				tableExist = true;
				break;
			}
		}
		return tableExist;
	}

}
