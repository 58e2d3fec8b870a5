package ru.solvoto.voditel;

import android.app.Application;
import android.widget.Spinner;

/**
 * The application. Holds the vehicle spinner of MainActivity, which History and
 * StatisticActivity fill and listen to.
 */
public class VoditelPro extends Application {
	private Spinner spinner;

	public Spinner getSpinner() {
		return spinner;
	}

	public void setSpinner(Spinner spinner) {
		this.spinner = spinner;
	}
}
