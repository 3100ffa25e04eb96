/*
 * Splash activity that boots the game. AndEngine configures an 800x480 landscape engine with music
 * and sound, loads the save, portrait, menu state, audio and analytics tracker, then opens the
 * MenuMain activity. The engine drives the callbacks in order: onLoadEngine, onLoadResources,
 * onLoadScene, onLoadComplete. onCreate first shows the splash layout and creates the shared
 * Random.
 */
package com.velravia.pirateslife2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.velravia.pirateslife2.menus.MenuMain;

import java.io.IOException;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class PiratesLifeTheLostChaptersActivity extends BaseGameActivity {

	/**
	 * RatioResolutionPolicy keeps the 800:480 (5:3) aspect, so screens with another ratio are
	 * letterboxed.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private Camera mCamera;
	
	public void onCreate(Bundle pSavedInstanceState){
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.splashscreen);

		// Runs before the engine callbacks, so the shared Random exists before any resources load.
		RandomGenerator.createGenerator();
	}
	
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// The music and sound managers used below depend on these flags.
		options.setNeedsMusic(true);
		options.setNeedsSound(true);
		return new Engine(options);
	}

	@Override
	public void onLoadResources() {
		// A first start creates the save, later starts load it.
		new SaveGame().initSaveGame(this);
		// The VS intro and the game-over screen read the portrait of a loaded pirate.
		if (!SaveGame.currentSaveGame.playerHasToStartNewGame) PirateImage.generatePirateImage(this);
		new MenuStateMachine(this);

		// The assets below resolve to mfx/menu_music.ogg and mfx/click.ogg.
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// Both loads share one try: if the music asset fails, the click sound is never created and
		// the error is only logged.
		try {
			MenuStateMachine.mMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "menu_music.ogg");
			MenuStateMachine.mMusic.setLooping(true);
			MenuStateMachine.mMusic.setVolume(MenuStateMachine.musicVolume);
			MenuStateMachine.mClickSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click.ogg");
			MenuStateMachine.mClickSound.setVolume(MenuStateMachine.soundVolume);
		} catch (final IOException e) {
			Debug.e(e);
		}
		MenuStateMachine.tracker = GoogleAnalyticsTracker.getInstance();

		// The main menu starts the music and asks once for a featured app.
		MenuMain.firstRun = true;
		MenuMain.fromSplash = true;
	}

    public Scene onLoadScene() {

            mEngine.registerUpdateHandler(new FPSLogger());
            
            final Scene scene = new Scene();
            scene.setBackground(new ColorBackground(0, 0, 0));
            
            // Sizes are taken from the splash layout as it stands now; a view not yet laid out
            // reports 0.
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.FrameLayout1);
            ScreenSize.setScreen(rl.getWidth(), rl.getHeight());
            EnemyMapObject.loadLocations();

            return scene;
    }

    public void onLoadComplete() {
            Intent intent = new Intent(this,MenuMain.class);
            // Suppresses the window transition when switching from the splash to the main menu.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
    }
}
