/*
 * Drives the sell screen of MainActivity under Robolectric. Each test opens the screen, adds a
 * photo through the camera or through the SelectPhotoActivity album, and checks the toasts, the
 * photo grid and what reaches the backend. Camera results are handed in with receiveResult, after
 * the test has written the photo file itself. Album contents come from DeviceImages, which is
 * registered as the media provider before every test. The main looper is idled after each click
 * that posts work, so fragment changes and grid updates are in place before the asserts run.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.SelectPhotoActivity;
import com.jalsalio.watchtrade.fragment.personal.handler.PersonalHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.model.SellRecords;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SellTest extends AppTestBase {

	/** The device's image store as the album reads it. */
	public static class DeviceImages extends ContentProvider {
		/**
		 * Rows that query returns. The field is static, so a value set by one test stays for later
		 * tests in the same JVM. Left empty, it gives a cursor with no rows.
		 */
		static String[] paths = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column with one row per path, in the order of paths. The uri, projection,
			// selection, arguments and order are all ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		/** The media scan the platform asks for when a camera is given a file to write. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Always the same image uri, whatever method, argument or extras are passed.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void deviceImageStore() {
		Robolectric.buildContentProvider(DeviceImages.class).create("media");
	}

	/**
	 * Creates or overwrites a file under the external storage directory, making any missing parent
	 * folders, and fills it with text naming the file. Callers use the returned file's path.
	 */
	private static File photo(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(("jpeg bytes of " + name).getBytes());
		out.close();
		return file;
	}

	/**
	 * Idling the main looper lets the click's fragment transaction run. The sell fragment is then
	 * the one in main_non_bottom, read through MainActivity's static fragmentManager.
	 */
	private View openSellFromHome(MainActivity main) {
		main.findViewById(R.id.sold_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return MainActivity.fragmentManager.findFragmentById(R.id.main_non_bottom).getView();
	}

	private void addCameraPhoto(MainActivity main, View sell) throws Exception {
		takeCameraPhoto(main, sell, Activity.RESULT_OK);
	}

	/**
	 * The picker dialog's positive button leads to the camera, as the check on the intent action
	 * confirms. For RESULT_OK the photo file is written before the result arrives; for any other
	 * code no file is made. The result carries a null data intent, and the final idle lets the
	 * fragment update its grid.
	 */
	private void takeCameraPhoto(MainActivity main, View sell, int resultCode) throws Exception {
		sell.findViewById(R.id.sell_select_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		if (resultCode == Activity.RESULT_OK) {
			photo("watchtrade/upload/watchtrade1.jpg");
		}
		shadowOf(main).receiveResult(camera.intent, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Submit checks its inputs in a fixed order. With no photo it asks for one, and a cancelled
	 * camera adds nothing to the grid. With a photo but an empty contact it asks for contact
	 * details, and 12345 is rejected as an invalid contact.
	 */
	@Test
	public void submitChecksPhotoThenContactThenPhone() throws Exception {
		MainActivity main = launchToMain();
		View sell = openSellFromHome(main);
		// Opened from home, sold_info shows and main_left_img stays hidden. When the screen is
		// opened from the side menu, the album test expects main_left_img to be visible.
		assertEquals(View.VISIBLE, sell.findViewById(R.id.sold_info).getVisibility());
		assertEquals(View.GONE, sell.findViewById(R.id.main_left_img).getVisibility());
		sell.findViewById(R.id.sell_submit).performClick();
		assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
		takeCameraPhoto(main, sell, Activity.RESULT_CANCELED);
		assertEquals(0, ((GridView) sell.findViewById(R.id.grid)).getAdapter().getCount());
		addCameraPhoto(main, sell);
		assertEquals(1, ((GridView) sell.findViewById(R.id.grid)).getAdapter().getCount());
		sell.findViewById(R.id.sell_submit).performClick();
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		((EditText) sell.findViewById(R.id.connect_content)).setText("12345");
		sell.findViewById(R.id.sell_submit).performClick();
		assertEquals("请填写正确的联系方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumPhotosComeBackAndCanBeSelectedAndDeleted() throws Exception {
		// Both photos exist before launch, so the album's query already returns two rows. The sell
		// screen is then reached through item 1 of the left category list.
		DeviceImages.paths = new String[] { photo("DCIM/a.jpg").getPath(), photo("DCIM/b.jpg").getPath() };
		MainActivity main = launchToMain();
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		View sell = MainActivity.fragmentManager.findFragmentById(R.id.main_non_bottom).getView();
		assertEquals(View.VISIBLE, sell.findViewById(R.id.main_left_img).getVisibility());
		sell.findViewById(R.id.sell_select_img).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button chooses the album instead of the camera.
		pick.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Main is paused while the album is in front and resumed only after the album finishes.
		// The grid is read after that resume and an idle.
		mainController.pause();
		SelectPhotoActivity album = startNext(SelectPhotoActivity.class);
		GridView photos = (GridView) album.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Selects the second photo; sure_select then confirms the choice and finishes the album.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		album.findViewById(R.id.sure_select).performClick();
		assertTrue(album.isFinishing());
		mainController.resume();

		GridView grid = (GridView) sell.findViewById(R.id.grid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getAdapter().getCount());
		// Clicking a grid item shows its delete icon and gives its image a background. Clicking
		// delete then removes the only photo.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View item = grid.getChildAt(0);
		assertEquals(View.VISIBLE, item.findViewById(R.id.delete).getVisibility());
		assertNotNull(item.findViewById(R.id.ItemImage).getBackground());
		item.findViewById(R.id.delete).performClick();
		assertEquals(0, grid.getAdapter().getCount());
	}

	/**
	 * Logs in first against the test server, so the sell form starts with the account's mobile in
	 * the contact field. A successful submit clears the contact and name fields. The server then
	 * holds one sale whose title is the server's prefix plus the name given.
	 */
	@Test
	public void goodSubmitUploadsPhotosAsSaleRecord() throws Exception {
		assertTrue(new SettingHttpHandler().login("13800000001", "secret123").flag);
		MainActivity main = launchToMain();
		View sell = openSellFromHome(main);
		assertEquals("13800000001", text(sell, R.id.connect_content));
		addCameraPhoto(main, sell);
		((EditText) sell.findViewById(R.id.name_content)).setText("王先生");
		sell.findViewById(R.id.sell_submit).performClick();
		waitForToast("提交成功，我们会尽快与您联系");
		assertEquals("", text(sell, R.id.connect_content));
		assertEquals("", text(sell, R.id.name_content));
		// Reads the sale list from the backend through the app's own handler, without going
		// through the UI.
		SellRecords records = (SellRecords) new PersonalHttpHandler().sellRecordList("1").object;
		assertEquals(1, records.sellRecordList.size());
		assertEquals("寄售：王先生", records.sellRecordList.get(0).getTitle());

		// The same sale must also open as goods from the Me page's sales list. The detail shows
		// its name and one entry in its list, matching the single photo sent. The server must also
		// have seen a detail request for the record's goods number and user U1001.
		ListView sales = openList(openMe(main), R.id.personal_item2);
		sales.performItemClick(sales.getChildAt(1), 1, 1);
		View detail = shown().getView();
		waitUntil("consigned goods", () -> text(detail, R.id.goods_detail_name).equals("寄售：王先生"));
		assertEquals(1, ((ListView) detail.findViewById(R.id.listview_list)).getAdapter().getCount());
		assertTrue(server.getRequests().contains("/api/goods!goods_detail.do?goodsNo=" + records.sellRecordList.get(0).getGoodsNo() + "&userNo=U1001"));
	}
}
