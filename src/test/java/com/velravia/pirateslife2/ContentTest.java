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

import com.sun.net.httpserver.HttpServer;
import com.velravia.pirateslife2.menus.MenuMain;

import java.io.File;
import java.io.FileOutputStream;

import net.robotmedia.billing.model.Transaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	private static final String[] FIRST = {"bookblackbeardinactive", "bookbonesinactive", "bookbritish", "bookbritishinactive",
			"bookfortbritishinactive", "bookfortspanishinactive", "bookfortvocinactive", "bookspanishinactive", "booktrader", "bookvocinactive"};
	private static final String[] FULL = {"bookblackbeard", "bookbones", "bookfortbritish", "bookfortspanish", "bookfortvoc", "bookspanish",
			"bookvoc", "chapter31", "chapter32", "chapter41", "chapter42", "chapter51", "chapter52", "chapter61", "chapter62", "chapter71",
			"chapter72", "chapter81", "chapter82", "chapter91", "chapter92", "chapter101", "chapter102"};

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Points downloads.example at the content server stand-in (or at a closed port when the server is down). */
	private void contentServer(boolean up) throws Exception {
		server = ContentServer.start(0, new File("stubs/server/www"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		if (!up) {
			server.stop(0);
			server = null;
		}
	}

	private static File content(String name) {
		return new File(Environment.getExternalStorageDirectory(), "PiratesLife2/" + name + ".jpg");
	}

	/** Presses Yes and lets the download task run (on AsyncTask's own threads) until the screen closes. */
	private static void pressYesAndWait(Screens screens) throws Exception {
		UnlockDownload prompt = screens.top(UnlockDownload.class);
		prompt.findViewById(R.id.yesButton).performClick();
		assertEquals(View.GONE, prompt.findViewById(R.id.yesButton).getVisibility());
		assertEquals(View.GONE, prompt.findViewById(R.id.noButton).getVisibility());
		assertEquals(R.drawable.extracontent, shadowOf(((ImageView) prompt.findViewById(R.id.background)).getDrawable()).getCreatedFromResId());
		for (int i = 0; i < 1000 && screens.find(UnlockDownload.class) != null; i++) {
			Thread.sleep(10);
			screens.run(17);
		}
		assertNull("the prompt closes", screens.find(UnlockDownload.class));
	}

	@Test
	public void yesDownloadsTheFirstPackageAndTheMainMenuNoLongerAsks() throws Exception {
		contentServer(true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertTrue(UnlockDownload.firstPackage);

		pressYesAndWait(screens);
		for (String name : FIRST) {
			assertTrue(name, content(name).isFile());
		}
		Bitmap page = BitmapFactory.decodeFile(content("bookbritish").getPath());
		assertEquals(1280, page.getWidth());
		assertEquals(752, page.getHeight());
		assertFalse(content("bookvoc").exists());
		assertEquals("MenuMain", screens.top().getClass().getSimpleName());

		Screens again = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertFalse(again.opened.contains("UnlockDownload"));
		again.find(MenuMain.class).findViewById(R.id.newGameButton).performClick();
		again.settle();
		assertEquals("MenuCharacterCreation", again.top().getClass().getSimpleName());
	}

	@Test
	public void backIsSwallowedAndNoClosesWithoutDownloading() throws Exception {
		contentServer(true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		UnlockDownload prompt = screens.top(UnlockDownload.class);

		assertTrue(prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		screens.run(100);
		assertFalse(prompt.isFinishing());

		prompt.findViewById(R.id.noButton).performClick();
		screens.run(500);
		assertNull(screens.find(UnlockDownload.class));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "PiratesLife2").exists());
	}

	@Test
	public void buyingTheFullGameDownloadsTheFullPackage() throws Exception {
		for (String name : FIRST) {
			content(name).getParentFile().mkdirs();
			new FileOutputStream(content(name)).close();
		}
		contentServer(true);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertFalse(screens.opened.contains("UnlockDownload"));
		// As left by a first-package download earlier in the same run.
		UnlockDownload.firstPackage = true;

		screens.find(MenuMain.class).onPurchaseStateChanged("unlock", Transaction.PurchaseState.PURCHASED);
		screens.settle();
		pressYesAndWait(screens);
		for (String name : FULL) {
			assertTrue(name, content(name).isFile());
		}
		assertEquals(0, content("booktrader").length());
		assertTrue(SaveGame.currentSaveGame.playerActivatedFullGame);
	}

	@Test
	public void serverDownLeavesTheFilesMissingAndAsksAgain() throws Exception {
		contentServer(false);
		Screens screens = new Screens().start(PiratesLifeTheLostChaptersActivity.class);

		pressYesAndWait(screens);
		for (String name : FIRST) {
			assertFalse(name, content(name).exists());
		}

		Screens again = new Screens().start(PiratesLifeTheLostChaptersActivity.class);
		assertEquals("UnlockDownload", again.top().getClass().getSimpleName());
	}
}
