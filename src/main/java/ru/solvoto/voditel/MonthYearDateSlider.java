/*
 * Shows a month picker with month names and a year picker from 1990 to 2100, both set from the
 * passed date. The set button writes the chosen year and month with day 1 into that same Calendar,
 * then DateSlider.setDate hands it to the listener and dismisses the dialog.
 */
package ru.solvoto.voditel;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Picks a month and a year, starting from the given date. The chosen date is the first day of
 * that month.
 */
public class MonthYearDateSlider extends DateSlider {

	public MonthYearDateSlider(Context context, OnDateSetListener onDateSetListener, Calendar date) {
		super(context, onDateSetListener, date);
		setContentView(R.layout.month_year_slider);

		final NumberPicker monthPicker = (NumberPicker) findViewById(R.id.monthPicker);
		monthPicker.setMinValue(Calendar.JANUARY);
		monthPicker.setMaxValue(Calendar.DECEMBER);
		// JANUARY to DECEMBER are 0 to 11, so the picker value is the Calendar month; getMonths
		// may return a thirteenth entry, which copyOf cuts to match the twelve values.
		monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
		monthPicker.setValue(date.get(Calendar.MONTH));

		final NumberPicker yearPicker = (NumberPicker) findViewById(R.id.yearPicker);
		yearPicker.setMinValue(1990);
		yearPicker.setMaxValue(2100);
		yearPicker.setValue(date.get(Calendar.YEAR));

		findViewById(R.id.buttonSet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's Calendar is changed in place; its time of day is left as it was.
				MonthYearDateSlider.this.date.set(yearPicker.getValue(), monthPicker.getValue(), 1);
				setDate();
			}
		});
	}
}
