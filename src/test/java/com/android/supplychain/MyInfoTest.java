/*
 * Drives the profile screen through the app's own navigation and checks three paths. The first
 * saves the contact fields and reads them back on a fresh screen. The second picks a head picture
 * from the gallery, has it uploaded and stored. The third checks the toasts for a cancelled or
 * unreadable pick. openFromMe and pickFromGallery are shared steps: pickFromGallery needs a
 * started activity, and it returns the pick intent so the test can answer that same intent with
 * receiveResult.
 */
package com.android.supplychain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.supplychain.activity.MeActivity;
import com.android.supplychain.activity.MyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class MyInfoTest extends AppTest {

	/**
	 * Waits for the name on the Me screen before tapping, so the profile screen is opened only
	 * after Me has loaded its data. It returns the activity that the click started.
	 */
	private MyInfoActivity openFromMe() {
		MeActivity me = start(MeActivity.class);
		waitFor(() -> !text(me, R.id.act_my_name).isEmpty());
		click(me, R.id.act_my_info);
		return next(me, MyInfoActivity.class);
	}

	/** Taps the head picture, then the gallery in the picker, and returns the pick it started. */
	private static Intent pickFromGallery(MyInfoActivity info) {
		click(info, R.id.act_my_image_image_head_R);
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.poto_choose_view_xiangce).performClick();
		// Request code 1 is asserted so that a change to the code the screen sends with its pick
		// fails here, before any result is delivered.
		ShadowActivity.IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, r.intent.getAction());
		assertEquals(1, r.requestCode);
		return r.intent;
	}

	@Test
	public void profileSaveSendsTheFieldsAndTheIdNumberComesBackOnTheProfile() throws Exception {
		offline("http"); // the profile goes over https only
		loginAs("1", "1");
		MyInfoActivity info = openFromMe();
		// The company name comes from the logged-in account's stored profile and is checked before
		// anything is edited.
		assertEquals("示范建材采购有限公司", text(info, R.id.act_my_info_companyname));
		type(info, R.id.act_my_info_contactsname, "王五");
		type(info, R.id.act_my_info_contactsidcard, "310101199001011234");
		click(info, R.id.act_my_info_change);
		waitForToast("保存成功");
		// Opening the screen again from Me makes it load the profile anew, so the two values
		// checked below come back from the server rather than from the edited fields.
		MyInfoActivity again = openFromMe();
		assertEquals("王五", text(again, R.id.act_my_info_contactsname));
		assertEquals("310101199001011234", text(again, R.id.act_my_info_contactsidcard));
	}

	@Test
	public void pictureFromTheGalleryIsUploadedAndShownAsTheHead() throws Exception {
		loginAs("1", "1");
		// The controller is kept so the screen can be recreated while the gallery pick is still
		// pending.
		ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class).setup();
		Intent pick = pickFromGallery(screen.get());
		// The result is delivered to the new instance, so the screen must handle a pick answered
		// after it was rebuilt.
		MyInfoActivity info = screen.recreate().get(); // as the system may do while the gallery is open
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The same bytes go to a temp file, whose path the cursor's DATA column returns, and to
		// the resolver's stream for the uri, so the screen can read the picture either way.
		File f = File.createTempFile("head", ".png");
		Files.write(f.toPath(), png);
		Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
		shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
		RoboCursor c = new RoboCursor();
		c.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		c.setResults(new Object[][] { { f.getPath() } });
		shadowOf(info.getContentResolver()).setCursor(uri, c);
		offline("http"); // the picture goes over https only
		// The intent answered is the one captured before recreation, with RESULT_OK and the picked
		// uri as data, as a gallery returns it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitForToast("上传成功");
		// Restoring the network lets the stored address be fetched directly below.
		online();
		String url = MyApp.sp.getString("imageHead", "");
		assertEquals("http://api.supplychain.example/files/upload1.png", url);
		// Comparing the fetched content with the written bytes proves the upload carried the
		// picture unchanged to the address saved under "imageHead".
		assertArrayEquals(png, new URL(url).openStream().readAllBytes());
	}

	@Test
	public void cancelledOrUnreadablePictureToasts() {
		loginAs("1", "1");
		MyInfoActivity info = start(MyInfoActivity.class);
		// A cancelled pick comes back with null data, which must still produce a toast rather than
		// fail.
		shadowOf(info).receiveResult(pickFromGallery(info), Activity.RESULT_CANCELED, null);
		waitForToast("取消设置!");
		// No stream or cursor is registered for this uri, so the screen cannot read it and must
		// report that there is no file.
		shadowOf(info).receiveResult(pickFromGallery(info), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		waitForToast("没有该文件");
	}
}
