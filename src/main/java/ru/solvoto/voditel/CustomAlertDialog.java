/*
 * Builds confirmation and option dialogs on a given Context and runs the chosen action only from
 * the positive button. The String overload deletes one row through the content provider. The int
 * overload picks by id between clearing all fill-ups, restoring the database with ImportExport,
 * and a one-item checkbox list for saving geo data. The checkbox state is read from the shared
 * preferences file in the constructor and written back only when OK is pressed.
 */
package ru.solvoto.voditel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import ru.solvoto.voditel.db.FillUpDataSource;

public class CustomAlertDialog{

	Context context;
	SharedPreferences settings;
	/**
	 * Name of the shared preferences file; Calculator opens the same file for its spinner
	 * positions.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	final CharSequence[] items = new CharSequence[1]; // Массив для диалогового окна с чекбоксами
	/**
	 * Sized from items, so it holds one flag, which setMultiChoiceItems receives as the initial
	 * checked state.
	 */
	boolean[] itemsChecked = new boolean[items.length];

	/**
	 * Конструктор класса CustomAlertDialog
	 */
	public CustomAlertDialog(Context c){
		context = c;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key defaults to true, so the box starts checked until the user saves
		// otherwise.
		itemsChecked[0] = settings.getBoolean("savingGeoData", true);
	}
	/**
	 * Перегруженый метод класса CustomAlertDialog (параметр String)
	 * @param rowId  id записи для удаления
	 */
	public void showAlertWithTwoButton(final String rowId){
		AlertDialog.Builder alertDialog= new AlertDialog.Builder(context);

		alertDialog.setTitle(context.getString(R.string.customalert_activity_text_confirm));
		alertDialog.setMessage(context.getString(R.string.customalert_activity_text_deleterecord));
		alertDialog.setIcon(R.drawable.ic_menu_example);
		alertDialog.setPositiveButton(context.getString(R.string.customalert_activity_text_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The id is passed as a selection argument bound to the placeholder, not spliced
				// into the where clause.
				context.getContentResolver().delete(Provider.TABLE_CONTENTURI, 
						"_id = ?",
						new String[] {rowId});
				
			}
		});
		alertDialog.setNegativeButton(context.getString(R.string.customalert_activity_text_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		alertDialog.show();
	}

	/**
	 * Перегруженый метод класса CustomAlertDialog (параметр int)
	 * @param id  тип диалогового окна
	 */
	public void showAlertWithTwoButton(int id){
		AlertDialog.Builder alertDialog= new AlertDialog.Builder(context);

		// Any id other than 1, 2 or 3 reaches show with nothing set on the builder.
		switch(id){
		case 1:{
			alertDialog.setTitle(context.getString(R.string.customalert_activity_text_confirm));
			alertDialog.setMessage(context.getString(R.string.customalert_activity_text_cleardb));
			alertDialog.setIcon(R.drawable.ic_menu_example);
			alertDialog.setPositiveButton(context.getString(R.string.customalert_activity_text_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The datasource is opened just for the delete and closed right after it; the
					// toast follows the call.
					FillUpDataSource datasource = new FillUpDataSource(context);
					datasource.open();
					datasource.deleteAllFillUps();
					datasource.close();
					Toast.makeText(context, context.getString(R.string.customalert_activity_toast_clearsuccess), Toast.LENGTH_SHORT).show();
				}
			});
			alertDialog.setNegativeButton(context.getString(R.string.customalert_activity_text_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		}

		case 2:{
			alertDialog.setTitle(context.getString(R.string.customalert_activity_text_confirm));
			alertDialog.setMessage(context.getString(R.string.customalert_activity_text_importconfirm));
			alertDialog.setIcon(R.drawable.ic_menu_import);
			alertDialog.setPositiveButton(context.getString(R.string.customalert_activity_text_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ImportExport.restoreDb(context);
				}
			});
			alertDialog.setNegativeButton(context.getString(R.string.customalert_activity_text_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		}

		case 3:{
			items[0] = context.getString(R.string.customalert_activity_array_georecord);

			alertDialog.setTitle(context.getString(R.string.customalert_activity_text_choose));
			alertDialog.setMultiChoiceItems(items, itemsChecked, new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Toggles change the in-memory array at once, even if the dialog is then
					// dismissed without OK; only OK persists them, and this dialog has no cancel
					// button.
					itemsChecked[which] = isChecked;
				}
			});
			alertDialog.setPositiveButton(context.getString(R.string.customalert_activity_text_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = settings.edit();
					// Index 0 is the single geo-data option.
					editor.putBoolean("savingGeoData", itemsChecked[0]);
					editor.commit();
				}
			});

			break;
		}
		}
		alertDialog.show();
	}
}
