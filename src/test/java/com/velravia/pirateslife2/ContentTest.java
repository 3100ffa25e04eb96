/*
 * Robolectric tests that drive the launch activity through the content-download prompt against the
 * local HTTP server from Content.serve, then check which package files end up on external storage.
 * Each test starts the activity through Screens, presses Yes or No on UnlockDownload, and reads
 * back the files, the top screen and the static UnlockDownload flags. Content.serve sets JVM-wide
 * proxy properties, so later tests would keep routing HTTP through this test's port unless
 * tearDown clears them. The UnlockDownload flags outlive a test, which is why some tests set them
 * by hand.
 */
package com.velravia.pirateslife2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velravia.pirateslife2.menus.MenuMain;

import java.io.File;
import java.nio.file.Files;

import net.robotmedia.billing.model.Transaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@After
	public void tearDown() {
		// Stops the server and also clears the proxy properties. A test that served with up=false
		// has already stopped its server, and stopServer skips a null server, so calling this
		// again is harmless.
		Content.stop();
	}

	/** Presses Yes and lets the download task run (on AsyncTask's own threads) until the screen closes. */
	private static void pressYesAndWait(Screens screens) throws Exception {
		// The prompt has to be the top screen when this helper is called.
		UnlockDownload prompt = screens.top(UnlockDownload.class);
		prompt.findViewById(R.id.yesButton).performClick();
		// Pressing Yes must hide both buttons and switch the background to the extracontent
		// drawable before any file arrives.
		assertEquals(View.GONE, prompt.findViewById(R.id.yesButton).getVisibility());
		assertEquals(View.GONE, prompt.findViewById(R.id.noButton).getVisibility());
		assertEquals(R.drawable.extracontent, shadowOf(((ImageView) prompt.findViewById(R.id.background)).getDrawable()).getCreatedFromResId());
		// Polls at most 1000 times with a 10 ms sleep, which is about 10 s of wall clock. The
		// sleep gives the AsyncTask threads real time to work, and screens.run(17) between sleeps
		// lets the prompt close once the task's result reaches it.
		for (int i = 0; i < 1000 && screens.find(UnlockDownload.class) != null; i++) {
			Thread.sleep(10);
			screens.run(17);
		}
		// If the loop runs out, the test fails here with this message instead of failing later on
		// missing files.
		assertNull("the prompt closes", screens.find(UnlockDownload.class));
	}

	@Test
	public void yesDownloadsTheFirstPackageAndTheMainMenuNoLongerAsks() throws Exception {
		Content.serve("stubs/server/www", true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		// No package file exists yet, so the prompt shown at launch is the one for the first
		// package.
		assertTrue(UnlockDownload.firstPackage);

		pressYesAndWait(screens);
		for (String name : Content.FIRST) {
			assertTrue(name, Content.file(name).isFile());
		}
		// The page decodes at 1280 by 752, so the served bytes were stored as a real image and not
		// as an empty placeholder like the ones Content.put makes.
		Bitmap page = BitmapFactory.decodeFile(Content.file("bookbritish").getPath());
		assertEquals(1280, page.getWidth());
		assertEquals(752, page.getHeight());
		// bookvoc belongs to FULL, and the first download must not fetch it.
		assertFalse(Content.file("bookvoc").exists());
		assertEquals("MenuMain", screens.top().getClass().getSimpleName());

		// A second launch finds the first package on disk and skips the prompt. New Game then goes
		// straight to character creation because the full game is not active.
		Screens again = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertFalse(again.opened.contains("UnlockDownload"));
		again.find(MenuMain.class).findViewById(R.id.newGameButton).performClick();
		again.settle();
		assertEquals("MenuCharacterCreation", again.top().getClass().getSimpleName());
	}

	@Test
	public void backIsSwallowedAndNoClosesWithoutDownloading() throws Exception {
		Content.serve("stubs/server/www", true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		UnlockDownload prompt = screens.top(UnlockDownload.class);

		// onKeyDown returns true for Back, and 100 ms later the prompt is still not finishing, so
		// Back is consumed without closing it.
		assertTrue(prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		screens.run(100);
		assertFalse(prompt.isFinishing());

		prompt.findViewById(R.id.noButton).performClick();
		screens.run(500);
		assertNull(screens.find(UnlockDownload.class));
		// No leaves nothing behind, not even the PiratesLife2 folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "PiratesLife2").exists());
	}

	@Test
	public void buyingTheFullGameDownloadsTheFullPackage() throws Exception {
		// Empty FIRST files make the launch skip the first-package prompt.
		Content.put(Content.FIRST);
		Content.serve("stubs/server/www", true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertFalse(screens.opened.contains("UnlockDownload"));
		// As left by a first-package download earlier in the same run.
		UnlockDownload.firstPackage = true;

		// The purchase callback is called directly. Because firstPackage is true, it must open the
		// prompt for the full package.
		screens.find(MenuMain.class).onPurchaseStateChanged("unlock", Transaction.PurchaseState.PURCHASED);
		screens.settle();
		pressYesAndWait(screens);
		for (String name : Content.FULL) {
			assertTrue(name, Content.file(name).isFile());
		}
		// booktrader stays at the 0 bytes Content.put gave it, so the full download does not
		// rewrite first-package files.
		assertEquals(0, Content.file("booktrader").length());
		assertTrue(SaveGame.currentSaveGame.playerActivatedFullGame);
	}

	@Test
	public void aBodyThatIsNoImageLeavesNoFileForEitherPackage() throws Exception {
		// The server root becomes the www folder on external storage, and its piratesassets
		// subfolder holds plain-text bodies for one file from each package.
		File assets = new File(Environment.getExternalStorageDirectory(), "www/piratesassets");
		assets.mkdirs();
		Files.write(new File(assets, "booktrader.jpg").toPath(), "Not found".getBytes());
		Files.write(new File(assets, "chapter31.jpg").toPath(), "Not found".getBytes());
		Content.serve(assets.getParent(), true);
		// As on a device, a body that is no image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);

		// The first download runs from the launch prompt and the second from the purchase. Neither
		// may leave a file whose body does not decode.
		pressYesAndWait(screens);
		screens.find(MenuMain.class).onPurchaseStateChanged("unlock", Transaction.PurchaseState.PURCHASED);
		screens.settle();
		pressYesAndWait(screens);
		assertFalse(Content.file("booktrader").exists());
		assertFalse(Content.file("chapter31").exists());
	}

	@Test
	public void serverDownLeavesTheFilesMissingAndAsksAgain() throws Exception {
		// With up=false the proxy points at the port of a server that is already stopped, so every
		// request fails.
		Content.serve("stubs/server/www", false);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);

		pressYesAndWait(screens);
		for (String name : Content.FIRST) {
			assertFalse(name, Content.file(name).exists());
		}

		Screens again = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		// The files are still missing, so the next launch asks again.
		assertEquals("UnlockDownload", again.top().getClass().getSimpleName());
	}
}
