/*
 * Shows a prompt offering extra image content and, if the user accepts, fetches a fixed list of
 * JPEG images over HTTP into a PiratesLife2 folder on external storage, then closes itself. The
 * yes button swaps the background, hides both buttons and calls pressedOk, which picks one of two
 * background tasks by the static firstPackage flag; the no button just finishes the activity. Each
 * task skips files that already exist, downloads the rest one after another, sets the shared
 * static isDone flag around its run and finishes the activity from onPostExecute. Menu music
 * pauses and resumes with this screen unless MenuStateMachine reports a menu change.
 */
package com.velravia.pirateslife2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UnlockDownload extends Activity {
	private ImageButton yesButton;
	private ImageButton noButton;
	private ImageView backgroundImage;
	/**
	 * Public shared progress flag: each download task clears it in onPreExecute and sets it at the
	 * end of doInBackground, whether or not individual files were fetched.
	 */
	public static boolean isDone = false;
	/**
	 * Read by pressedOk: true selects the ten-file DownloadFirstPackage list, false the 23-file
	 * Download list.
	 */
	public static boolean firstPackage = false ;
	public static boolean secondPackage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Build.VERSION.SDK holds the API level as a string, so a device on API 12 parses to the
		// int 12.
		int api = new Integer(Build.VERSION.SDK).intValue();
		// Only API levels 11, 12 and 13 take the tablet layout; 10 and below, and 14 and above,
		// use the default one.
		if (api > 10 && api < 14) {
			setContentView(R.layout.downloading_tablet);
		} else {
			setContentView(R.layout.downloading);
		}
		
		//fill the whole screen
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	
	/**
	 * Views are looked up and listeners attached on every start, after onCreate has set the
	 * content view; findViewById would return null before that.
	 */
	public void onStart() {
		super.onStart();
		
		//imageviews
		backgroundImage = (ImageView) findViewById(R.id.background);
		
		//buttons
		yesButton = (ImageButton) findViewById(R.id.yesButton);				
		// Hiding both buttons before starting a task means a second press cannot launch another
		// download; noButton is read here at click time, by which point the assignment below has
		// run.
		yesButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				   backgroundImage.setImageResource(R.drawable.extracontent);
				   yesButton.setVisibility(View.GONE);
				   noButton.setVisibility(View.GONE);
				   pressedOk();
			}
		});
		
		noButton = (ImageButton) findViewById(R.id.noButton);				
		// Declining closes the activity without touching isDone or any files.
		noButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				   finish();
			}
		});

	}	
	
	/**
	 * A new task object is built on each call because an AsyncTask instance can be executed only
	 * once; execute must run on the UI thread, which holds for the click handler that calls this.
	 */
	public void pressedOk() {
		if(firstPackage) {
			new DownloadFirstPackage().execute();			
		} else {
			new Download().execute();
		}		
	}
	
	/**
	 * Consumes the first Back press (repeat count 0) by returning true, so Back does not close
	 * this screen, including while a download runs; repeat events from a held key and all other
	 * keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	//when menu is hidden
	protected void onPause() {
		
		// While MenuStateMachine.mChangingMenu is set the music is left playing; otherwise it is
		// paused while this screen is hidden.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.pause();

		super.onPause(); 
	}
	
	//when menu is visible
	protected void onResume() {
		
		// The flag is read before it is reset, so a flagged menu change skips the play call once;
		// after the reset, the next pause and resume of this screen control the music again.
		if (!MenuStateMachine.mChangingMenu)
			MenuStateMachine.mMusic.play();

		MenuStateMachine.mChangingMenu = false;
		super.onResume(); 
	}
		
	/**
	 * Background task for the main list of 23 images: it takes no input, publishes no progress and
	 * returns a Boolean result.
	 */
	private class Download extends AsyncTask<Void, Boolean, Boolean>{	
		private final String PATH = "/data/data/com.velravia.pirateslife2/";
					
		/**
		 * Fetches one file from the fixed base address plus downloadUrl, decodes it into a Bitmap
		 * and writes it re-encoded as JPEG to PiratesLife2/fileName on external storage. Network
		 * and decoding errors are caught and logged here, so the caller always goes on to the next
		 * file; the saved bytes are a re-encoding, not a copy of the server's bytes.
		 */
		public void DownloadFromUrl(String downloadUrl, String fileName) {
		    Log.d("ImageManager", "download begining");
		    Log.d("ImageManager", "download url:" + downloadUrl);
	        URL myFileUrl = null;          
	        try {
	             myFileUrl= new URL("http://downloads.example/piratesassets/"+ downloadUrl);
	        } catch (MalformedURLException e) {
	             e.printStackTrace();
	        }
	        try {
	             // The connection is used only for reading; the whole response body is handed to
	             // BitmapFactory, which reads the stream until it has the image.
	             HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
	             conn.setDoInput(true);
	             conn.connect();
	             InputStream is = conn.getInputStream();
	             
	             Bitmap bmImg = BitmapFactory.decodeStream(is);
	             // The stream is closed and the connection released before any file work starts,
	             // so both are freed even if writing later fails.
	             is.close();
	             conn.disconnect();
	             // A body that decodes to no image leaves no file behind, so a later run fetches it again.
	             if (bmImg == null) throw new IOException("Not an image: " + downloadUrl);
	             
	             try{           
	            	// Target is <external storage>/PiratesLife2/<fileName>, the same path
	            	// doInBackground tests with exists(); mkdirs creates the folder on the first
	            	// download and does nothing once it exists.
	            	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/" , fileName);
	             	file.getParentFile().mkdirs();
	            	file.createNewFile();                            

                    OutputStream fOut = new FileOutputStream(file);               
                    try {
                        // Quality 100 keeps the JPEG re-encoding as close to the decoded image as
                        // the format allows; the finally block closes the stream even if compress
                        // or flush throws, and that exception is then caught and logged below.
                        bmImg.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }

	             } catch (Exception e) {
	                 e.printStackTrace();
	             }
	       } catch (IOException e) {
	               e.printStackTrace();
	      }
	      // Logged on every path, failed ones included, so this line alone does not show a
	      // successful save.
	      Log.d("ImageManager", "downloaded file name:" + fileName);
	  }
							
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so isDone stays false for the whole
			// time the downloads run.
			isDone = false;
		}
		
		/**
		 * Checks each of the 23 files in turn and downloads only the missing ones, one after
		 * another on this worker thread. For example, if an earlier run saved everything up to
		 * chapter62.jpg, only the eight files from chapter71.jpg to chapter102.jpg are requested.
		 * The URL name and the saved file name are the same in each call.
		 */
		protected Boolean doInBackground(Void... params) {		
			File bookBlackbeard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookblackbeard.jpg");
			if(bookBlackbeard.exists() == false) {
				DownloadFromUrl("bookblackbeard.jpg", "bookblackbeard.jpg");
			}
			File bookBones = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbones.jpg");
			if(bookBones.exists() == false) {
				DownloadFromUrl("bookbones.jpg", "bookbones.jpg");
			}
			File bookForBritish = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortbritish.jpg");
			if(bookForBritish.exists() == false) {
				DownloadFromUrl("bookfortbritish.jpg", "bookfortbritish.jpg");
			}
			File bookForSpanish = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortspanish.jpg");
			if(bookForSpanish.exists() == false) {
				DownloadFromUrl("bookfortspanish.jpg", "bookfortspanish.jpg");
			}
			File bookForVoc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortvoc.jpg");
			if(bookForVoc.exists() == false) {
				DownloadFromUrl("bookfortvoc.jpg", "bookfortvoc.jpg");
			}
			File bookSpanish = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookspanish.jpg");
			if(bookSpanish.exists() == false) {
				DownloadFromUrl("bookspanish.jpg", "bookspanish.jpg");
			}
			File bookVoc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookvoc.jpg");
			if(bookVoc.exists() == false) {
				DownloadFromUrl("bookvoc.jpg", "bookvoc.jpg");
			}			
			File chapter31 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter31.jpg");
			if(chapter31.exists() == false) {
				DownloadFromUrl("chapter31.jpg", "chapter31.jpg");
			}	
			File chapter32 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter32.jpg");
			if(chapter32.exists() == false) {
				DownloadFromUrl("chapter32.jpg", "chapter32.jpg");
			}
			File chapter41 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter41.jpg");
			if(chapter41.exists() == false) {
				DownloadFromUrl("chapter41.jpg", "chapter41.jpg");
			}	
			File chapter42 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter42.jpg");
			if(chapter42.exists() == false) {
				DownloadFromUrl("chapter42.jpg", "chapter42.jpg");
			}
			File chapter51 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter51.jpg");
			if(chapter51.exists() == false) {
				DownloadFromUrl("chapter51.jpg", "chapter51.jpg");
			}			
			File chapter52 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter52.jpg");
			if(chapter52.exists() == false) {
				DownloadFromUrl("chapter52.jpg", "chapter52.jpg");
			}
			File chapter61 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter61.jpg");
			if(chapter61.exists() == false) {
				DownloadFromUrl("chapter61.jpg", "chapter61.jpg");
			}	
			File chapter62 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter62.jpg");
			if(chapter62.exists() == false) {
				DownloadFromUrl("chapter62.jpg", "chapter62.jpg");
			}
			File chapter71 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter71.jpg");
			if(chapter71.exists() == false) {
				DownloadFromUrl("chapter71.jpg", "chapter71.jpg");
			}			
			File chapter72 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter72.jpg");
			if(chapter72.exists() == false) {
				DownloadFromUrl("chapter72.jpg", "chapter72.jpg");
			}
			File chapter81 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter81.jpg");
			if(chapter81.exists() == false) {
				DownloadFromUrl("chapter81.jpg", "chapter81.jpg");
			}	
			File chapter82 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter82.jpg");
			if(chapter82.exists() == false) {
				DownloadFromUrl("chapter82.jpg", "chapter82.jpg");
			}
			File chapter91 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter91.jpg");
			if(chapter91.exists() == false) {
				DownloadFromUrl("chapter91.jpg", "chapter91.jpg");
			}			
			File chapter92 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter92.jpg");
			if(chapter92.exists() == false) {
				DownloadFromUrl("chapter92.jpg", "chapter92.jpg");
			}
			File chapter101 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter101.jpg");
			if(chapter101.exists() == false) {
				DownloadFromUrl("chapter101.jpg", "chapter101.jpg");
			}	
			File chapter102 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/chapter102.jpg");
			if(chapter102.exists() == false) {
				DownloadFromUrl("chapter102.jpg", "chapter102.jpg");
			}
			// Reached after every file has been handled, whether or not each download worked,
			// because DownloadFromUrl swallows its errors; the result is therefore always true.
			isDone = true;
			return true;
		}
		
		/**
		 * Runs on the UI thread; since doInBackground always returns true, the activity closes
		 * once the last file has been handled.
		 */
		protected void onPostExecute(Boolean result) {
			if (result) {
				finish();
			}
		}
	}
	
	/**
	 * Same flow as Download, for the ten-file list chosen when firstPackage is true; its
	 * DownloadFromUrl matches Download's line for line, so a change to how files are fetched or
	 * stored has to be made in both classes.
	 */
	private class DownloadFirstPackage extends AsyncTask<Void, Boolean, Boolean>{	
		private final String PATH = "/data/data/com.velravia.pirateslife2/";
					
		/**
		 * Same fetch, decode, re-encode and save steps as Download.DownloadFromUrl, into the same
		 * PiratesLife2 folder, with errors logged and swallowed.
		 */
		public void DownloadFromUrl(String downloadUrl, String fileName) {
		    Log.d("ImageManager", "download begining");
		    Log.d("ImageManager", "download url:" + downloadUrl);
	        URL myFileUrl = null;          
	        try {
	             myFileUrl= new URL("http://downloads.example/piratesassets/"+ downloadUrl);
	        } catch (MalformedURLException e) {
	             e.printStackTrace();
	        }
	        try {
	             HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
	             conn.setDoInput(true);
	             conn.connect();
	             InputStream is = conn.getInputStream();
	             
	             Bitmap bmImg = BitmapFactory.decodeStream(is);
	             is.close();
	             conn.disconnect();
	             // As in Download, the throw jumps past the save block to the outer catch, so no
	             // file is created for this name.
	             if (bmImg == null) throw new IOException("Not an image: " + downloadUrl);
	             
	             try{           
	            	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/" , fileName);
	             	file.getParentFile().mkdirs();
	            	file.createNewFile();                            

                    OutputStream fOut = new FileOutputStream(file);               
                    try {
                        bmImg.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }

	             } catch (Exception e) {
	                 e.printStackTrace();
	             }
	       } catch (IOException e) {
	               e.printStackTrace();
	      }
	      Log.d("ImageManager", "downloaded file name:" + fileName);
	  }
							
		/**
		 * Clears isDone on the UI thread before the ten downloads start.
		 */
		protected void onPreExecute() {
			isDone = false;
		}
		
		/**
		 * Ten files, eight whose names end in inactive plus bookbritish.jpg and booktrader.jpg;
		 * each is fetched only when it is absent from PiratesLife2, so a second run after a fully
		 * successful one sends no requests.
		 */
		protected Boolean doInBackground(Void... params) {		
			File bookBlackbeardinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookblackbeardinactive.jpg");
			if(bookBlackbeardinactive.exists() == false) {
				DownloadFromUrl("bookblackbeardinactive.jpg", "bookblackbeardinactive.jpg");
			}
			File bookBonesinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbonesinactive.jpg");
			if(bookBonesinactive.exists() == false) {
				DownloadFromUrl("bookbonesinactive.jpg", "bookbonesinactive.jpg");
			}
			File bookBritish = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbritish.jpg");
			if(bookBritish.exists() == false) {
				DownloadFromUrl("bookbritish.jpg", "bookbritish.jpg");
			}
			File bookBritishinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookbritishinactive.jpg");
			if(bookBritishinactive.exists() == false) {
				DownloadFromUrl("bookbritishinactive.jpg", "bookbritishinactive.jpg");
			}
			File bookForBritishinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortbritishinactive.jpg");
			if(bookForBritishinactive.exists() == false) {
				DownloadFromUrl("bookfortbritishinactive.jpg", "bookfortbritishinactive.jpg");
			}
			File bookForSpanishinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortspanishinactive.jpg");
			if(bookForSpanishinactive.exists() == false) {
				DownloadFromUrl("bookfortspanishinactive.jpg", "bookfortspanishinactive.jpg");
			}
			File bookForVocinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookfortvocinactive.jpg");
			if(bookForVocinactive.exists() == false) {
				DownloadFromUrl("bookfortvocinactive.jpg", "bookfortvocinactive.jpg");
			}
			File bookSpanishinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookspanishinactive.jpg");
			if(bookSpanishinactive.exists() == false) {
				DownloadFromUrl("bookspanishinactive.jpg", "bookspanishinactive.jpg");
			}			
			File bookTrader = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/booktrader.jpg");
			if(bookTrader.exists() == false) {
				DownloadFromUrl("booktrader.jpg", "booktrader.jpg");
			}	
			File bookVocinactive = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PiratesLife2/bookvocinactive.jpg");
			if(bookVocinactive.exists() == false) {
				DownloadFromUrl("bookvocinactive.jpg", "bookvocinactive.jpg");
			}
			// Reached after every file, as in Download, so isDone becoming true does not mean that
			// all ten files are on storage.
			isDone = true;
			return true;
		}
		
		/**
		 * The activity always closes here, since the result is always true.
		 */
		protected void onPostExecute(Boolean result) {
			if (result) {
				finish();
			}
		}
	}		
}
