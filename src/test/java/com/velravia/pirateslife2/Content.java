package com.velravia.pirateslife2;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import server.ContentServer;

/** The content packages' files on external storage, and the content server stand-in, for tests. */
public class Content {

	public static final String[] FIRST = {"bookblackbeardinactive", "bookbonesinactive", "bookbritish", "bookbritishinactive",
			"bookfortbritishinactive", "bookfortspanishinactive", "bookfortvocinactive", "bookspanishinactive", "booktrader", "bookvocinactive"};
	public static final String[] FULL = {"bookblackbeard", "bookbones", "bookfortbritish", "bookfortspanish", "bookfortvoc", "bookspanish",
			"bookvoc", "chapter31", "chapter32", "chapter41", "chapter42", "chapter51", "chapter52", "chapter61", "chapter62", "chapter71",
			"chapter72", "chapter81", "chapter82", "chapter91", "chapter92", "chapter101", "chapter102"};

	private static HttpServer server;

	public static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), "PiratesLife2/" + name + ".jpg");
	}

	/** Puts empty package files on external storage, as an earlier download left them. */
	public static void put(String... names) throws IOException {
		for (String name : names) {
			file(name).getParentFile().mkdirs();
			file(name).createNewFile();
		}
	}

	/** Points downloads.example at the server stand-in serving the folder, or at a closed port when it is down. */
	public static void serve(String folder, boolean up) throws IOException {
		server = ContentServer.start(0, new File(folder));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		if (!up) {
			stopServer();
		}
	}

	public static void stop() {
		stopServer();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
