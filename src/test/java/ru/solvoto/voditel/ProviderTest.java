/*
 * Exercises Provider through the application's ContentResolver. The last path segment after the
 * table URI decides the behaviour: queries on "1" register the cursor for change notifications,
 * queries on "2" do not, and queries on the bare table URI are refused. Inserts, bulk inserts,
 * updates, deletes and MIME types are checked for each URI, and the last test confirms a delete
 * through CustomAlertDialog and sees that row gone.
 */
package ru.solvoto.voditel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The content provider, and the confirmed delete that goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	/**
	 * The segment is a switch, not a row id: queries on either URI return every row.
	 */
	private static final Uri WATCH = Uri.withAppendedPath(Provider.TABLE_CONTENTURI, "1");
	private static final Uri NO_WATCH = Uri.withAppendedPath(Provider.TABLE_CONTENTURI, "2");
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static ContentValues volume(String volume) {
		ContentValues values = new ContentValues();
		values.put(Provider.COLUMN_VOL, volume);
		return values;
	}

	@Test
	public void insertThenQueryWatchedOrNotByTheLastPathSegment() {
		Uri row = resolver.insert(Provider.TABLE_CONTENTURI, volume("20"));
		// The first insert into the empty table comes back as the table URI with /1 appended.
		assertEquals(Provider.TABLE_CONTENTURI + "/1", row.toString());
		Cursor watched = resolver.query(WATCH, null, null, null, null);
		assertEquals(1, watched.getCount());
		// The watched query registers its own URI as the cursor's notification URI; the other
		// query leaves it null.
		assertEquals(WATCH, watched.getNotificationUri());
		Cursor notWatched = resolver.query(NO_WATCH, null, null, null, null);
		assertEquals(1, notWatched.getCount());
		assertNull(notWatched.getNotificationUri());
		assertThrows(IllegalArgumentException.class,
				() -> resolver.query(Provider.TABLE_CONTENTURI, null, null, null, null));
	}

	@Test
	public void bulkInsertReplacesAllRowsOnTheTableUriAndAddsOnAnother() {
		resolver.insert(Provider.TABLE_CONTENTURI, volume("20"));
		ContentValues[] rows = { volume("1"), volume("2") };
		// On the table URI, bulkInsert replaces the table: the earlier row is dropped, leaving 2.
		// On the other URI the 2 rows are added, making 4.
		assertEquals(2, resolver.bulkInsert(Provider.TABLE_CONTENTURI, rows));
		assertEquals(2, resolver.query(WATCH, null, null, null, null).getCount());
		assertEquals(2, resolver.bulkInsert(NO_WATCH, rows));
		assertEquals(4, resolver.query(WATCH, null, null, null, null).getCount());
	}

	@Test
	public void updateWorksOnTheTableUriAndTheWatchedOne() {
		resolver.insert(Provider.TABLE_CONTENTURI, volume("20"));
		// A null selection updates every row, one here, on the table URI and on the watched URI;
		// the other URI is refused.
		assertEquals(1, resolver.update(Provider.TABLE_CONTENTURI, volume("25"), null, null));
		assertEquals("25", Fixtures.fillUps().get(0).getVolume());
		assertEquals(1, resolver.update(WATCH, volume("27"), null, null));
		assertEquals("27", Fixtures.fillUps().get(0).getVolume());
		assertThrows(SQLiteException.class, () -> resolver.update(Provider.TABLE_CONTENTURI,
				volume("30"), "_id = ?", new String[] { "99" }));
		assertThrows(IllegalArgumentException.class,
				() -> resolver.update(NO_WATCH, volume("30"), null, null));
	}

	@Test
	public void deleteAndType() {
		resolver.insert(Provider.TABLE_CONTENTURI, volume("20"));
		// Delete is accepted on the unwatched URI and, with no selection, removes every row.
		assertEquals(1, resolver.delete(NO_WATCH, null, null));
		assertEquals(0, Fixtures.fillUps().size());
		assertEquals("vnd.android.cursor.dir/vnd.ru.solvoto.voditel.mytable",
				resolver.getType(Provider.TABLE_CONTENTURI));
		// Only the table URI has a MIME type; a URI with a segment gets null.
		assertNull(resolver.getType(NO_WATCH));
	}

	@Test
	public void confirmedDeleteRemovesThatRowThroughTheProvider() {
		long first = Fixtures.addFillUp("20", "1000", "12000", 0, 2026, null);
		long second = Fixtures.addFillUp("30", "1500", "12500", 0, 2026, null);
		// The dialog is given the row id as text. Confirming deletes just that row and leaves the
		// second.
		new CustomAlertDialog(Robolectric.setupActivity(MyDialog.class))
				.showAlertWithTwoButton(String.valueOf(first));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, Fixtures.fillUps().size());
		assertEquals(second, Fixtures.fillUps().get(0).getId());
	}
}
