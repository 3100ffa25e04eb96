/*
 * Runs the character-creation screen, where the player builds a pirate portrait from six stacked
 * feature images and enters a name before the tutorial battle starts. Six integer indices are the
 * shared state: the selector buttons choose which feature the left and right arrows step through,
 * and each set method turns an index into a drawable on its own ImageView. onCreate must set the
 * layout before onLoadScene looks up the views, wires the listeners and randomizes the starting
 * face. pressedDone copies the indices and name into the current save and moves to the game state,
 * or shows a name popup if the field is empty.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velravia.pirateslife2.EnemyObject;
import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.PirateImage;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.RandomGenerator;
import com.velravia.pirateslife2.SaveGame;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuCharacterCreation extends AbstractMenu{

	/**
	 * Feature indices, counted from 1: skin wraps within 1..3, beard within 1..16, the rest within
	 * 1..5. Scar may also hold 0 after pressedRandom. pressedDone copies these values into the
	 * save game unchanged.
	 */
	private int currentSkin;
	private int currentNose;
	private int currentEyes;
	private int currentScar;
	private int currentMouth;
	private int currentBeard;
	
	/**
	 * Feature that the left and right arrows change. It is set by the pressedSelect methods and to
	 * Skin at the end of onLoadScene, and it must be set before pressedLeft or pressedRight switch
	 * on it.
	 */
	private CreationState currentMenu;

	/**
	 * Kept only so onDestroy can drop the reference.
	 */
	private Camera mCamera;
	
	/**
	 * Stacked portrait layers, each showing one feature drawable; bound in onLoadScene.
	 */
	private ImageView skinView;
	private ImageView noseView;
	private ImageView eyeView;
	private ImageView mouthView;
	private ImageView scarView;
	private ImageView beardView;

	/**
	 * Feature selector buttons. The active one shows its second background variant and all the
	 * others show the first.
	 */
	private ImageButton skinButton;
	private ImageButton noseButton;
	private ImageButton eyeButton;
	private ImageButton mouthButton;
	private ImageButton scarButton;
	private ImageButton beardButton;
	/**
	 * Name input; an empty text here makes pressedDone show a popup instead of saving.
	 */
	private EditText editText;
	
	private enum CreationState{
		Skin,
		Nose,
		Eyes,
		Mouth,
		Scar,
		Beard
	}
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

	    // The SDK level is parsed from the string form of the build version. Levels 11 to 13 get
	    // the tablet layout, so for example 12 picks it and 14 falls to the standard one.
	    int sdk = new Integer(Build.VERSION.SDK).intValue();
		if (sdk>10 && sdk<14){
			setContentView(R.layout.charactercreation_tablet);
		} else {
			setContentView(R.layout.charactercreation);
		}
	}

	@Override
	public Engine onLoadEngine() {
		// Camera and resolution policy share the 1280x752 size, so the policy keeps that aspect
		// ratio when fitting the screen.
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(1280, 752), mCamera));
	}
	
	private void setBeard(){
		// An index outside 1..16 matches no case and leaves the previous beard image in place.
		switch(currentBeard){
		case 1:
			beardView.setImageResource(R.drawable.pc_beard1);
			break;
		case 2:
			beardView.setImageResource(R.drawable.pc_beard2);
			break;
		case 3:
			beardView.setImageResource(R.drawable.pc_beard3);
			break;
		case 4:
			beardView.setImageResource(R.drawable.pc_beard4);
			break;
		case 5:
			beardView.setImageResource(R.drawable.pc_beard5);
			break;
		case 6:
			beardView.setImageResource(R.drawable.pc_beard6);
			break;
		case 7:
			beardView.setImageResource(R.drawable.pc_beard7);
			break;
		case 8:
			beardView.setImageResource(R.drawable.pc_beard8);
			break;
		case 9:
			beardView.setImageResource(R.drawable.pc_beard9);
			break;
		case 10:
			beardView.setImageResource(R.drawable.pc_beard10);
			break;
		case 11:
			beardView.setImageResource(R.drawable.pc_beard11);
			break;
		case 12:
			beardView.setImageResource(R.drawable.pc_beard12);
			break;
		case 13:
			beardView.setImageResource(R.drawable.pc_beard13);
			break;
		case 14:
			beardView.setImageResource(R.drawable.pc_beard14);
			break;
		case 15:
			beardView.setImageResource(R.drawable.pc_beard15);
			break;
		case 16:
			beardView.setImageResource(R.drawable.pc_beard16);
			break;
		}
	}

	private void setScar(){
		switch(currentScar){
		// Random can give 0, which the portrait shows as the first scar.
		case 0:
		case 1:
			scarView.setImageResource(R.drawable.pc_scar1);
			break;
		case 2:
			scarView.setImageResource(R.drawable.pc_scar2);
			break;
		case 3:
			scarView.setImageResource(R.drawable.pc_scar3);
			break;
		case 4:
			scarView.setImageResource(R.drawable.pc_scar4);
			break;
		case 5:
			scarView.setImageResource(R.drawable.pc_scar5);
			break;
		}
	}
	
	private void setEyes(){
		
		// Indices outside 1..5 leave the current eye image unchanged.
		switch(currentEyes){
		case 1:
			eyeView.setImageResource(R.drawable.pc_eyes1);
			break;
		case 2:
			eyeView.setImageResource(R.drawable.pc_eyes2);
			break;
		case 3:
			eyeView.setImageResource(R.drawable.pc_eyes3);
			break;
		case 4:
			eyeView.setImageResource(R.drawable.pc_eyes4);
			break;
		case 5:
			eyeView.setImageResource(R.drawable.pc_eyes5);
			break;
		}
	}
	
	private void setMouth(){
		
		// Indices outside 1..5 leave the current mouth image unchanged.
		switch(currentMouth){
		case 1:
			mouthView.setImageResource(R.drawable.pc_mouth1);			
			break;
		case 2:
			mouthView.setImageResource(R.drawable.pc_mouth2);			
			break;
		case 3:
			mouthView.setImageResource(R.drawable.pc_mouth3);			
			break;
		case 4:
			mouthView.setImageResource(R.drawable.pc_mouth4);			
			break;
		case 5:
			mouthView.setImageResource(R.drawable.pc_mouth5);			
			break;
		}
	}
	
	/**
	 * The nose drawable depends on both skin and nose, so every skin change must be followed by
	 * setNose. For example, skin 2 with nose 4 selects pc_nose2_4, and a skin outside 1..3 changes
	 * nothing.
	 */
	private void setNose(){
		switch(currentSkin){
		case 1:
			switch(currentNose){
			case 1:
				noseView.setImageResource(R.drawable.pc_nose1_1);
				break;
			case 2:
				noseView.setImageResource(R.drawable.pc_nose1_2);
				break;
			case 3:
				noseView.setImageResource(R.drawable.pc_nose1_3);
				break;
			case 4:
				noseView.setImageResource(R.drawable.pc_nose1_4);
				break;
			case 5:
				noseView.setImageResource(R.drawable.pc_nose1_5);
				break;
			}
			break;
		case 2:
			switch(currentNose){
			case 1:
				noseView.setImageResource(R.drawable.pc_nose2_1);
				break;
			case 2:
				noseView.setImageResource(R.drawable.pc_nose2_2);
				break;
			case 3:
				noseView.setImageResource(R.drawable.pc_nose2_3);
				break;
			case 4:
				noseView.setImageResource(R.drawable.pc_nose2_4);
				break;
			case 5:
				noseView.setImageResource(R.drawable.pc_nose2_5);
				break;
			}
			break;
		case 3:
			switch(currentNose){
			case 1:
				noseView.setImageResource(R.drawable.pc_nose3_1);
				break;
			case 2:
				noseView.setImageResource(R.drawable.pc_nose3_2);
				break;
			case 3:
				noseView.setImageResource(R.drawable.pc_nose3_3);
				break;
			case 4:
				noseView.setImageResource(R.drawable.pc_nose3_4);
				break;
			case 5:
				noseView.setImageResource(R.drawable.pc_nose3_5);
				break;
			}
			break;
		}
	}
	
	private void setSkin(){
		
		// Sets only the head layer; the nose is redrawn separately by setNose.
		switch(currentSkin){
		case 1:
			skinView.setImageResource(R.drawable.pc_head1);
			break;
		case 2:
			skinView.setImageResource(R.drawable.pc_head2);
			break;
		case 3:
			skinView.setImageResource(R.drawable.pc_head3);
			break;
		}
	}

	@Override
	public void onLoadResources() {
	}

	/**
	 * Each select method records the feature and resets all six button backgrounds explicitly,
	 * because the previously highlighted button is not tracked.
	 */
	private void pressedSelectSkin(){
		currentMenu = CreationState.Skin;
		skinButton.setBackgroundResource(R.drawable.cp_skintone2);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes1);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth1);
		scarButton.setBackgroundResource(R.drawable.cp_scars1);
		noseButton.setBackgroundResource(R.drawable.cp_nose1);
		beardButton.setBackgroundResource(R.drawable.cp_beard1);
	}
	
	private void pressedSelectNose(){
		currentMenu = CreationState.Nose;
		skinButton.setBackgroundResource(R.drawable.cp_skintone1);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes1);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth1);
		scarButton.setBackgroundResource(R.drawable.cp_scars1);
		noseButton.setBackgroundResource(R.drawable.cp_nose2);
		beardButton.setBackgroundResource(R.drawable.cp_beard1);
	}
	
	private void pressedSelectMouth(){
		currentMenu = CreationState.Mouth;
		skinButton.setBackgroundResource(R.drawable.cp_skintone1);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes1);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth2);
		scarButton.setBackgroundResource(R.drawable.cp_scars1);
		noseButton.setBackgroundResource(R.drawable.cp_nose1);
		beardButton.setBackgroundResource(R.drawable.cp_beard1);
	}
	
	private void pressedSelectEyes(){
		currentMenu = CreationState.Eyes;
		skinButton.setBackgroundResource(R.drawable.cp_skintone1);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes2);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth1);
		scarButton.setBackgroundResource(R.drawable.cp_scars1);
		noseButton.setBackgroundResource(R.drawable.cp_nose1);
		beardButton.setBackgroundResource(R.drawable.cp_beard1);
	}
	
	private void pressedSelectScar(){
		currentMenu = CreationState.Scar;
		skinButton.setBackgroundResource(R.drawable.cp_skintone1);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes1);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth1);
		scarButton.setBackgroundResource(R.drawable.cp_scars2);
		noseButton.setBackgroundResource(R.drawable.cp_nose1);
		beardButton.setBackgroundResource(R.drawable.cp_beard1);
	}
	
	private void pressedSelectBeard(){
		currentMenu = CreationState.Beard;
		skinButton.setBackgroundResource(R.drawable.cp_skintone1);
		eyeButton.setBackgroundResource(R.drawable.cp_eyes1);
		mouthButton.setBackgroundResource(R.drawable.cp_mouth1);
		scarButton.setBackgroundResource(R.drawable.cp_scars1);
		noseButton.setBackgroundResource(R.drawable.cp_nose1);
		beardButton.setBackgroundResource(R.drawable.cp_beard2);
	}
	
	/**
	 * Decrements the active index and wraps below 1 to the top of its range. For example, beard 1
	 * becomes 16, and a random scar of 0 becomes -1 and then 5.
	 */
	private void pressedLeft(){
		switch(currentMenu){
		case Skin:
			currentSkin--;
			if (currentSkin < 1){
				currentSkin = 3;
			}
			// The nose is redrawn too, because its drawable is chosen per skin tone.
			setSkin();
			setNose();
			break;
		case Nose:
			currentNose--;
			if (currentNose < 1){
				currentNose = 5;
			}
			setNose();
			break;
		case Eyes:
			currentEyes--;
			if (currentEyes < 1){
				currentEyes = 5;
			}
			setEyes();
			break;
		case Mouth:
			currentMouth--;
			if (currentMouth < 1){
				currentMouth = 5;
			}
			setMouth();
			break;
		case Scar:
			currentScar--;
			if (currentScar < 1){
				currentScar = 5;
			}
			setScar();
			break;
		case Beard:
			currentBeard--;
			if (currentBeard < 1){
				currentBeard = 16;
			}
			setBeard();
			break;
		}
	}
	
	/**
	 * Increments the active index and wraps past the top back to 1. For example, skin 3 becomes 1,
	 * and a random scar of 0 simply becomes 1.
	 */
	private void pressedRight(){
		switch(currentMenu){
		case Skin:
			currentSkin++;
			if (currentSkin > 3){
				currentSkin = 1;
			}
			// As in pressedLeft, a skin change requires redrawing the matching nose.
			setSkin();
			setNose();
			break;
		case Nose:
			currentNose++;
			if (currentNose > 5){
				currentNose = 1;
			}
			setNose();
			break;
		case Eyes:
			currentEyes++;
			if (currentEyes > 5){
				currentEyes = 1;
			}
			setEyes();
			break;
		case Mouth:
			currentMouth++;
			if (currentMouth > 5){
				currentMouth = 1;
			}
			setMouth();
			break;
		case Scar:
			currentScar++;
			if (currentScar > 5){
				currentScar = 1;
			}
			setScar();
			break;
		case Beard:
			currentBeard++;
			if (currentBeard > 16){
				currentBeard = 1;
			}
			setBeard();
			break;
		}
	}
	
	private void pressedRandom(){
		
		// Every feature except scar adds 1 so that a zero draw maps to option 1. Scar keeps the
		// raw draw from six values, so it can be 0; setScar's case 0 handles that.
		currentSkin  = RandomGenerator.generator.nextInt(3) + 1;
		currentNose  = RandomGenerator.generator.nextInt(5) + 1;
		currentEyes  = RandomGenerator.generator.nextInt(5) + 1;
		currentScar  = RandomGenerator.generator.nextInt(6);
		currentMouth = RandomGenerator.generator.nextInt(5) + 1;
		currentBeard = RandomGenerator.generator.nextInt(16) + 1;
		
		// All six layers are redrawn, since every index changed. setNose reads currentSkin
		// directly, so the call order does not matter.
		setSkin();
		setNose();
		setEyes();
		setScar();
		setMouth();
		setBeard();
	}
	
	private void pressedDone(){
		// Any non-empty text is accepted, including text made only of spaces.
		if (! editText.getText().toString().equals("")){
			// The fields are assigned before saveGame, so the saved data holds the final choices
			// and name.
			SaveGame.currentSaveGame.pirateSkin = currentSkin;
			SaveGame.currentSaveGame.pirateNose = currentNose;
			SaveGame.currentSaveGame.pirateEyes = currentEyes;
			SaveGame.currentSaveGame.pirateScars = currentScar;
			SaveGame.currentSaveGame.pirateMouth = currentMouth;
			SaveGame.currentSaveGame.pirateBeard = currentBeard;
			SaveGame.currentSaveGame.pirateName = editText.getText().toString();
			// Cleared before saving, so the stored game records that creation is finished.
			SaveGame.currentSaveGame.playerHasToStartNewGame = false;
			SaveGame.currentSaveGame.saveGame();
			
			PirateImage.generatePirateImage(this);
			
			// Static flags for the next screen: the chapter display, a tutorial battle and an
			// enemy built with EnemyObject(4).
			MenuMap.showChapter = true;
			GameData.enemyShipInfo = new EnemyObject(4);
			GameState.isTutorialBattle = true;
			
			// Leaves this screen through the menu state machine rather than by finishing the
			// activity directly.
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateGame);
		} else {
		
			// When the name is empty nothing is saved: the popup kind is stored in a static field,
			// the MenuPopup activity is started, and this screen stays open underneath it.
			MenuPopup.currentPopup = MenuPopup.PopupState.PopName;
			Intent i = new Intent(this, MenuPopup.class);
			startActivity(i);
		}

	}
	
	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());

		final Scene mScene = new Scene();

        mScene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f)); //0000e0

        // These lookups only work after onCreate has called setContentView, because they search
        // that layout.
        skinButton = (ImageButton) findViewById(R.id.skinButton);     // Find your button
        noseButton = (ImageButton) findViewById(R.id.noseButton);     // Find your button
        mouthButton = (ImageButton) findViewById(R.id.mouthButton);     // Find your button
        eyeButton = (ImageButton) findViewById(R.id.eyeButton);     // Find your button
        scarButton = (ImageButton) findViewById(R.id.scarButton);     // Find your button
        beardButton = (ImageButton) findViewById(R.id.beardButton);     // Find your button
        
        ImageButton random = (ImageButton) findViewById(R.id.randomButton);
        ImageButton done = (ImageButton) findViewById(R.id.doneButton);
        ImageButton left = (ImageButton) findViewById(R.id.leftButton);
        ImageButton right = (ImageButton) findViewById(R.id.rightButton);
        
        skinView = (ImageView) findViewById(R.id.headView); 
        noseView = (ImageView) findViewById(R.id.noseView); 
        eyeView = (ImageView) findViewById(R.id.eyeView);
        mouthView = (ImageView) findViewById(R.id.mouthView);
        scarView = (ImageView) findViewById(R.id.scarView); 
        beardView = (ImageView) findViewById(R.id.beardView);
        
        editText = (EditText) findViewById(R.id.editText1);
        
		// Enter key-down events are consumed, so the default handling of Enter in the field never
		// sees them. Every other key and key-up event returns false and is processed normally.
		editText.setOnKeyListener(new View.OnKeyListener() {
		    
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button, consume it
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          return true;
		        }
		        return false;
		    }
		});
        
        // Every listener below plays the shared click sound and then delegates to the matching
        // pressed method.
        skinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectSkin();
            }
        });
       
        noseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectNose();
            }
        });
       
        mouthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectMouth();
            }
        });
       
        eyeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectEyes();
            }
        });
       
        scarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectScar();
            }
        });
       
        beardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedSelectBeard();
            }
        });
       
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedLeft();
            }
        });
       
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedRight();
            }
        });
       
        random.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedRandom();
            }
        });
       
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MenuStateMachine.mClickSound.play();
            	pressedDone();
            }
        });
        
        // Gives the screen a random starting face. pressedRandom does not read currentMenu, so it
        // can run before currentMenu is set.
        pressedRandom();
		
		// Skin starts as the active feature. Only its button is highlighted here, and the other
		// buttons keep their layout backgrounds until a selector is pressed.
		currentMenu = CreationState.Skin;
		skinButton.setBackgroundResource(R.drawable.cp_skintone2);
		
		return mScene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is swallowed, so the player cannot back out of creation. Repeated
		// key events and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)  && (event.getRepeatCount() == 0)) {
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		// Music resumes only when this resume is not part of a menu change. The flag is then
		// cleared, so the next ordinary resume plays music again.
		if (! MenuStateMachine.mChangingMenu){
			MenuStateMachine.mMusic.play();
		}
		MenuStateMachine.mChangingMenu = false;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Music is paused unless a menu change is in progress. This method leaves the flag as it
		// is.
		if (! MenuStateMachine.mChangingMenu){
			MenuStateMachine.mMusic.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// After the superclass teardown, drawables are detached from the root layout and every
		// view reference is dropped, so this activity no longer points to any views.
		super.onDestroy();
		
		//Free memory
		unbindDrawables(findViewById(R.id.RelativeLayout1));
		
		currentMenu = null;
		mCamera = null;
		skinView = null;
		noseView = null;
		eyeView = null;
		mouthView = null;
		scarView = null;
		beardView = null;

		skinButton = null;
		noseButton = null;
		eyeButton = null;
		mouthButton = null;
		scarButton = null;
		beardButton = null;
		editText = null;
	}
	
	/**
	 * Recursively walks the view tree from the given root, clearing each background drawable's
	 * callback. The root must be non-null, since its background is read without a check.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
                // Children are unbound before removeAllViews runs; removing them first would leave
                // the child count at 0 and skip them.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
        }
	}
}
