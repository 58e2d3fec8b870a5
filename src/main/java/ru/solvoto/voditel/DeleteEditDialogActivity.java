/*
 * Shows a two-entry list for one fill-up record whose id arrives as the "id" string extra. The
 * first entry deletes that record through FillUpDataSource, and the second opens EditRecord with
 * the same id. Either choice finishes this activity.
 */
package ru.solvoto.voditel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ru.solvoto.voditel.db.FillUpDataSource;

public class DeleteEditDialogActivity extends Activity {

	private ListView list;
	private String fillupId;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_delete_edit_dialog);

		// The order here fixes the click positions: 0 deletes and 1 edits.
		String[] actions = new String[] {
				getString(R.string.delete_edit_dialog_activity_del),
				getString(R.string.delete_edit_dialog_activity_edit)
		};

		fillupId = getIntent().getStringExtra("id");

		list = (ListView)findViewById(R.id.mylistview);

		ArrayAdapter<String> listViewAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, actions);
		list.setAdapter(listViewAdapter);


		list.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {

				switch(position){

				case 0:{
					FillUpDataSource datasource;
					datasource = new FillUpDataSource(context);
					datasource.open();
					datasource.deleteFillUp(fillupId);
					datasource.close();
					// finish runs after close, so the screen closes only once the delete call has
					// returned.
					finish();
					break;
				}

				case 1:{
					Intent intent = new Intent(context, EditRecord.class);
					intent.putExtra("id", fillupId);
					startActivity(intent);
					finish();
					break;
				}
				}  
			}
		});
	}
}
