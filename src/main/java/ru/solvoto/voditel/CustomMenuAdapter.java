/*
 * Array adapter that shows each string of the given array as the text of a
 * custom_mydialog_listview row.
 */
package ru.solvoto.voditel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomMenuAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	public CustomMenuAdapter(Context context, String[] values) {
		super(context, R.layout.custom_mydialog_listview, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// A new row is inflated on every call instead of reusing convertView; passing parent with
		// false applies its layout parameters without attaching the row twice.
		View rowView = inflater.inflate(R.layout.custom_mydialog_listview, parent, false);
		

		TextView textView = (TextView) rowView.findViewById(R.id.textView1);
		

		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		textView.setText(values[position]);

		return rowView;
	}
}
