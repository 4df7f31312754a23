/*
 * Opens the collage screen with a type and a picture link and runs the queued work. Each test then
 * clicks, touches and feeds back activity results as a user would. The checks cover frame sizes,
 * layer order, slot enabling, style rebuilds and the save flow, read from the activity's fields
 * and Robolectric's shadows. Each test opens its own activity through open(), which also keeps the
 * controller for later lifecycle steps.
 */
package com.telvivo.magzine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gobal.funny.R;
import com.gobal.funny.SaveActivity;
import com.lib.SandboxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage screen, driven as a user drives it. The display is Robolectric's default,
 * 320 pixels wide; type 1's backgrounds are 80x100 and type 3's 100x80.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMagazineActivityTest {

	/**
	 * Kept from the last open() so a test can drive the rest of the lifecycle.
	 */
	private ActivityController<MainMagazineActivity> controller;

	private MainMagazineActivity open(int type, String link) {
		// Runs AsyncTask background work on the calling thread, so a picture load completes inside
		// the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent intent = new Intent().putExtra("type", type).putExtra("link", link);
		controller = Robolectric.buildActivity(MainMagazineActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs main-looper tasks due within the next second, delayed posts included, so clicks and
		// loads settle before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void click(MainMagazineActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static String picture() throws Exception {
		File file = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		// A real 40x30 PNG, passed as a file Uri string so the screen can open it.
		return Uri.fromFile(file).toString();
	}

	private static SandboxView sandbox(CustomLayout layer) {
		// Each slot layer holds its SandboxView as its first child.
		return (SandboxView) layer.getChildAt(0);
	}

	private static int[] bitmapSize(SandboxView view) {
		BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
		return new int[] {drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight()};
	}

	private static float[] values(SandboxView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	private static void touch(View view, int action, float x, float y) {
		// A single-pointer event at x,y in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void typeOneOpensAFrameSizedByItsBackgroundWithTwoLayers() {
		MainMagazineActivity activity = open(1, null);

		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) activity.layoutSave.getLayoutParams();
		// 80x100: ratio 0.8, so 0.9 of the width and the height from the ratio
		assertEquals(288, frame.width);
		// 320 x 0.9 = 288 wide, and 288 / 0.8 = 360 high.
		assertEquals(360, frame.height);
		// Two slot layers sit under one overlay: each CustomLayout is wrapped in its own parent,
		// and the overlay with the bitmap background comes last, so it draws on top.
		assertEquals(3, activity.layoutSave.getChildCount());
		assertSame(activity.layoutCustom1.getParent(), activity.layoutSave.getChildAt(0));
		assertSame(activity.layoutCustom2.getParent(), activity.layoutSave.getChildAt(1));
		assertTrue(activity.layoutSave.getChildAt(2).getBackground() instanceof BitmapDrawable);
		assertEquals(Color.BLACK, ((ColorDrawable) activity.layoutSave.getBackground()).getColor());
		assertEquals(View.VISIBLE, activity.pic1Text.getVisibility());
		assertSame(activity.remindAction, activity.pic1Text.getAnimation());
		assertEquals(View.GONE, activity.pic2Text.getVisibility());
		assertEquals(11, activity.layout_style_contain.getChildCount());
	}

	@Test
	public void typesOfSeveralSlotsShowTheirLabelsAndStyles() {
		// For each type from 2, the number of visible slot labels and the number of style buttons;
		// the row is picked by type - 2.
		int[][] labelsAndStyles = {{2, 14}, {3, 2}, {4, 1}};
		for (int type = 2; type <= 4; type++) {
			MainMagazineActivity activity = open(type, null);
			View[] labels = {activity.pic1Text, activity.pic2Text, activity.pic3Text, activity.pic4Text};
			for (int i = 0; i < 4; i++) {
				assertEquals("type " + type + " Pic " + (i + 1), i < labelsAndStyles[type - 2][0],
						labels[i].getVisibility() == View.VISIBLE);
			}
			assertEquals(labelsAndStyles[type - 2][1], activity.layout_style_contain.getChildCount());
			assertEquals("only the overlay", 1, activity.layoutSave.getChildCount());
			if (type == 3) {
				// 100x80: ratio 1.25 takes 0.98 of the width
				FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) activity.layoutSave.getLayoutParams();
				// 320 x 0.98 = 313.6, kept as 313; 313 / 1.25 = 250.4, kept as 250.
				assertEquals(313, frame.width);
				assertEquals(250, frame.height);
			}
		}
	}

	@Test
	public void aStyleButtonRebuildsTheFrameInThatStyle() throws Exception {
		MainMagazineActivity activity = open(1, picture());
		click(activity, R.id.textStyle);
		assertEquals(View.VISIBLE, activity.layout_stylet.getVisibility());
		assertEquals(View.GONE, activity.layout_frame_feature.getVisibility());
		FrameLayout before = activity.layoutSave;

		// The third style button is style 3, which the toast names.
		activity.layout_style_contain.getChildAt(2).performClick();
		idle();

		assertEquals("3", ShadowToast.getTextOfLatestToast());
		// A new frame object shows that the frame is rebuilt rather than edited in place.
		assertNotSame(before, activity.layoutSave);
		// style 3 sizes the sharp copy 0.8 of the frame
		assertArrayEquals(new int[] {230, 288}, bitmapSize(sandbox(activity.layoutCustom2)));
		click(activity, R.id.textDoneChangeStyle);
		assertEquals(View.GONE, activity.layout_stylet.getVisibility());
		assertEquals(View.VISIBLE, activity.layout_frame_feature.getVisibility());
	}

	@Test
	public void choosingASlotMarksItAndEnablesOnlyItsSandbox() throws Exception {
		MainMagazineActivity activity = open(1, picture());
		assertFalse(activity.san1.isEnabled());

		// Clicked without idle(), so the checks below hold right after the click.
		activity.findViewById(R.id.textPic1).performClick();

		assertEquals(Color.GREEN, activity.pic1Text.getCurrentTextColor());
		assertEquals(Color.WHITE, activity.pic2Text.getCurrentTextColor());
		assertSame(activity.rotateAction, activity.layoutCustom1.getAnimation());
		assertTrue(activity.san1.isEnabled());
		assertFalse(activity.san2.isEnabled());
		assertEquals(View.VISIBLE, activity.layout_image_feature.getVisibility());
		assertEquals(View.GONE, activity.layout_frame_feature.getVisibility());
		// Choosing the slot stops the reminder animation the label had on opening.
		assertEquals(null, activity.pic1Text.getAnimation());
	}

	@Test
	public void aPickedPictureFillsBothLayersBlurredBehindAndSharpInTheShape() throws Exception {
		MainMagazineActivity activity = open(1, null);
		click(activity, R.id.textPic1);
		click(activity, R.id.textChangeImage);

		// The pick goes to the gallery's image list with request code 1; the result fed back
		// carries a new picture's Uri.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		assertEquals(1, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, MainMagazineActivity.RESULT_OK,
				new Intent().setData(Uri.parse(picture())));
		idle();

		// The loading dialog is gone once the load has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The blurred copy behind covers the whole 288x360 frame.
		assertArrayEquals(new int[] {288, 360}, bitmapSize(sandbox(activity.layoutCustom1)));
		// style 1 sizes the sharp copy 0.55 of the frame
		assertArrayEquals(new int[] {158, 198}, bitmapSize(sandbox(activity.layoutCustom2)));
		assertSame(activity.san1, sandbox(activity.layoutCustom1));
		assertTrue("the chosen slot", activity.san1.isEnabled());
		assertFalse(activity.san2.isEnabled());
	}

	@Test
	public void anUnreadablePictureLeavesBothLayersEmpty() {
		// A file Uri with nothing behind it, so the load yields no bitmap.
		MainMagazineActivity activity = open(1, "file:///no/such/picture.png");

		// Even then the dialog is dismissed and neither layer gets a sandbox.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, activity.layoutCustom1.getChildCount());
		assertEquals(0, activity.layoutCustom2.getChildCount());
	}

	@Test
	public void onlyTheChosenSlotFollowsADragAndAPinch() throws Exception {
		MainMagazineActivity activity = open(1, picture());
		click(activity, R.id.textPic1);
		// A copy of the unchosen slot's matrix, used to show that the gestures leave it unchanged.
		float[] sharp = values(activity.san2);

		// Sent to the whole frame: the disabled sandbox returns false, so the touch falls through
		// to san1.
		touch(activity.layoutSave, MotionEvent.ACTION_DOWN, 100, 100);
		touch(activity.layoutSave, MotionEvent.ACTION_MOVE, 120, 140);
		touch(activity.layoutSave, MotionEvent.ACTION_UP, 120, 140);

		// The pan adds exactly the finger's 20 and 40, so the start translation here is 0.
		assertEquals(20, values(activity.san1)[Matrix.MTRANS_X], 0.01);
		assertEquals(40, values(activity.san1)[Matrix.MTRANS_Y], 0.01);
		assertArrayEquals(sharp, values(activity.san2), 0);

		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		float[][] fingers = {{100, 100, 120, 100}, {100, 100, 140, 100}};
		// Pointer index 1 goes down first, setting a spacing of 20; the move then spreads the
		// fingers to 40.
		int[] actions = {MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				MotionEvent.ACTION_MOVE};
		for (int i = 0; i < 2; i++) {
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			at[0].x = fingers[i][0];
			at[0].y = fingers[i][1];
			at[1].x = fingers[i][2];
			at[1].y = fingers[i][3];
			// Sent straight to san1, with two pointers of ids 0 and 1.
			activity.san1.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// the fingers moved from 20 to 40 apart
		assertEquals(2, values(activity.san1)[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void doneLeavesNoSlotEditable() throws Exception {
		MainMagazineActivity activity = open(1, picture());
		click(activity, R.id.textPic1);

		click(activity, R.id.textDoneImage);

		assertEquals(Color.WHITE, activity.pic1Text.getCurrentTextColor());
		assertFalse(activity.san1.isEnabled());
		assertFalse(activity.san2.isEnabled());
		assertEquals(View.GONE, activity.layout_image_feature.getVisibility());
		assertEquals(View.VISIBLE, activity.layout_frame_feature.getVisibility());
	}

	@Test
	public void saveWritesAJpegAndShowsIt() {
		MainMagazineActivity activity = open(1, null);

		click(activity, R.id.textSave);

		// The screen writes into a "FUNNY EFFECT" folder under external storage; one new .jpg with
		// data is expected.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "FUNNY EFFECT").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertTrue(saved[0].length() > 0);
		// The file is announced to the media scanner with its file Uri, and SaveActivity is
		// started with its path.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(saved[0].getPath(), shown.getStringExtra("linksave"));
	}

	@Test
	public void aSecondSaveInTheSameSecondKeepsTheFirst() {
		MainMagazineActivity activity = open(1, null);

		click(activity, R.id.textSave);
		// Both saves fall within one second; two files show that the second does not overwrite the
		// first.
		click(activity, R.id.textSave);

		assertEquals(2, new File(Environment.getExternalStorageDirectory(), "FUNNY EFFECT").list().length);
	}

	@Test
	public void aFailedSaveHandsOnAnEmptyPath() throws Exception {
		MainMagazineActivity activity = open(1, null);
		// a plain file where the folder should be
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FUNNY EFFECT").createNewFile());

		// Creating the folder fails, so the save hands SaveActivity an empty path and sends no
		// scanner broadcast.
		click(activity, R.id.textSave);

		assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("linksave"));
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void backFinishesTheScreen() {
		MainMagazineActivity activity = open(2, null);

		click(activity, R.id.textBack);

		assertTrue(activity.isFinishing());
		// finish() only marks the activity as finishing here; the controller then runs pause, stop
		// and destroy so the screen's teardown runs.
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
