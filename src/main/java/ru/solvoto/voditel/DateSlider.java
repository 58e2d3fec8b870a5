package ru.solvoto.voditel;

import android.app.Dialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A dialog that picks a date and hands it to its OnDateSetListener.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private OnDateSetListener onDateSetListener;
	protected Calendar date;

	public DateSlider(Context context, OnDateSetListener onDateSetListener, Calendar date) {
		super(context);
		this.onDateSetListener = onDateSetListener;
		this.date = date;
	}

	/**
	 * Hands the chosen date to the listener and closes the dialog.
	 */
	protected void setDate() {
		onDateSetListener.onDateSet(this, date);
		dismiss();
	}
}
