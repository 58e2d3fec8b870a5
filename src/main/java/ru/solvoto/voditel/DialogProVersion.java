package ru.solvoto.voditel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The pro gate: says that the chosen feature belongs to the paid version, and opens nothing.
 */
public class DialogProVersion extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.dialog_pro_version_text);
		setContentView(text);
	}
}
