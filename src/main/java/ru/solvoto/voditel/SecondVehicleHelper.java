package ru.solvoto.voditel;

import android.content.Context;

import java.util.List;

import ru.solvoto.voditel.db.Vehicles;
import ru.solvoto.voditel.db.VehiclesDatasource;

/**
 * Tells whether a second vehicle has been set up (table "vehicles" exists) and gives the vehicle
 * names, the first vehicle first.
 */
public class SecondVehicleHelper {
	private Context context;

	public SecondVehicleHelper(Context context) {
		this.context = context;
	}

	public boolean vehiclesTableExist() {
		VehiclesDatasource datasource = new VehiclesDatasource(context);
		datasource.open();
		boolean exist = datasource.getAllTables().contains("vehicles");
		datasource.close();
		return exist;
	}

	public String[] getVehiclesArray() {
		VehiclesDatasource datasource = new VehiclesDatasource(context);
		datasource.open();
		List<Vehicles> vehicles = datasource.getAllVehicles();
		datasource.close();
		String[] names = new String[vehicles.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = vehicles.get(i).getName();
		}
		return names;
	}
}
