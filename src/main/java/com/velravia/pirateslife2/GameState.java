/*
 * Runs one sea battle as an AndEngine activity, first as a versus intro and then as the fight
 * itself. onLoadEngine, onLoadResources and onLoadScene set up the camera, a soundtrack, the
 * versus art and a repeating 0.017 s timer that calls update(). update() first drives the versus
 * screen through a slide-in, the one-time loadDuringVS asset load, a hold and a slide-out that
 * ends in loadAfterVS; after that it runs the battle tick over cannonballs, debris, gold texts and
 * ropes. onSceneTouchEvent turns touches into rope drags, rope cuts, gold pickups and the pause
 * screen. Static fields such as mScene, currentGameState and the cannonball list are shared with
 * the static addCannonBall, and battle endings hand control to MenuStateMachine.loadMenu, most of
 * them after saving.
 */
package com.velravia.pirateslife2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velravia.pirateslife2.gameobjects.GameCannonBall;
import com.velravia.pirateslife2.gameobjects.GameDebris;
import com.velravia.pirateslife2.gameobjects.GameEnemyShip;
import com.velravia.pirateslife2.gameobjects.GameGoldText;
import com.velravia.pirateslife2.gameobjects.GamePause;
import com.velravia.pirateslife2.gameobjects.GamePlayerShip;
import com.velravia.pirateslife2.gameobjects.GameRope;
import com.velravia.pirateslife2.gameobjects.GameWater;
import com.velravia.pirateslife2.menus.AbstractMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;

public class GameState extends AbstractMenu implements Scene.IOnSceneTouchListener
{
	/**
	 * While true, update() does nothing, neither versus animation nor battle. It is set here when
	 * a tutorial screen opens and around loadAfterVS, which clears it again at its end.
	 */
	public static boolean isPaused = false;
	/**
	 * Changes the battle rules: flee is refused, tutorial screens are shown, an enemy sunk to zero
	 * health is reset to 100 instead of ending the fight, and boarding every crew member pays a
	 * fixed 300 gold and returns to the map.
	 */
	public static boolean isTutorialBattle = false;
	/**
	 * Read in update(): in a tutorial battle, once this is true the rope-slicing tutorial is
	 * shown, but only if it has not been shown before.
	 */
	public static boolean isTutorialDraggedRope = false;

	/**
	 * Scene coordinates use this 1280 x 752 space, and touch coordinates are scaled into it with
	 * the ScreenSize multipliers.
	 */
	private static final int CAMERA_WIDTH = 1280;
	private static final int CAMERA_HEIGHT = 752;

	/**
	 * Set to this at the end of onLoadResources and set to null on a loss, a win, a flee and in
	 * onDestroy; update() returns at once while it does not point to this activity.
	 */
	public static GameState currentGameState;

	/**
	 * Static so that the static addCannonBall can attach new balls to the running scene.
	 */
	public static Scene mScene;
	public static Context mContext;

	private Camera mCamera;
	
	private Music mMusic;
	public Sound ropeSlice;
	public Sound coinTap;
	public static Sound ropeAcross;

	private GameWater water;
	private GamePlayerShip playerShip;
	private GameEnemyShip enemyShip;

	/**
	 * Smoke effects for each side's cannon, built in loadAfterVS with spawning switched off and
	 * both emitters starting at the point (198, 240).
	 */
	public static ParticleSystem cannonPlayer;
	public static ParticleSystem cannonEnemy;

	public static PointParticleEmitter cannonPlayerEmitter;
	public static PointParticleEmitter cannonEnemyEmitter;

	public BitmapTextureAtlas mCannonSmokeTextureAtlas;
	public TextureRegion mCannonSmokeTextureRegion;

	/**
	 * The cannonball and debris lists are static and are created in loadDuringVS; until then they
	 * are null, so nothing may add to them before the versus load.
	 */
	public static ArrayList<GameCannonBall> cannonBallArray;
	public static ArrayList<GameDebris> debrisArray;
	public ArrayList<GameRope> ropeArray;
	private ArrayList<GameGoldText> mGoldTextArray;

	/**
	 * Filled in loadDuringVS with one entry for each cannon sound that loaded, in file order.
	 */
	private static ArrayList<Sound> cannonSounds;

	/**
	 * Holds both the plain and the fire cannonball images; the fire image starts at row 33 of the
	 * same atlas.
	 */
	private static BitmapTextureAtlas mCannonBallTextureAtlas;
	private static TextureRegion mCannonBallTextureRegion;
	private static TextureRegion mFireBallTextureRegion;

	private BitmapTextureAtlas mFellahAtlas;
	private TextureRegion mFellahTexture;
	private TextureRegion mPauseTexture;
	private Sprite mFellah;
	private Sprite mPauseButton;
	private Font mFellahFont;
	private Font mGoldFont;
	private ChangeableText mFellahText;

	/**
	 * True from a touch-down that picked up or spawned player ropes until the matching touch-up;
	 * while true, move events drag ropes instead of cutting them.
	 */
	private boolean draggingRope;
	/**
	 * True from onLoadScene until loadAfterVS finishes; it selects the versus branch of update().
	 */
	private boolean isVS;
	private TextureRegion vsEnemy;
	private TextureRegion vsPlayer;
	private TextureRegion vsText;
	private BitmapTextureAtlas vsAtlas;
	private Sprite pirateFace;
	private Sprite enemyFace;
	private Sprite vsTextSprite;
	/**
	 * Versus phase: 0 slides the portraits in, 1 loads the battle assets, 2 holds the screen and
	 * then slides it out.
	 */
	private int vsState;
	/**
	 * Guards phase 1 so loadDuringVS runs only once even though update() fires every tick.
	 */
	private boolean vsIsLoading;
	/**
	 * Taken when the slide-in ends; the hold in phase 2 counts from here, so loading time is part
	 * of the hold.
	 */
	private Date startLoading;
	private Font vsFont;
	private Text vsName;
	private Text vsTitle;
	private Text vsNameEnemy;
	private Font vsTitleFont;

	/**
	 * Position of the previous touch event; prevPY - pY is the vertical swipe distance passed to
	 * rope cutting.
	 */
	private float prevPX;
	private float prevPY;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		mMusic.pause();
		
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMusic != null) mMusic.play();
		
		super.onResume();
	}

	/**
	 * The ratio policy keeps the 1280:752 aspect on any screen, and music and sound are enabled so
	 * that the MusicFactory and SoundFactory calls in the load methods can work.
	 */
	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions _options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		_options.setNeedsMusic(true);
		_options.setNeedsSound(true);

		return new Engine(_options);
	}
	
	/**
	 * Runs once, from update() in versus phase 1 while the portraits stay on screen. It loads the
	 * battle textures, fonts, ships, lists and sounds. Its last lines move the state to phase 2
	 * and clear the loading flag so the hold timer can start.
	 */
	private void loadDuringVS() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The plain ball sits at (0, 0) and the fire ball at (0, 33), so the plain image has to be
		// at most 33 pixels tall for the regions not to overlap.
		this.mCannonBallTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCannonBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonBallTextureAtlas, this, "cannonball.png", 0, 0);
		mFireBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCannonBallTextureAtlas, this, "cannonball_fire.png", 0, 33);

		this.mCannonSmokeTextureAtlas = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCannonSmokeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCannonSmokeTextureAtlas, this, "smoke.png", 0, 0);

		mFellahAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFellahTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFellahAtlas, this, "littlefellow.png", 0, 0);
		// The pause button shares the crew-icon atlas, placed 32 pixels to the right of the icon.
		mPauseTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFellahAtlas, this, "pause_button.png", 32, 0);
		final BitmapTextureAtlas mFellahFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFellahFont = new Font(mFellahFontTexture, Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf"), 30, true, Color.WHITE);

		final BitmapTextureAtlas mGoldFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGoldFont = new Font(mGoldFontTexture, Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf"), 40, true, Color.YELLOW);

		this.getFontManager().loadFont(this.mFellahFont);
		this.getFontManager().loadFont(this.mGoldFont);

		this.mEngine.getTextureManager().loadTextures(mCannonBallTextureAtlas, mCannonSmokeTextureAtlas, mFellahAtlas, mGoldFontTexture, mFellahFontTexture);

		GameDebris.LoadDebris(mEngine, this);
		GameRope.initRopes(mEngine, this);

		water = new GameWater(mEngine, this);
		playerShip = new GamePlayerShip(mEngine, this);
		
		// Forts are created with the fort flag set
		switch (GameData.enemyShipInfo.enemyShip){
			case BritishFort:
			case VOCFort:
			case SpanishFort:
				enemyShip = new GameEnemyShip(mEngine, this, true);
				break;
			default:
				enemyShip = new GameEnemyShip(mEngine, this);
				break;
		}

		// The crew icon sits at the top of the screen, and the boarding counter text is placed
		// just to its right at x 340.
		mFellah = new Sprite(300.0f, 0.0f, mFellahTexture);
		// The pause button sits near the bottom-left corner, 100 pixels above the 752-pixel bottom
		// edge.
		mPauseButton = new Sprite(30.0f, 652.0f, mPauseTexture);
		
		cannonBallArray = new ArrayList<GameCannonBall>();
		debrisArray = new ArrayList<GameDebris>();
		ropeArray = new ArrayList<GameRope>();
		cannonSounds = new ArrayList<Sound>();
		mGoldTextArray = new ArrayList<GameGoldText>();

		// Each sound loads in its own try block, so a missing file logs an error without stopping
		// the other loads.
		SoundFactory.setAssetBasePath("mfx/");
		try
		{
			Sound _cannon1 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "cannon1.ogg");
			_cannon1.setVolume(MenuStateMachine.soundVolume);
			
			cannonSounds.add(_cannon1);

		}
		catch (final IOException e)
		{
			Debug.e(e);
		}

		try
		{
			Sound _cannon2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "cannon2.ogg");
			_cannon2.setVolume(MenuStateMachine.soundVolume);

			cannonSounds.add(_cannon2);
		}
		catch (final IOException e)
		{
			Debug.e(e);
		}

		try
		{
			Sound _cannon3 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "cannon3.ogg");
			_cannon3.setVolume(MenuStateMachine.soundVolume);

			cannonSounds.add(_cannon3);
		}
		catch (final IOException e)
		{
			Debug.e(e);
		}

		try
		{
			coinTap = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "coin_pickup.ogg");
		}
		catch (final IOException e)
		{
			Debug.e(e);
		}
		coinTap.setVolume(MenuStateMachine.soundVolume);

		try
		{
			ropeAcross = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "rope_across.ogg");
		}
		catch (final IOException e)
		{
			Debug.e(e);
		}
		ropeAcross.setVolume(MenuStateMachine.soundVolume);

		try
		{
			ropeSlice = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "rope_cut.ogg");
		}
		catch (final IOException e)
		{
			Debug.e(e);
		}
		ropeSlice.setVolume(MenuStateMachine.soundVolume);
		
		vsState = 2;
		vsIsLoading = false;
	}
	
	/**
	 * Runs once, when the versus slide-out ends. Attach order sets draw order: the water goes in
	 * first and so is drawn behind the ships, counter, smoke and, last and on top, the pause
	 * button. The touch listener is registered only here, so touches during the versus screen are
	 * not handled.
	 */
	private void loadAfterVS() {
		mScene.attachChild(water.waterSprite);

		playerShip.attachToScene(mScene);
		enemyShip.attachToScene(mScene);

		mScene.attachChild(mFellah);

		// "50/50" has five characters, so the counter can show up to two digits on each side of
		// the slash.
		mFellahText = new ChangeableText(340, -3, mFellahFont, enemyShip.crewBoarded + "/" + enemyShip.maxCrewBoarded, "50/50".length());
		mScene.attachChild(mFellahText);

		cannonPlayerEmitter = new PointParticleEmitter(198, 240);
		// Emits 6 to 10 smoke particles per second, with at most 200 alive, and uses additive
		// blending (GL_SRC_ALPHA, GL_ONE), so overlapping puffs brighten.
		cannonPlayer = new ParticleSystem(cannonPlayerEmitter, 6, 10, 200, this.mCannonSmokeTextureRegion);
		cannonPlayer.setParticlesSpawnEnabled(false);
		cannonPlayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Player smoke drifts with an x speed of -150 to -200 and a slight upward pull; the enemy
		// system below uses mirrored values.
		cannonPlayer.addParticleInitializer(new VelocityInitializer(-200, -150, -1, -1));
		cannonPlayer.addParticleInitializer(new AccelerationInitializer(50, -2));
		cannonPlayer.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		// Magic gunpowder tints the player smoke red (1, 0, 0); addCannonBall uses the same test
		// to pick the fire ball image.
		if (SaveGame.currentSaveGame.playerMagicGunpowder > 0) {
			cannonPlayer.addParticleInitializer(new ColorInitializer(1, 0, 0));
		} else {
			cannonPlayer.addParticleInitializer(new ColorInitializer(1, 1, 1));
		}
		// Each puff grows from scale 3 to 6 and fades from alpha 1 to 0 over 3 seconds, and is
		// removed at 3 seconds, right as it becomes fully transparent.
		cannonPlayer.addParticleModifier(new ScaleModifier(3.0f, 6.0f, 0, 3));
		cannonPlayer.addParticleModifier(new ExpireModifier(3));
		cannonPlayer.addParticleModifier(new AlphaModifier(1, 0, 0, 3));
		mScene.attachChild(cannonPlayer);

		cannonEnemyEmitter = new PointParticleEmitter(198, 240);
		cannonEnemy = new ParticleSystem(cannonEnemyEmitter, 6, 10, 200, this.mCannonSmokeTextureRegion);
		cannonEnemy.setParticlesSpawnEnabled(false);
		cannonEnemy.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		cannonEnemy.addParticleInitializer(new VelocityInitializer(200, 150, -1, -1));
		cannonEnemy.addParticleInitializer(new AccelerationInitializer(-50, -2));
		cannonEnemy.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		cannonEnemy.addParticleInitializer(new ColorInitializer(1, 1, 1));
		cannonEnemy.addParticleModifier(new ScaleModifier(3.0f, 6.0f, 0, 3));
		cannonEnemy.addParticleModifier(new ExpireModifier(3));
		cannonEnemy.addParticleModifier(new AlphaModifier(1, 0, 0, 3));
		mScene.attachChild(cannonEnemy);
		
		// The per-battle statistics reset here rather than at load time, so the battle clock
		// leaves out the versus screen.
		GameData.startTime = new Date();
		GameData.sankShip = false;
		GameData.damageDealt = 0;
		GameData.damageTaken = 0;
		GameData.coinsCollected = 0;

		mScene.setOnSceneTouchListener(this);

		mScene.attachChild(mPauseButton);
		// Clearing isVS switches update() to the battle branch; isPaused was set just before this
		// method was called and is released here.
		isVS = false;
		isPaused = false;
	}

	/**
	 * Stops the menu music, starts a looping soundtrack, loads the versus artwork and fonts, and
	 * finally records this activity as currentGameState.
	 */
	@Override
	public void onLoadResources() {
		MenuStateMachine.mMusic.stop();
		
		MusicFactory.setAssetBasePath("mfx/");
		
		try{
			// nextInt(4) gives 0 to 3, so the soundtrack is one of sound_track_1.ogg to
			// sound_track_4.ogg.
			final int random = RandomGenerator.generator.nextInt(4) + 1;
			mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "sound_track_" + random + ".ogg");
			mMusic.setLooping(true);
			mMusic.setVolume(MenuStateMachine.musicVolume);
		}catch (final IOException e){
			Debug.e(e);
		}
		
		mMusic.play();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Enemy types not listed in the switch keep the "trader" portrait; a fort uses the same
		// portrait as its nation's ships.
		String enemy = "trader";
		
		switch (GameData.enemyShipInfo.enemyShip){
			case British:
			case BritishFort:
				enemy = "brit";
				break;
			case VOC:
			case VOCFort:
				enemy = "voc";
				break;
			case Spanish:
			case SpanishFort:
				enemy = "spaniard";
				break;
			case Bones:
				enemy = "skull";
				break;
			case Blackbeard:
				enemy = "blackbeard";
				break;
		}
		
		// Within the 1024 atlas, the player portrait is at (0, 0), the enemy portrait at (512, 0)
		// and the VS image at (512, 512).
		vsAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		vsEnemy = BitmapTextureAtlasTextureRegionFactory.createFromAsset(vsAtlas, this, "vs" + enemy + ".png", 512, 0);
		vsPlayer = BitmapTextureAtlasTextureRegionFactory.createFromSource(vsAtlas, new PirateFace(), 0, 0);
		vsText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(vsAtlas, this, "vstext.png", 512, 512);
		
		final BitmapTextureAtlas mVSFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas mVSTitleFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		vsFont = new Font(mVSFontTexture, Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf"), 60, true, Color.RED);
		vsTitleFont = new Font(mVSTitleFontTexture, Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf"), 40, true, Color.YELLOW);
		
		this.getFontManager().loadFont(vsFont);
		this.getFontManager().loadFont(vsTitleFont);
		
		mEngine.getTextureManager().loadTexture(vsAtlas);
		mEngine.getTextureManager().loadTextures(mVSFontTexture, mVSTitleFontTexture);
		
		currentGameState = this;
	}

	/**
	 * Builds the scene that the whole battle uses. A repeating TimerHandler calls update() every
	 * 0.017 s, about 59 times a second, and the versus sprites start just outside the screen.
	 */
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0, 0, 0));
		scene.registerUpdateHandler(new TimerHandler(0.017f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				update();
			}
		}));

		mScene = scene;

		// Create pirate face
		pirateFace = new Sprite(CAMERA_WIDTH, 0, vsPlayer);
		scene.attachChild(pirateFace);
		
		// And enemy pirate face
		enemyFace = new Sprite(-512, 0, vsEnemy);
		scene.attachChild(enemyFace);
		
		// And the VS icon
		vsTextSprite = new Sprite(540, CAMERA_HEIGHT, vsText);
		scene.attachChild(vsTextSprite);
		vsTextSprite.setHeight(190);
		
		isVS = true;
		vsIsLoading = false;
		vsState = 0;
		
		// Each name is centred on its start line by subtracting half its width. For example, a
		// name 200 pixels wide starts at 1486 - 100 = 1386 and slides left together with the
		// portrait.
		float vsNameWidth = vsFont.getStringWidth(SaveGame.currentSaveGame.pirateName) / 2;
		vsName = new Text(1486-(int)vsNameWidth, 512, vsFont, "" + SaveGame.currentSaveGame.pirateName);
		float vsTitleWidth = vsTitleFont.getStringWidth(TitleHelper.getTitleForInt(SaveGame.currentSaveGame.pirateTitle)) / 2;
		vsTitle = new Text(1486-(int)vsTitleWidth, 600, vsTitleFont, "" + TitleHelper.getTitleForInt(SaveGame.currentSaveGame.pirateTitle));
		float vsNameEnemyWidth = vsFont.getStringWidth(NameHelper.nameList.get(GameData.enemyShipInfo.enemyName)) / 2;
		vsNameEnemy = new Text(-256-(int)vsNameEnemyWidth, 512, vsFont, "" + NameHelper.nameList.get(GameData.enemyShipInfo.enemyName));
		
		scene.attachChild(vsName);
		scene.attachChild(vsTitle);
		scene.attachChild(vsNameEnemy);
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Does nothing in tutorial or revenge battles; otherwise it saves and returns to the map.
	 */
	public void pressedFlee(){
		// FLEE!
		if (!isTutorialBattle && !GameData.isRevenge){
			MenuStateMachine.mChangingMenu = true;
			// Carried-over health loses 2% per pirateTattoo point and is then truncated. For
			// example, health 80 with tattoo 3 gives 80 * 0.94 = 75.2, stored as 75. Fleeing during
			// the VS slide-in, before the ship is loaded, keeps the saved health.
			if (playerShip != null)
				SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = (int)(playerShip.mShipHealth * (1.0 - (0.02*SaveGame.currentSaveGame.pirateTattoo)));
			SaveGame.currentSaveGame.saveGame();
			// Nulling currentGameState makes any further update() tick return at once.
			GameState.currentGameState = null;
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
		}
	}
	
	public void setMusicVolume(float _vol){
		mMusic.setVolume(_vol);
	}
	
	/**
	 * Applies a new volume to every loaded sound, including each cannon sound in the list.
	 */
	public void setSoundVolume(float _vol){
		ropeSlice.setVolume(_vol);
		ropeAcross.setVolume(_vol);
		coinTap.setVolume(_vol);
		
		for (int i=0; i<cannonSounds.size(); i++){
			cannonSounds.get(i).setVolume(_vol);
		}
	}

	/**
	 * Only lowers health and records the damage; the player-health check near the start of the
	 * next battle tick ends the battle if health has reached zero.
	 */
	public void playerReceiveDamage(int _dmg){
		playerShip.mShipHealth-=_dmg;
		GameData.damageTaken += _dmg;
	}
	
	/**
	 * Each battle tick runs in a fixed order: tutorial prompts, ship and water updates, the player
	 * death check, boarding unlock, cannonballs, debris, gold texts, ropes and then a chance of a
	 * floating rope. Every step uses a fixed 0.017 s, not measured time.
	 */
	public void update() {
		if (!isPaused){
			if (!isVS){
				// MAIN GAME UPDATE HANDLER !!!
				// An ended battle has set currentGameState to null: nothing here runs again,
				// and each end below returns at once, so it opens one screen.
				if (GameState.currentGameState != this){
					return;
				}
				if (isTutorialBattle){
					// Tutorial flags live in the save: index 0 is swipe, 1 board, 2 gold and 3
					// slice. Each screen is therefore shown once, ever. Setting isPaused does not
					// stop the rest of this tick; only later ticks stop.
					if (!SaveGame.currentSaveGame.playerShownTutorial.get(0)){
						isPaused = true;
						Tutorial.currentTutorial = Tutorial.TutorialState.TutSwipe;
						SaveGame.currentSaveGame.playerShownTutorial.set(0, true);
						SaveGame.currentSaveGame.saveGame();
						Intent i = new Intent(this, Tutorial.class);
						i.putExtra("currentTutorial", Tutorial.currentTutorial);
						startActivity(i);
					}
					if (isTutorialDraggedRope && !SaveGame.currentSaveGame.playerShownTutorial.get(3)){
						isPaused = true;
						Tutorial.currentTutorial = Tutorial.TutorialState.TutSlice;
						SaveGame.currentSaveGame.playerShownTutorial.set(3, true);
						SaveGame.currentSaveGame.saveGame();
						Intent i = new Intent(this, Tutorial.class);
						i.putExtra("currentTutorial", Tutorial.currentTutorial);
						startActivity(i);
					}
				}
				
				water.update();
				playerShip.update();
				enemyShip.update();
				
				// Checked after the ships update, so damage applied there or through
				// playerReceiveDamage ends the battle on this tick.
				if (playerShip.mShipHealth <= 0){
					GameState.currentGameState = null;
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGameOver);
					return;
				}
				
				// Once the enemy health bar reaches half (percentage <= 0.5), the rope glow turns
				// on for ships; forts never get boarding.
				if (enemyShip.mHealthBar.percentage <= 0.5f){
					if (!playerShip.mRopeGlow.ropeActive){
						if (!enemyShip.isFort){
							playerShip.mRopeGlow.ropeActive = true;
						}
					}
					if (isTutorialBattle){
						if (!SaveGame.currentSaveGame.playerShownTutorial.get(1)){
							isPaused = true;
							Tutorial.currentTutorial = Tutorial.TutorialState.TutBoard;
							SaveGame.currentSaveGame.playerShownTutorial.set(1, true);
							SaveGame.currentSaveGame.saveGame();
							Intent i = new Intent(this, Tutorial.class);
							i.putExtra("currentTutorial", Tutorial.currentTutorial);
							startActivity(i);
						}
					}
				}

				// Each ball moves by the fixed step. On a hit, a player ball may drop debris and
				// damages the enemy, while an enemy ball damages the player.
				for (int i = 0; i < cannonBallArray.size(); i++)
				{
					cannonBallArray.get(i).update(0.017f);

					if (cannonBallArray.get(i).checkCollision())
					{
						GameDebris _debris;
						if (cannonBallArray.get(i).isPlayer){
							// First off possible drop of debris
							if (RandomGenerator.generator.nextInt(3)==0){
								_debris = new GameDebris();
								
								if (_debris.containsGold){
									if (isTutorialBattle){
										if (!SaveGame.currentSaveGame.playerShownTutorial.get(2)){
											isPaused = true;
											Tutorial.currentTutorial = Tutorial.TutorialState.TutGold;
											SaveGame.currentSaveGame.playerShownTutorial.set(2, true);
											SaveGame.currentSaveGame.saveGame();
											Intent t = new Intent(this, Tutorial.class);
											t.putExtra("currentTutorial", Tutorial.currentTutorial);
											startActivity(t);
										}
									}
								}
								
								// Inserted at child index 1, just after the water sprite that
								// loadAfterVS attached first, so debris is drawn behind every
								// later child, ships included.
								mScene.attachChild(_debris.debris, 1);
								
								debrisArray.add(_debris);
							}
							
							enemyShip.mShipHealth -= cannonBallArray.get(i).damage;
							
							GameData.damageDealt += cannonBallArray.get(i).damage;
							
							if (enemyShip.mShipHealth <= 0){
								// A sunk ship records sankShip and goes to the after-match screen.
								if (!isTutorialBattle && !enemyShip.isFort){
									GameData.sankShip = true;
									GameData.endTime = new Date();
									
									SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = (int)(playerShip.mShipHealth * (1.0 - (0.02*SaveGame.currentSaveGame.pirateTattoo)));
									
									SaveGame.currentSaveGame.saveGame();
									GameState.currentGameState = null;
									MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateAfterMatch);
									return;
								}else if (enemyShip.isFort){
									GameData.endTime = new Date();
									SaveGame.currentSaveGame.playerCurrentGold += GameData.enemyShipInfo.enemyGold - GameData.coinsCollected;
									GameData.coinsCollected = GameData.enemyShipInfo.enemyGold;
									
									SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = (int)(playerShip.mShipHealth * (1.0 - (0.02*SaveGame.currentSaveGame.pirateTattoo)));
									
									SaveGame.currentSaveGame.saveGame();
									GameState.currentGameState = null;
									MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateAfterMatch);
									return;
								}else{
									// TUTORIAL reset
									enemyShip.mShipHealth = 100F;
								}
							}
						}
						else
						{
							playerShip.mShipHealth -= cannonBallArray.get(i).damage;
							GameData.damageTaken += cannonBallArray.get(i).damage;
							
							if (playerShip.mShipHealth <= 0){
								GameState.currentGameState = null;
								MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGameOver);
								return;
							}
						}
						
						mScene.detachChild(cannonBallArray.get(i).cannonBall);
						// The next ball takes this index, so it is moved and checked this tick too.
						cannonBallArray.remove(i--);
					}
				}

				// Debris is removed once it falls below y 770, past the 752-pixel bottom, or once
				// it has been tapped; only tapped debris leaves a floating gold text at its last
				// position. After remove(i) the loop does not step back, so the element that moves
				// into index i is handled on the next tick.
				for (int i = 0; i < debrisArray.size(); i++){
					debrisArray.get(i).update(0.017f);
					if ((debrisArray.get(i).debris.getY() > 770) || debrisArray.get(i).removeMe){
						if (debrisArray.get(i).removeMe){
							// We need to add the text!
							GameGoldText _text = new GameGoldText(mGoldFont, debrisArray.get(i).goldValue, debrisArray.get(i).debris.getX(), debrisArray.get(i).debris.getY());
							mScene.attachChild(_text.mValue);
							mGoldTextArray.add(_text);
						}
						mScene.detachChild(debrisArray.get(i).debris);
						debrisArray.remove(i);
					}
				}

				for (int i = 0; i < mGoldTextArray.size(); i++){
					mGoldTextArray.get(i).update(0.017f);
					// A gold text is removed once its alpha has gone below zero.
					if (mGoldTextArray.get(i).mAlpha < 0){
						mScene.detachChild(mGoldTextArray.get(i).mValue);
						mGoldTextArray.remove(i);
					}
				}

				for (int i = 0; i < ropeArray.size(); i++)
				{
					ropeArray.get(i).update(0.017f);
					// Clearing boardedEnemy right after counting makes each arrival count once.
					if (ropeArray.get(i).boardedEnemy){
						enemyShip.crewBoarded++;
						mFellahText.setText(enemyShip.crewBoarded + "/" + enemyShip.maxCrewBoarded);
						ropeArray.get(i).boardedEnemy = false;

						// In a real battle, full boarding pays the rest of the enemy gold the same
						// way a destroyed fort does. In the tutorial, gold is set to exactly 300
						// rather than added, and the map opens with afterDemoBattle set.
						if (enemyShip.crewBoarded >= enemyShip.maxCrewBoarded){
							if (!isTutorialBattle){
								GameData.endTime = new Date();
								SaveGame.currentSaveGame.playerCurrentGold += GameData.enemyShipInfo.enemyGold - GameData.coinsCollected;
								GameData.coinsCollected = GameData.enemyShipInfo.enemyGold;
								
								SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth = (int)(playerShip.mShipHealth * (1.0 - (0.02*SaveGame.currentSaveGame.pirateTattoo)));
								
								SaveGame.currentSaveGame.saveGame();
								GameState.currentGameState = null;
								MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateAfterMatch);
								return;
							}else{
								isTutorialBattle = false;
								SaveGame.currentSaveGame.playerCurrentGold = 300;
								SaveGame.currentSaveGame.saveGame();
								MenuStateMachine.afterDemoBattle = true;
								MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMap);
							}
						}
					}

					if (ropeArray.get(i).shouldBeRemoved){
						mScene.detachChild(ropeArray.get(i).ropeSprite);
						mScene.detachChild(ropeArray.get(i).crewSprite);
						ropeArray.remove(i);
					}else if (ropeArray.get(i).hasJustBeenCut){
						// show it broken
						ropeArray.get(i).hasJustBeenCut = false;
						mScene.detachChild(ropeArray.get(i).ropeSprite);
						ropeArray.get(i).setBrokenRope();
						mScene.attachChild(ropeArray.get(i).ropeSprite);
					}
				}

				// Random floating ropes
				if (RandomGenerator.generator.nextInt(200) == 0){
					if (!enemyShip.isFort){
						final GameRope _rope = new GameRope(RandomGenerator.generator.nextInt(610) + 70, true);
						mScene.attachChild(_rope.ropeSprite);
						mScene.attachChild(_rope.crewSprite);
						ropeArray.add(_rope);
					}
				}
			}else{
				// Show a VS screen for the enemy
				
				if (vsState == 0){
					// Slide the pirate face in from the right
					pirateFace.setPosition(pirateFace.getX()-8.704f, pirateFace.getY());
					
					// And the enemy face in from the left
					enemyFace.setPosition(enemyFace.getX()+8.704f, enemyFace.getY());
					
					// AND the VS icon
					vsTextSprite.setPosition(vsTextSprite.getX(), vsTextSprite.getY()-8.092f);
					
					// And the names
					vsName.setPosition(vsName.getX()-8.704f, vsName.getY());
					vsNameEnemy.setPosition(vsNameEnemy.getX()+8.704f, vsNameEnemy.getY());
					vsTitle.setPosition(vsTitle.getX()-8.704f, vsTitle.getY());
					
					if (pirateFace.getX()<=768){
						startLoading = new Date();
						vsState = 1;
					}
				}else if (vsState == 1){
					if (!vsIsLoading){
						vsIsLoading = true;
						loadDuringVS();
					}
				}else if (vsState == 2){
					// Keep the VS screen up for a few seconds, then slide everything out
					if (!vsIsLoading){
						Date _now = new Date();
						
						// toSeconds truncates, so the hold lasts at least 4000 ms after
						// startLoading: 3999 ms gives 3, which is not above 3.
						if (TimeUnit.MILLISECONDS.toSeconds(_now.getTime() - startLoading.getTime())>3){
							pirateFace.setPosition(pirateFace.getX()+8.704f, pirateFace.getY());
							
							enemyFace.setPosition(enemyFace.getX()-8.704f, enemyFace.getY());
							
							vsTextSprite.setPosition(vsTextSprite.getX(), vsTextSprite.getY()+8.092f);
							
							vsName.setPosition(vsName.getX()+8.704f, vsName.getY());
							vsNameEnemy.setPosition(vsNameEnemy.getX()-8.704f, vsNameEnemy.getY());
							vsTitle.setPosition(vsTitle.getX()+8.704f, vsTitle.getY());
							
							// Slide-out uses the same step sizes in reverse until the portrait
							// passes x 1280; then the versus sprites are detached, the versus
							// atlas is emptied and the battle is attached.
							if (pirateFace.getX()>CAMERA_WIDTH){
								mScene.detachChild(pirateFace);
								mScene.detachChild(enemyFace);
								mScene.detachChild(vsTextSprite);
								
								mScene.detachChild(vsName);
								mScene.detachChild(vsTitle);
								mScene.detachChild(vsNameEnemy);
								
								vsAtlas.clearTextureAtlasSources();
								
								// Paused so no tick runs while loadAfterVS attaches the battle;
								// that method clears the flag at its end.
								isPaused = true;
								loadAfterVS();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		// Multi-touch events are ignored.

		float pX = pSceneTouchEvent.getMotionEvent().getX();
		float pY = pSceneTouchEvent.getMotionEvent().getY();

		pX = pX * ScreenSize.touchMultiplyWidth;
		pY = pY * ScreenSize.touchMultiplyHeight;

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			prevPX = pX;
			prevPY = pY;

			// On touch-down the ship, the pause button and gold debris are tested at the touch
			// point; a touch on gold adds its value to the save at once and to coinsCollected, so
			// end-of-battle awards pay only the rest.
			playerShip.checkCollision(pX, pY);

			if (mPauseButton.contains(pX, pY)){
				Intent i = new Intent(this, GamePause.class);
				startActivity(i);
			}

			for (int i=0; i<debrisArray.size(); i++){
				if (debrisArray.get(i).containsGold){
					if (debrisArray.get(i).debris.contains(pX, pY)){
						SaveGame.currentSaveGame.playerCurrentGold += debrisArray.get(i).goldValue;
						GameData.coinsCollected += debrisArray.get(i).goldValue;
						debrisArray.get(i).removeMe = true;
						coinTap.play();
					}
				}
			}

			// Rope dragging starts only in the strip right of x 1150, and only after the enemy
			// health bar reaches half.
			if (pX>1150){
				// We should figure out which rope has been dragged
				// if none = create new one

				if (enemyShip.mHealthBar.percentage<=0.5f){
					boolean existButCantUse = false;
					// Every free player rope, meaning one not in position and not fading, is
					// marked as dragged, but draggingRope ends up reflecting whichever player rope
					// comes last in the list.
					for (int i=0; i<ropeArray.size(); i++){
						if (!ropeArray.get(i).isEnemy){
							if (!ropeArray.get(i).isInPosition && !ropeArray.get(i).isFading){
								draggingRope = true;
								ropeArray.get(i).isBeingDragged = true;
							}else{
								existButCantUse = true;
								draggingRope = false;
							}
						}
					}

					// If there are no player ropes at all, five are created at heights 35, 192,
					// 337, 512 and 662, all placed at the finger's x.
					if (!draggingRope && !existButCantUse){
						if (!enemyShip.isFort){
							GameRope _rope = new GameRope(35, false);
							_rope.ropeSprite.setPosition(pX, _rope.ropeSprite.getY());
							_rope.isBeingDragged = true;
							mScene.attachChild(_rope.ropeSprite);
							mScene.attachChild(_rope.crewSprite);
							ropeArray.add(_rope);

							_rope = new GameRope(192, false);
							_rope.ropeSprite.setPosition(pX, _rope.ropeSprite.getY());
							_rope.isBeingDragged = true;
							mScene.attachChild(_rope.ropeSprite);
							mScene.attachChild(_rope.crewSprite);
							ropeArray.add(_rope);

							_rope = new GameRope(337, false);
							_rope.ropeSprite.setPosition(pX, _rope.ropeSprite.getY());
							_rope.isBeingDragged = true;
							mScene.attachChild(_rope.ropeSprite);
							mScene.attachChild(_rope.crewSprite);
							ropeArray.add(_rope);

							_rope = new GameRope(512, false);
							_rope.ropeSprite.setPosition(pX, _rope.ropeSprite.getY());
							_rope.isBeingDragged = true;
							mScene.attachChild(_rope.ropeSprite);
							mScene.attachChild(_rope.crewSprite);
							ropeArray.add(_rope);

							_rope = new GameRope(662, false);
							_rope.ropeSprite.setPosition(pX, _rope.ropeSprite.getY());
							_rope.isBeingDragged = true;
							mScene.attachChild(_rope.ropeSprite);
							mScene.attachChild(_rope.crewSprite);
							ropeArray.add(_rope);

							draggingRope = true;
						}
					}
				}
			}
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
		{
			// While dragging, every player rope follows the finger's x and keeps its own height.
			if (draggingRope){
				for (int i=0; i<ropeArray.size(); i++){
					if (!ropeArray.get(i).isEnemy){
						ropeArray.get(i).ropeSprite.setPosition(pX, ropeArray.get(i).ropeSprite.getY());
					}
				}
			}else{
				playerShip.checkCollision(pX, pY);

				// Check in game rope if they should cut
				for (int i=0; i<ropeArray.size(); i++){
					// A swipe cuts only inside the band 350 < x < 930. Every rope is tested with
					// the current y and the vertical distance; for example, moving from y 400 to
					// 300 passes 100.
					if (pX>350 && pX<930){
						if (ropeArray.get(i).checkCollision(pY, prevPY-pY)){
							ropeSlice.play();
						}
					}
				}
			}
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
			if (draggingRope){
				boolean playSound = false;

				// Release clears the drag mark on every rope, enemy ropes included, and plays the
				// rope sound once if any rope ends left of x 200.
				for (int i=0; i<ropeArray.size(); i++){
					ropeArray.get(i).isBeingDragged = false;
					if (ropeArray.get(i).ropeSprite.getX()<200){
						playSound = true;
					}
				}
				if (playSound){
					ropeAcross.play();
				}

				draggingRope = false;
			}
		}

		// Stored for every action, so the next move measures its distance from this event.
		prevPX = pX;
		prevPY = pY;

		// Returning true marks every scene touch as handled.
		return true;
	}

	/**
	 * Plays one of the cannon sounds, picks the fire image for the player when magic gunpowder is
	 * held, and adds the ball to the list and to the scene at index 1, behind everything after the
	 * water. It needs loadDuringVS to have run, since the list, sounds and textures are created
	 * there.
	 */
	public static void addCannonBall(final float pX, final float pY, final boolean isPlayer, final int _dmg)
	{
		cannonSounds.get(RandomGenerator.generator.nextInt(3)).play();

		GameCannonBall _ball = null;
		// check if we should shoot with fire
		if (isPlayer){
			if (SaveGame.currentSaveGame.playerMagicGunpowder>0){
				_ball = new GameCannonBall(pX, pY, isPlayer, mFireBallTextureRegion);
			}else{
				_ball = new GameCannonBall(pX, pY, isPlayer, mCannonBallTextureRegion);
			}
		}else{
			_ball = new GameCannonBall(pX, pY, isPlayer, mCannonBallTextureRegion);
		}
		_ball.damage = _dmg;
		cannonBallArray.add(_ball);
		mScene.attachChild(_ball.cannonBall, 1);
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back and Menu both open the pause screen; checking the repeat count makes a held key
		// open it only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// pressed back while in a battle
			Intent i = new Intent(this, GamePause.class);
			startActivity(i);
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
		{
			// pressed menu, should be pause button
			Intent i = new Intent(this, GamePause.class);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the scene handlers, empties the battle atlases and nulls the fields, static ones
	 * included, since static fields outlive this activity instance.
	 */
	@Override
	public void onDestroy(){
		mScene.clearUpdateHandlers();
		mScene.clearTouchAreas();
		mScene.clearChildScene();
		
		GameState.currentGameState = null;
		
		// Closed during the VS slide-in: loadDuringVS has not run, so nothing below was made.
		if (playerShip == null) {
			super.onDestroy();
			return;
		}
		
		playerShip.clearAtlas();
		enemyShip.clearAtlas();
		water.clearAtlas();
		GameRope.mRopeTextureAtlas.clearTextureAtlasSources();
		mCannonBallTextureAtlas.clearTextureAtlasSources();
		mCannonSmokeTextureAtlas.clearTextureAtlasSources();
		mFellahAtlas.clearTextureAtlasSources();
		
		mMusic = null;
		cannonSounds.clear();
		cannonSounds = null;
		mCamera = null;
		coinTap = null;
		ropeAcross = null;
		ropeSlice = null;
		water = null;
		playerShip = null;
		enemyShip = null;
		cannonEnemy = null;
		cannonEnemyEmitter = null;
		cannonPlayer = null;
		cannonPlayerEmitter = null;
		mCannonSmokeTextureAtlas = null;
		mCannonSmokeTextureRegion = null;
		mScene = null;
		mContext = null;
		cannonBallArray.clear();
		cannonBallArray = null;
		debrisArray.clear();
		debrisArray = null;
		ropeArray.clear();
		ropeArray = null;
		mCannonBallTextureAtlas = null;
		mCannonBallTextureRegion = null;
		mFireBallTextureRegion = null;
		mFellahAtlas = null;
		mFellahTexture = null;
		mPauseTexture = null;
		mFellah = null;
		mPauseButton = null;
		mFellahFont = null;
		mGoldFont = null;
		mFellahText = null;
		mGoldTextArray.clear();
		mGoldTextArray = null;
		pirateFace = null;
		enemyFace = null;
		vsTextSprite = null;
		vsAtlas = null;
		vsEnemy = null;
		vsPlayer = null;
		vsText = null;
		startLoading = null;
		vsFont = null;
		vsTitleFont = null;
		vsName = null;
		vsTitle = null;
		vsNameEnemy = null;
		
		GameDebris.clearDebris();
		
		super.onDestroy();
	}
}
