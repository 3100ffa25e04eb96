package com.velravia.pirateslife2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the game's news feed (RSS 2.0) for the main menu: the title, description and enclosure
 * image of its first two items.
 */
public class RSSReader {

	private static final String FEED_URL = "http://downloads.example/piratesnews/rss.xml";

	public static boolean parsedXML;
	public static String rssTitle1, rssTitle2;
	public static String rssString1, rssString2;
	public static Bitmap rssImg1, rssImg2;

	/**
	 * Returns once the feed has been read, or has failed; a feed that cannot be had leaves every
	 * value as it was. The network is used on a thread of its own, as Android asks.
	 */
	public static void ParseXML() {
		Thread reader = new Thread(new Runnable() {
			public void run() {
				readFeed();
			}
		});
		reader.start();
		try {
			reader.join();
		} catch (InterruptedException e) {
			Log.e("RSSReader", "Interrupted", e);
		}
	}

	private static void readFeed() {
		try {
			InputStream is = new URL(FEED_URL).openStream();
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("item");
			is.close();
			Element first = (Element) items.item(0);
			Element second = (Element) items.item(1);
			Bitmap img1 = readImage(first);
			Bitmap img2 = readImage(second);
			rssTitle1 = readText(first, "title");
			rssTitle2 = readText(second, "title");
			rssString1 = readText(first, "description");
			rssString2 = readText(second, "description");
			rssImg1 = img1;
			rssImg2 = img2;
			parsedXML = true;
		} catch (Exception e) {
			Log.e("RSSReader", "The news feed could not be read", e);
		}
	}

	private static String readText(Element item, String tag) {
		return item.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static Bitmap readImage(Element item) throws Exception {
		Element enclosure = (Element) item.getElementsByTagName("enclosure").item(0);
		InputStream is = new URL(enclosure.getAttribute("url")).openStream();
		Bitmap image = BitmapFactory.decodeStream(is);
		is.close();
		return image;
	}
}
