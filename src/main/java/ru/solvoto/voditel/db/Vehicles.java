package ru.solvoto.voditel.db;

/**
 * One row of table "vehicles".
 */
public class Vehicles {
	private String name;

	Vehicles(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
