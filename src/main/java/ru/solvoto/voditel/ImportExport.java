package ru.solvoto.voditel;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import ru.solvoto.voditel.db.DbHelper;

/**
 * Saves a copy of database "mydb" in the app's own external files folder, which needs no
 * permission, and puts it back. Each tells the user by a toast whether it worked.
 */
public class ImportExport {
	private static final String BACKUP_NAME = DbHelper.DB_NAME + ".backup";

	public static void exportDb(Context context) {
		boolean done = copy(context.getDatabasePath(DbHelper.DB_NAME), backupFile(context));
		Toast.makeText(context, done ? R.string.import_export_toast_exported
				: R.string.import_export_toast_export_failed, Toast.LENGTH_SHORT).show();
	}

	public static void restoreDb(Context context) {
		boolean done = copy(backupFile(context), context.getDatabasePath(DbHelper.DB_NAME));
		Toast.makeText(context, done ? R.string.import_export_toast_imported
				: R.string.import_export_toast_import_failed, Toast.LENGTH_SHORT).show();
	}

	private static File backupFile(Context context) {
		return new File(context.getExternalFilesDir(null), BACKUP_NAME);
	}

	private static boolean copy(File from, File to) {
		try (FileChannel source = new FileInputStream(from).getChannel();
				FileChannel target = new FileOutputStream(to).getChannel()) {
			target.transferFrom(source, 0, source.size());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
