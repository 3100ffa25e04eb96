/*
 * Runs the sea-map screen as an AndEngine activity: a 1280x752 landscape camera shows a scrollable
 * map image with enemy ship sprites, a fear progress bar and the player's chapter, health, score
 * and gold read from SaveGame.currentSaveGame. onLoadEngine, onLoadResources and onLoadScene run
 * in that order, so textures and the fear-bar width are fixed before the scene builds its sprites
 * from them. Vertical drags move the map and every ship sprite by one shared offset, while short,
 * still touches act as taps that open MenuMapBook, the chapter screen or the booty isle menu. A
 * repeating timer calls update to launch pending tutorials, and the static flags and enemy lists
 * are public so other code can reach them.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.velravia.pirateslife2.EnemyMapObject;
import com.velravia.pirateslife2.EnemyObject;
import com.velravia.pirateslife2.LevelHelper;
import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.RandomGenerator;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.ScreenSize;
import com.velravia.pirateslife2.Tutorial;

import java.util.ArrayList;
import java.util.Date;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class MenuMap extends AbstractMenu implements Scene.IOnSceneTouchListener{

	private Camera mCamera;
	private Scene mScene;

	/**
	 * Scene units for the camera and resolution policy; raw touch coordinates are scaled into this
	 * space with the ScreenSize multipliers before any hit test.
	 */
	private final static int CAMERA_WIDTH = 1280;
	private final static int CAMERA_HEIGHT = 752;
	private BitmapTextureAtlas mMapTextureAtlas;
	private TextureRegion mMapTextureRegion;
	private Sprite mMapSprite;
	private BitmapTextureAtlas mFearBarAtlas;
	private TextureRegion mFearGlassTexture;
	private TextureRegion mFearFillTexture;
	private TextureRegion mMapUITexture;
	private Sprite mFearGlassSprite;
	private Sprite mFearFillSprite;
	private Sprite mMapUISprite;
	private BitmapTextureAtlas mMapShipAtlas;
	private TextureRegion mShipTraderTexture;
	private TextureRegion mShipBritishTexture;
	private TextureRegion mShipVOCTexture;
	private TextureRegion mShipSpanishTexture;
	private TextureRegion mShipBonesTexture;
	private TextureRegion mShipBlackbeardTexture;
	private BitmapTextureAtlas mBookAtlas;
	private TextureRegion mBookTexture;
	private Sprite mBookSprite;
	/**
	 * Built in onLoadScene in the same order as enemyObjectArray, but only for entries whose ship
	 * type has a case in the sprite switch, so its indices line up with enemyObjectArray only
	 * while every entry gets a sprite.
	 */
	public static ArrayList<EnemyMapObject> enemyArray; // These hold the enemy ensigns
	public static ArrayList<EnemyObject> enemyObjectArray; // These hold the ensigns + enemy names
	private Text mTextChapter;
	private Text mTextGold;
	private Text mTextHealth;
	private Text mTextScore;
	private Font mFont;

	/**
	 * Each flag stops a second Bones or Blackbeard fleet from being swapped into the random slots
	 * during one scene load; both are reset at the start of onLoadScene.
	 */
	boolean hasBones;
	boolean hasBlackbeard;

	/**
	 * Read once when the scene loads: if true it is set back to false and MenuChapter is opened,
	 * so it fires only on the next load after being set.
	 */
	public static Boolean showChapter = false;
	/**
	 * Polled on every timer tick by update, which clears it and opens the TutSank tutorial.
	 */
	public static boolean hasToShowContinue = false;
	
	/**
	 * Vertical scroll of the map in scene units, clamped to the range -272..0 while dragging; 0
	 * shows the top, and 272 is the 1024-pixel map atlas height minus the 752 camera height.
	 */
	int mapOffset;
	/**
	 * prevTouch gives the per-move drag delta, while startTouch and startTap let ACTION_UP tell a
	 * tap from a drag.
	 */
	int prevTouch;
	int currTouch;
	int startTouch;
	Date startTap;

	RelativeLayout currentBook;
	boolean showingBook;
	
	@Override
	public Engine onLoadEngine() {

		// Load the camera
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Setup the engine properties
		final EngineOptions _options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// Music and sound are enabled on the engine because this screen plays MenuStateMachine's
		// music and click sound.
		_options.setNeedsMusic(true);
		_options.setNeedsSound(true);
		return new Engine(_options);

	}

	@Override
	public void onLoadResources() {

		// Texture load
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/map/");

		// Map
		mMapTextureAtlas = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR);
		// Each region is cut from its atlas at the given pixel offset, so regions sharing one
		// atlas must not overlap.
		mMapTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapTextureAtlas, this, "map.jpg",0,0);

		// Fear bar
		mFearBarAtlas = new BitmapTextureAtlas(2048, 256, TextureOptions.BILINEAR);
		mFearGlassTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFearBarAtlas, this, "glass.png",0,0);
		// Glass, fill and UI images share one 2048x256 atlas and are stacked at y offsets 0, 74
		// and 150.
		mFearFillTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFearBarAtlas, this, "glass_fill.png", 0, 74);
		// Fear earned in this chapter over fear this chapter needs; e.g. totals of 100 to reach
		// chapter c and 300 to reach c+1 with 150 fear give 50/200, so the fill region is cropped
		// to 1280*0.25 = 320 pixels wide.
		float fearInChapter = SaveGame.currentSaveGame.playerCurrentFear - LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter);
		float totalFearNeeded = LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter + 1) - LevelHelper.totalFearToChapter(SaveGame.currentSaveGame.playerCurrentChapter);
		float _width = 1280 * (fearInChapter / totalFearNeeded);
		// The region is cropped here, before onLoadScene builds mFearFillSprite from it, so the
		// sprite takes this shortened width.
		mFearFillTexture.setWidth((int)_width);
		mMapUITexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFearBarAtlas, this, "playmap_ui.png", 0, 150);

		// Load enemy ships
		mMapShipAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The six ship images sit on a grid three across and two down, 131 pixels apart
		// horizontally and 92 vertically, inside the 512x256 atlas.
		mShipTraderTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_trader.png",0,0);
		mShipBritishTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_british.png",131,0);
		mShipVOCTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_voc.png",262,0);
		mShipSpanishTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_spanish.png",0,92);
		mShipBonesTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_bones.png",131,92);
		mShipBlackbeardTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMapShipAtlas, this, "map_blackbeard.png",262,92);

		// Load the book button
		mBookAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBookTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBookAtlas, this, "bookicon.png",0,0);

		// Load the font
		final BitmapTextureAtlas _fontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 40-pixel anti-aliased white font drawn into its own 1024x1024 atlas.
		mFont = new Font(_fontTexture, Typeface.createFromAsset(this.getAssets(), "fonts/UglyQua.ttf"), 40, true, Color.WHITE);

		// Load all textures
		this.mEngine.getTextureManager().loadTextures(mMapTextureAtlas, mMapShipAtlas, mFearBarAtlas, _fontTexture, mBookAtlas);
		this.getFontManager().loadFont(mFont);

		// Set asset path
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	/**
	 * Turns the save's chapter number into a Roman numeral for chapters 1 to 10; any other value,
	 * including 0 or 11, shows "I".
	 */
	private String getChapterNumber() {

		String chapter;
		switch (SaveGame.currentSaveGame.playerCurrentChapter ) {

		case 1: {chapter = "I";} break;
		case 2: {chapter = "II";}break;
		case 3: {chapter = "III";}break;
		case 4: {chapter = "IV";}break;
		case 5: {chapter = "V";}break;
		case 6: {chapter = "VI";}break;
		case 7: {chapter = "VII";}break;
		case 8: {chapter = "VIII";}break;
		case 9: {chapter = "IX";}break;
		case 10: {chapter = "X";}break;
		default: {chapter = "I";}

		}
		return chapter;
	}

	@Override
	public Scene onLoadScene() {

		// Cleared on every load so each new map can again place one Bones and one Blackbeard
		// fleet.
		hasBlackbeard = false;
		hasBones = false;
		
		// Register the fps
		mEngine.registerUpdateHandler(new FPSLogger());

		// Setup the scene and background
		final Scene _scene = new Scene();
		_scene.setBackground(new ColorBackground(0, 0, 0.8784f));
		_scene.setOnSceneTouchListener(this);
		// Called before any EnemyMapObject is built for this scene.
		EnemyMapObject.resetLocations();
		
		// Four fixed enemies first, then four random ones with unique names
		enemyObjectArray = new ArrayList<EnemyObject>();
		// The previous load's list is emptied before being replaced, so any reference still held
		// to it sees no ships.
		if (enemyArray != null) {
			enemyArray.clear();
		}
		enemyArray = new ArrayList<EnemyMapObject>();
		
		// Slots 0-3 are ids 0-3, slots 4-7 take random ids 0-3, and slots 8-10 are ids 6, 7 and 8,
		// giving 11 entries.
		enemyObjectArray.add(new EnemyObject(0));
		enemyObjectArray.add(new EnemyObject(1));
		enemyObjectArray.add(new EnemyObject(2));
		enemyObjectArray.add(new EnemyObject(3));
		for (int i = 0; i < 4; i++) {
			EnemyObject _obj = new EnemyObject(RandomGenerator.generator.nextInt(4));
			for (int j = 0; j < enemyObjectArray.size(); j++) {
				// On a clash the name is re-rolled inside a band of 20 chosen by ship type:
				// British kinds 20-39, VOC kinds 40-59, Spanish kinds 60-79, anything else 0-19.
				if (enemyObjectArray.get(j).enemyName == _obj.enemyName) {
					switch (_obj.enemyShip) {
					case British: 
					case BritishFort: _obj.enemyName = 20 + RandomGenerator.generator.nextInt(20); break;
					case VOC: 
					case VOCFort: _obj.enemyName = 40 + RandomGenerator.generator.nextInt(20); break;
					case Spanish: 
					case SpanishFort: _obj.enemyName = 60 + RandomGenerator.generator.nextInt(20); break;
					default: _obj.enemyName = RandomGenerator.generator.nextInt(20); break;
					}
					// Name changed, check all entries again
					j = -1;
				}
			}
			enemyObjectArray.add(_obj);
		}
		enemyObjectArray.add(new EnemyObject(6));
		enemyObjectArray.add(new EnemyObject(7));
		enemyObjectArray.add(new EnemyObject(8));

		// Add the background
		mMapSprite = new Sprite(0, 0, mMapTextureRegion);
		// Attached first so every sprite attached later draws on top of the map.
		_scene.attachChild(mMapSprite);

		for (int i = 0; i < enemyObjectArray.size(); i++) {

			// Check for bones and blackbeard fleet names
			if (i > 3 && i < 8) {

				if (RandomGenerator.generator.nextInt(20) == 0 && hasBones == false) {

					enemyObjectArray.set(i, new EnemyObject(4));
					hasBones = true;

				} else if (RandomGenerator.generator.nextInt(20) == 0 && hasBlackbeard == false) {

					enemyObjectArray.set(i, new EnemyObject(5));
					hasBlackbeard = true;

				} 

			}

			// Create the ships
			switch (enemyObjectArray.get(i).enemyShip) {

			case Trader: {	EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipTraderTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj); break; }

			case British: {EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipBritishTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj); break; }

			case VOC: {EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipVOCTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj); break; }

			case Spanish: {EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipSpanishTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj);break; }

			case Bones: {EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipBonesTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj);break; }

			case Blackbeard: {EnemyMapObject _obj = new EnemyMapObject(enemyObjectArray.get(i), mShipBlackbeardTexture); _scene.attachChild(_obj.enemySprite); enemyArray.add(_obj);break;}

			default: break;
			}

		}

		// Add the timer
		_scene.registerUpdateHandler(new TimerHandler(0.017f, true, new ITimerCallback() {

			public void onTimePassed(final TimerHandler pTimerHandler) {
				update(pTimerHandler.getTimerSecondsElapsed());

			}
		}));
		// Kept so onDestroy can clear the scene's handlers, touch areas and child scene.
		mScene = _scene;

		// Add book
		mBookSprite = new Sprite(1054, 587, mBookTexture);
		_scene.attachChild(mBookSprite);

		// Add glass
		mFearFillSprite = new Sprite(0, 679, mFearFillTexture);
		_scene.attachChild(mFearFillSprite);
		mFearGlassSprite = new Sprite(0, 679, mFearGlassTexture);
		_scene.attachChild(mFearGlassSprite); 
		mMapUISprite = new Sprite(0, 0, mMapUITexture);
		_scene.attachChild(mMapUISprite); 


		// Add text
		mTextChapter = new Text(220, 0, mFont, getChapterNumber(), HorizontalAlign.LEFT);
		_scene.attachChild(mTextChapter);
		int _hp = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipHealth;
		int _maxHp = SaveGame.currentSaveGame.playerShips.get(SaveGame.currentSaveGame.playerCurrentShip).shipCurrentMaxHealth;
		// Tattoos raise the displayed values by 2% each: 5 tattoos give a factor of 1.10, so
		// 200/250 shows as 220/275. Only these local copies change, not the save.
		_hp = (int) (_hp * (1 + .02 * SaveGame.currentSaveGame.pirateTattoo));
		_maxHp = (int)(_maxHp * (1+ .02 * SaveGame.currentSaveGame.pirateTattoo));
		
		mTextHealth = new Text(440, -3, mFont, _hp + "/" + _maxHp, HorizontalAlign.LEFT);
		_scene.attachChild(mTextHealth);
		mTextScore = new Text(720, -3, mFont, SaveGame.currentSaveGame.playerScore + "", HorizontalAlign.LEFT);
		_scene.attachChild(mTextScore); 
		mTextGold = new Text(1110, -3, mFont, SaveGame.currentSaveGame.playerCurrentGold + "", HorizontalAlign.LEFT);
		_scene.attachChild(mTextGold); 

		if (showChapter == true) {
			// The flag is cleared before the activity starts so later scene loads do not reopen
			// the chapter screen.
			showChapter = false;
			Intent chapterIntent = new Intent(MenuMap.this, MenuChapter.class);
			startActivity(chapterIntent);
		}
		
		// Return the scene to the engine
		return _scene;
	}

	@Override
	public void onLoadComplete() {

	}

	// Show any pending tutorial screens
	public void update(float _time) {

		// Checked separately from the chain below, so the sank tutorial and one of the chained
		// tutorials can both start in the same tick.
		if (hasToShowContinue) {
			hasToShowContinue = false;
			Tutorial.currentTutorial = Tutorial.TutorialState.TutSank;
			Intent i = new Intent(MenuMap.this, Tutorial.class);
			i.putExtra("currentTutorial", Tutorial.currentTutorial);
			startActivity(i);
		}
		// Each tutorial flag is set and saved before the activity starts, so the next tick, 17 ms
		// later, does not launch it again; at most one of these three starts per tick, the map
		// tutorial first, then flee only in chapter 2 and fort only in chapter 4.
		if(!SaveGame.currentSaveGame.playerShownTutorial.get(4)) {
			Tutorial.currentTutorial = Tutorial.TutorialState.TutMap1;
			SaveGame.currentSaveGame.playerShownTutorial.set(4, true);
			SaveGame.currentSaveGame.saveGame();
			Intent i = new Intent(MenuMap.this, Tutorial.class);
			i.putExtra("currentTutorial", Tutorial.currentTutorial);
			startActivity(i);
		} else if(!SaveGame.currentSaveGame.playerShownTutorial.get(5) && SaveGame.currentSaveGame.playerCurrentChapter == 2) {
			Tutorial.currentTutorial = Tutorial.TutorialState.TutFlee;
			SaveGame.currentSaveGame.playerShownTutorial.set(5, true);
			SaveGame.currentSaveGame.saveGame();
			Intent i = new Intent(MenuMap.this, Tutorial.class);
			i.putExtra("currentTutorial", Tutorial.currentTutorial);
			startActivity(i);
		} else if(!SaveGame.currentSaveGame.playerShownTutorial.get(6) && SaveGame.currentSaveGame.playerCurrentChapter == 4) {
			Tutorial.currentTutorial = Tutorial.TutorialState.TutFort;
			SaveGame.currentSaveGame.playerShownTutorial.set(6, true);
			SaveGame.currentSaveGame.saveGame();
			Intent i = new Intent(MenuMap.this, Tutorial.class);
			i.putExtra("currentTutorial", Tutorial.currentTutorial);
			startActivity(i);
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// Get the touch location
		float pX = pSceneTouchEvent.getMotionEvent().getX();
		float pY = pSceneTouchEvent.getMotionEvent().getY();
		pX = pX * ScreenSize.touchMultiplyWidth;
		pY = pY * ScreenSize.touchMultiplyHeight;

		// Check for scrolling
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {

			// All three positions start at the touch-down y, so a touch with no move leaves the
			// tap distance at zero.
			prevTouch = (int)pY;
			currTouch = (int)pY;
			startTouch = (int)pY;
			startTap = new Date();

		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {

			currTouch = (int)pY;
			// The change since the last move event is added to the offset: moving from y 300 to
			// 340 adds 40, and any result above 0 or below -272 is clamped back.
			mapOffset += currTouch - prevTouch;

			// Check max offset
			if (mapOffset < -272) {
				mapOffset = -272;
			} else if (mapOffset > 0) {
				mapOffset = 0;
			}
			prevTouch = currTouch;
			mMapSprite.setPosition(0, mapOffset);
			for (int i = 0; i < enemyArray.size(); i++) {
				// Each ship keeps its x and is placed at its own base pY plus the offset, so ships
				// scroll with the map; the book, bar, UI and text stay fixed.
				enemyArray.get(i).enemySprite.setPosition(enemyArray.get(i).enemySprite.getX(), enemyArray.get(i).pY + mapOffset);
			}
		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

			// Check for time, scroll trigger
			Date endTap = new Date();
			// A tap is an up within 300 ms of the down whose vertical travel stays within 9 units
			// either way; horizontal travel is not checked, e.g. start 400 and end 405 passes.
			if ((endTap.getTime() - startTap.getTime() < 300) && (startTouch - currTouch < 10) && (startTouch - currTouch > -10)) {

				// Got a tap, check if it collides with an ensign
				boolean _touchHit = false;
				for (int i = 0; i < enemyArray.size(); i++) {

					// Check if touch hits the object
					if (enemyArray.get(i).enemySprite.contains(pX, pY)){

						// Open the book for this ship
						MenuStateMachine.mClickSound.play();
						// Either SDK branch stores the tapped ship's enemyArray index for
						// MenuMapBook and sets mChangingMenu, so onPause keeps the music playing
						// while the book screen opens.
						if(new Integer(Build.VERSION.SDK).intValue() > 10) {
							_touchHit = true;
							MenuMapBook.currentEnemy = i;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent);
						} else {
							_touchHit = true;
							MenuMapBook.currentEnemy = i;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent); 
						}

					}
				}

				// Not touched by any ship
				if(!_touchHit) {

					// Check if we touched booty isle
					Rectangle _bootyIsleRect = new Rectangle(530, 460 + mapOffset, 178, 208);
					if(_bootyIsleRect.contains(pX, pY)) {

						MenuStateMachine.mClickSound.play();
						MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);

					}

					// The book icon never scrolls, so its sprite is tested without an offset, and
					// it opens the chapter screen without setting mChangingMenu.
					if (mBookSprite.contains(pX, pY)) {
						MenuStateMachine.mClickSound.play();
						Intent i = new Intent(MenuMap.this, MenuChapter.class);
						startActivity(i);
					}
					
					// Check if we touched the map location of enemy 9
					Rectangle _enemy9Rect = new Rectangle(530, 260 + mapOffset, 140, 130);
					if(_enemy9Rect.contains(pX, pY)) {

						MenuStateMachine.mClickSound.play();
						if(new Integer(Build.VERSION.SDK).intValue() > 10) {
							MenuMapBook.currentEnemy = 9;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent);
						} else {
							MenuMapBook.currentEnemy = 9;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent); 
						}
					} 

					// Check if we touched the map location of enemy 8
					Rectangle _enemy8Rect = new Rectangle(980, 420 + mapOffset, 150, 140);
					if(_enemy8Rect.contains(pX, pY)) {

						MenuStateMachine.mClickSound.play();
						if(new Integer(Build.VERSION.SDK).intValue() > 10) {
							MenuMapBook.currentEnemy = 8;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent);
						} else {
							MenuMapBook.currentEnemy = 8;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent); 
						}
					}

					// Check if we touched the map location of enemy 10
					Rectangle _enemy10Rect = new Rectangle(675, 720 + mapOffset, 160, 140);
					if(_enemy10Rect.contains(pX, pY)) {

						MenuStateMachine.mClickSound.play();
						if(new Integer(Build.VERSION.SDK).intValue() > 10) {
							MenuMapBook.currentEnemy = 10;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent);
						} else {
							MenuMapBook.currentEnemy = 10;
							MenuStateMachine.mChangingMenu = true;
							Intent _intent = new Intent(MenuMap.this, MenuMapBook.class);
							startActivity(_intent); 
						}
					}

				}
			}
		}

		// Every touch event is reported as handled.
		return true;
	}


	// Back key returns to the main menu
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _return;
		// A repeat count of 0 limits this to the first press, so holding Back does not load the
		// main menu again and again; other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMain);
			_return = true;
		} else {
			_return = super.onKeyDown(keyCode, event);
		}
		return _return;
	}

	@Override
	protected void onResume() {
		// After an in-game screen change the first play call is skipped and the flag reset; the
		// play call below still restarts the music if it is not playing.
		if (!MenuStateMachine.mChangingMenu) {
			MenuStateMachine.mMusic.play();
		}
		MenuStateMachine.mChangingMenu = false;
		if(MenuStateMachine.mMusic.isPlaying() == false) {
			MenuStateMachine.mMusic.play();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Music pauses only when the screen is left without mChangingMenu set, so it keeps playing
		// into MenuMapBook but pauses for the chapter and tutorial screens.
		if (!MenuStateMachine.mChangingMenu) {
			MenuStateMachine.mMusic.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// Clean up
		mScene.clearUpdateHandlers();
		mScene.clearTouchAreas();
		mScene.clearChildScene();
		mMapTextureAtlas.clearTextureAtlasSources();
		mFearBarAtlas.clearTextureAtlasSources();
		mMapShipAtlas.clearTextureAtlasSources();
		mBookAtlas.clearTextureAtlasSources();

		mCamera = null;
		mScene = null;
		mMapTextureAtlas = null;
		mMapTextureRegion = null;
		mFearBarAtlas = null;
		mFearGlassTexture = null;
		mFearFillTexture = null;
		mMapUITexture = null;
		mMapShipAtlas = null;
		mShipTraderTexture = null;
		mShipBritishTexture = null;
		mShipVOCTexture = null;
		mShipSpanishTexture = null;
		mShipBonesTexture = null;
		mShipBlackbeardTexture = null;
		mBookAtlas = null;
		mBookTexture = null;
		mBookSprite = null;
		// The static enemy lists are emptied and set to null here, so any code reading them after
		// this screen is destroyed finds null.
		enemyObjectArray.clear();
		enemyObjectArray = null;
		enemyArray.clear();
		enemyArray = null;
		mTextChapter = null;
		mTextHealth = null;
		mTextScore = null;
		mTextGold = null;

		mFont = null;
		mMapSprite = null;
		mFearGlassSprite = null;
		mFearFillSprite = null;
		mMapUISprite = null;
		currentBook = null;
		startTap = null;
		super.onDestroy();
	}


}
