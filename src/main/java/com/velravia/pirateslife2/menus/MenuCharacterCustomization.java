/*
 * Runs the pirate shop screen, where the player previews hats, eyepatches, earrings, tattoos,
 * titles and beards on a layered portrait, buys them with gold and then leaves. onLoadScene binds
 * the layout views, copies the equipped items from SaveGame.currentSaveGame into the current*
 * preview fields and draws every layer. The category buttons set currentState, and pressedLeft,
 * pressedRight and pressedBuy switch on it. The current* fields are a preview cursor kept apart
 * from the saved pirate* fields. checkItems pulls unowned previews back to the equipped item
 * whenever the category changes, and pressedDone writes back only owned or zero-index picks before
 * saving and returning to the main menu.
 */
package com.velravia.pirateslife2.menus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.PirateImage;
import com.velravia.pirateslife2.R;
import com.velravia.pirateslife2.SaveGame;
import com.velravia.pirateslife2.TitleHelper;
import com.velravia.pirateslife2.Tutorial;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

/**
 * An AndEngine menu activity whose scene holds only a background colour; all interaction goes
 * through Android views from the XML layout that onCreate installs.
 */
public class MenuCharacterCustomization extends AbstractMenu {

	/**
	 * Selects which item list the arrow and buy buttons act on.
	 */
	private enum CustomizationState {
		cHat, cEye, cEar, cTattoo,cBeard,cTitle
	}
	
	private Camera mCamera;
	/**
	 * Stacked layers of the portrait. Skin, nose, eyes, mouth and scar follow the save's
	 * appearance fields; the other layers follow the current* preview indices.
	 */
	private ImageView skinView, noseView, eyeView, mouthView, scarView, beardView, tattooView, earringView, eyepatchView,
					  hatView;
	private ImageButton hatButton, eyepatchButton, earringButton, tattooButton, titleButton,beardButton, 
						buyButton;	 
	/**
	 * Set by the pressedSelect* methods and starts as cHat in onLoadScene. pressedLeft,
	 * pressedRight and pressedBuy do nothing while it is null.
	 */
	private CustomizationState currentState;
	private TextView currentGold, costText, statsText;
	/**
	 * Preview indices, which may point at items the player does not own. The arrow wraparound
	 * keeps hats in 0–4, eyepatches, earrings and tattoos in 0–5, titles in 0–13 and beards in
	 * 1–16. For every list but beards, index 0 is free and counts as owned.
	 */
	private int currentHat, currentEyepatch, currentTattoo, currentEarring, currentTitle,currentBeard;
	
	@Override
	public Engine onLoadEngine() {
		// With RatioResolutionPolicy, the 1280x752 camera keeps that aspect ratio on any screen,
		// and the true flag asks for fullscreen.
		mCamera = new Camera(0, 0, 1280, 752);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(1280, 752), mCamera));
	}
	
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Build.VERSION.SDK is the API level as a string. Parsing it throws NumberFormatException
        // if it is not numeric.
        int iSdkVersion = new Integer(Build.VERSION.SDK);
        
        // Only API levels 11 to 13 get the tablet layout. Both layouts must supply every view id
        // that onLoadScene looks up.
        if (iSdkVersion > 10 && iSdkVersion < 14) {
        	this.setContentView(R.layout.charactercustomization_tablet);
        } else {
        	this.setContentView(R.layout.charactercustomization);
        }
	}

	@Override
	public void onLoadResources() {
	}
	
	/**
	 * Called when the player switches category. If a previewed index is not marked obtained, it
	 * snaps back to the equipped index and that layer is redrawn. For example, previewing unowned
	 * hat 3 while wearing hat 1 returns currentHat to 1 and shows hat 1 again. Titles have no
	 * image layer, so only the index resets. Beards have no owned list, so any beard other than
	 * the saved one counts as not owned.
	 */
	private void checkItems() {
		if (!SaveGame.currentSaveGame.playerObtainedHats.get(currentHat)) {
			currentHat = SaveGame.currentSaveGame.pirateHat;
			setHat();
		}
		
		if (!SaveGame.currentSaveGame.playerObtainedEarring.get(currentEarring)) {
			currentEarring = SaveGame.currentSaveGame.pirateEarring;
			setEarrings();
		}
		
		if (!SaveGame.currentSaveGame.playerObtainedEyepatch.get(currentEyepatch)) {
			currentEyepatch = SaveGame.currentSaveGame.pirateEyepatch;
			setEyepatch();
		}
		
		if (!SaveGame.currentSaveGame.playerObtainedTattoo.get(currentTattoo)) {
			currentTattoo = SaveGame.currentSaveGame.pirateTattoo;
			setTattoo();
		}
		
		if (!SaveGame.currentSaveGame.playerObtainedTitle.get(currentTitle)) {
			currentTitle = SaveGame.currentSaveGame.pirateTitle;
		}
		
		if (SaveGame.currentSaveGame.pirateBeard != currentBeard) {
			currentBeard = SaveGame.currentSaveGame.pirateBeard;
			setBeard();
		}
	}
	
	/**
	 * Maps the hat index to its drawable. An index outside 0–4 leaves the previous image in place.
	 * setEarrings, setEyepatch and setTattoo below follow the same pattern for 0–5.
	 */
	private void setHat() {
		switch (currentHat) {
		case 0: hatView.setImageResource(R.drawable.ps_hat0); break;
		case 1: hatView.setImageResource(R.drawable.ps_hat1); break;
		case 2: hatView.setImageResource(R.drawable.ps_hat2); break;
		case 3: hatView.setImageResource(R.drawable.ps_hat3); break;
		case 4: hatView.setImageResource(R.drawable.ps_hat4); break;
		default: break;
		}
	}
	
	private void setEarrings() {
		switch (currentEarring) {
		case 0: earringView.setImageResource(R.drawable.ps_rings0); break;
		case 1: earringView.setImageResource(R.drawable.ps_rings1); break;
		case 2: earringView.setImageResource(R.drawable.ps_rings2); break;
		case 3: earringView.setImageResource(R.drawable.ps_rings3); break;
		case 4: earringView.setImageResource(R.drawable.ps_rings4); break;
		case 5: earringView.setImageResource(R.drawable.ps_rings5); break;
		default: break;
		}
	}
	
	private void setEyepatch() {
		switch (currentEyepatch) {
		case 0: eyepatchView.setImageResource(R.drawable.ps_patch0); break;
		case 1: eyepatchView.setImageResource(R.drawable.ps_patch1); break;
		case 2: eyepatchView.setImageResource(R.drawable.ps_patch2); break;
		case 3: eyepatchView.setImageResource(R.drawable.ps_patch3); break;
		case 4: eyepatchView.setImageResource(R.drawable.ps_patch4); break;
		case 5: eyepatchView.setImageResource(R.drawable.ps_patch5); break;
		default: break;
		}
	}
	
	private void setTattoo() {
		switch (currentTattoo) {
		case 0: tattooView.setImageResource(R.drawable.ps_tattoo0); break;
		case 1: tattooView.setImageResource(R.drawable.ps_tattoo1); break;
		case 2: tattooView.setImageResource(R.drawable.ps_tattoo2); break;
		case 3: tattooView.setImageResource(R.drawable.ps_tattoo3); break;
		case 4: tattooView.setImageResource(R.drawable.ps_tattoo4); break;
		case 5: tattooView.setImageResource(R.drawable.ps_tattoo5); break;
		default: break;
		}
	}
	
	/**
	 * Beard indices start at 1, so 0 or anything above 16 leaves the current image unchanged.
	 */
	private void setBeard() {
		switch (currentBeard) {
			case 1: beardView.setImageResource(R.drawable.pc_beard1); break;
			case 2: beardView.setImageResource(R.drawable.pc_beard2); break;
			case 3: beardView.setImageResource(R.drawable.pc_beard3); break;
			case 4: beardView.setImageResource(R.drawable.pc_beard4); break;
			case 5: beardView.setImageResource(R.drawable.pc_beard5); break;
			case 6: beardView.setImageResource(R.drawable.pc_beard6); break;
			case 7: beardView.setImageResource(R.drawable.pc_beard7); break;
			case 8: beardView.setImageResource(R.drawable.pc_beard8); break;
			case 9: beardView.setImageResource(R.drawable.pc_beard9); break; 
			case 10: beardView.setImageResource(R.drawable.pc_beard10); break;
			case 11: beardView.setImageResource(R.drawable.pc_beard11); break;
			case 12: beardView.setImageResource(R.drawable.pc_beard12); break;
			case 13: beardView.setImageResource(R.drawable.pc_beard13); break;
			case 14: beardView.setImageResource(R.drawable.pc_beard14); break;
			case 15: beardView.setImageResource(R.drawable.pc_beard15); break;
			case 16: beardView.setImageResource(R.drawable.pc_beard16); break;
			default: break;
				
		}
			
	}
	
	/**
	 * Scars, eyes and mouth are read straight from the save rather than from a preview field,
	 * because this screen never changes them.
	 */
	private void setScar() {
		switch (SaveGame.currentSaveGame.pirateScars) {
		case 1: scarView.setImageResource(R.drawable.pc_scar1); break;
		case 2: scarView.setImageResource(R.drawable.pc_scar2); break;
		case 3: scarView.setImageResource(R.drawable.pc_scar3); break;
		case 4: scarView.setImageResource(R.drawable.pc_scar4); break;
		case 5: scarView.setImageResource(R.drawable.pc_scar5); break;
		}
	}
	
	private void setEyes() {
		switch (SaveGame.currentSaveGame.pirateEyes) {
		case 1: eyeView.setImageResource(R.drawable.pc_eyes1); break;
		case 2: eyeView.setImageResource(R.drawable.pc_eyes2); break;
		case 3: eyeView.setImageResource(R.drawable.pc_eyes3); break;
		case 4: eyeView.setImageResource(R.drawable.pc_eyes4); break;
		case 5: eyeView.setImageResource(R.drawable.pc_eyes5); break;
		}
	}
	
	private void setMouth() {
		switch (SaveGame.currentSaveGame.pirateMouth) {
		case 1: mouthView.setImageResource(R.drawable.pc_mouth1); break;
		case 2: mouthView.setImageResource(R.drawable.pc_mouth2); break;
		case 3: mouthView.setImageResource(R.drawable.pc_mouth3); break;
		case 4: mouthView.setImageResource(R.drawable.pc_mouth4); break;
		case 5: mouthView.setImageResource(R.drawable.pc_mouth5); break;
		}
	}
	
	/**
	 * The nose drawable depends on both skin and nose. For example, skin 2 with nose 4 picks
	 * pc_nose2_4. A skin outside 1–3 or a nose outside 1–5 leaves the nose image as it was.
	 */
	private void setNose() {
		switch (SaveGame.currentSaveGame.pirateSkin) {
		case 1: 
			switch (SaveGame.currentSaveGame.pirateNose) {
			case 1: noseView.setImageResource(R.drawable.pc_nose1_1); break;
			case 2: noseView.setImageResource(R.drawable.pc_nose1_2); break;
			case 3: noseView.setImageResource(R.drawable.pc_nose1_3); break;
			case 4: noseView.setImageResource(R.drawable.pc_nose1_4); break;
			case 5: noseView.setImageResource(R.drawable.pc_nose1_5); break;
			};
			break;
		case 2: 
			switch (SaveGame.currentSaveGame.pirateNose) {
			case 1: noseView.setImageResource(R.drawable.pc_nose2_1); break;
			case 2: noseView.setImageResource(R.drawable.pc_nose2_2); break;
			case 3: noseView.setImageResource(R.drawable.pc_nose2_3); break;
			case 4: noseView.setImageResource(R.drawable.pc_nose2_4); break;
			case 5: noseView.setImageResource(R.drawable.pc_nose2_5); break;
			}; break;
		case 3: 
			switch (SaveGame.currentSaveGame.pirateNose) {
			case 1: noseView.setImageResource(R.drawable.pc_nose3_1); break;
			case 2: noseView.setImageResource(R.drawable.pc_nose3_2); break;
			case 3: noseView.setImageResource(R.drawable.pc_nose3_3); break;
			case 4: noseView.setImageResource(R.drawable.pc_nose3_4); break;
			case 5: noseView.setImageResource(R.drawable.pc_nose3_5); break;
			};break;
		}
	}
	
	private void setSkin() {
		switch (SaveGame.currentSaveGame.pirateSkin) {
		case 1: skinView.setImageResource(R.drawable.pc_head1); break;
		case 2: skinView.setImageResource(R.drawable.pc_head2); break;
		case 3: skinView.setImageResource(R.drawable.pc_head3); break;
		}
	}

	/**
	 * Charges the price for the previewed item in the current category, equips it and saves at
	 * once. Hats cost n²·350; eyepatches, earrings and tattoos cost n²·160; titles cost n²·50+300;
	 * beards cost a flat 200. For example, hat 3 costs 9·350 = 3150, and title 4 costs 16·50+300 =
	 * 1100. With too little gold, nothing changes except the gold label refresh.
	 */
	private void pressedBuy() {
		switch (currentState) {
		case cHat:
			if (SaveGame.currentSaveGame.playerCurrentGold >= currentHat*currentHat*350) {
				SaveGame.currentSaveGame.playerCurrentGold -= currentHat*currentHat*350;
				SaveGame.currentSaveGame.pirateHat = currentHat;
				SaveGame.currentSaveGame.playerObtainedHats.set(currentHat, true);
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		case cEye:
			if (SaveGame.currentSaveGame.playerCurrentGold >= currentEyepatch*currentEyepatch*160) {
				SaveGame.currentSaveGame.playerCurrentGold -= currentEyepatch*currentEyepatch*160;
				SaveGame.currentSaveGame.pirateEyepatch = currentEyepatch;
				SaveGame.currentSaveGame.playerObtainedEyepatch.set(currentEyepatch, true);
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		case cEar:
			if (SaveGame.currentSaveGame.playerCurrentGold >= currentEarring*currentEarring*160) {
				SaveGame.currentSaveGame.playerCurrentGold -= currentEarring*currentEarring*160;
				SaveGame.currentSaveGame.pirateEarring = currentEarring;
				SaveGame.currentSaveGame.playerObtainedEarring.set(currentEarring, true);
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		case cTattoo:
			if (SaveGame.currentSaveGame.playerCurrentGold >= currentTattoo*currentTattoo*160) {
				SaveGame.currentSaveGame.playerCurrentGold -= currentTattoo*currentTattoo*160;
				SaveGame.currentSaveGame.pirateTattoo = currentTattoo;
				SaveGame.currentSaveGame.playerObtainedTattoo.set(currentTattoo, true);
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		// A bought beard is only written to pirateBeard, because beards have no owned list.
		case cBeard:
			if (SaveGame.currentSaveGame.playerCurrentGold >= 200) {
				SaveGame.currentSaveGame.playerCurrentGold -= 200;
				SaveGame.currentSaveGame.pirateBeard = currentBeard;
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		case cTitle: 
			if (SaveGame.currentSaveGame.playerCurrentGold >= currentTitle*currentTitle*50 + 300) {
				SaveGame.currentSaveGame.playerCurrentGold -= currentTitle*currentTitle*50 + 300;
				SaveGame.currentSaveGame.pirateTitle = currentTitle;
				SaveGame.currentSaveGame.playerObtainedTitle.set(currentTitle, true);
				SaveGame.currentSaveGame.saveGame();
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			}
			break;
		}
		
		// Runs whether or not a purchase happened, so the label always matches the saved gold.
		currentGold.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
	}
	
	
	/**
	 * Gives the hat button its selected background (the "2" image) and the other five their plain
	 * one. checkItems runs before the labels, so an unowned item left previewed in another
	 * category is reverted first. Hat n shows +(2n+1)% gold; for example, hat 4 shows +9% and
	 * costs 16·350 = 5600.
	 */
	private void pressedSelectHat() {
		currentState = CustomizationState.cHat;
		hatButton.setBackgroundResource(R.drawable.ps_hats2);
		earringButton.setBackgroundResource(R.drawable.ps_earrings1);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos1);
		titleButton.setBackgroundResource(R.drawable.ps_titles1);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches1);
		beardButton.setBackgroundResource(R.drawable.ps_barber1);
		
		checkItems();
		
		if (currentHat == 0) {
			statsText.setText("");
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			statsText.setText("+"+(currentHat*2+1)+"% gold gained");
			if (SaveGame.currentSaveGame.playerObtainedHats.get(currentHat)) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+currentHat*currentHat*350);
				buyButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Earring n shows +4n% boarding. For example, earring 5 shows +20% and costs 25·160 = 4000.
	 */
	private void pressedSelectEarring() {
		currentState = CustomizationState.cEar;
		hatButton.setBackgroundResource(R.drawable.ps_hats1);
		earringButton.setBackgroundResource(R.drawable.ps_earrings2);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos1);
		titleButton.setBackgroundResource(R.drawable.ps_titles1);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches1);
		beardButton.setBackgroundResource(R.drawable.ps_barber1);
		
		checkItems();
		
		if (currentEarring == 0) {
			statsText.setText("");
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			statsText.setText("+"+(currentEarring*4)+"% faster boarding");
			if (SaveGame.currentSaveGame.playerObtainedEarring.get(currentEarring)) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+currentEarring*currentEarring*160);
				buyButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Eyepatch n shows +2n% damage and costs n²·160. For example, eyepatch 2 shows +4% and costs
	 * 640.
	 */
	private void pressedSelectEyepatch() {
		currentState = CustomizationState.cEye;
		hatButton.setBackgroundResource(R.drawable.ps_hats1);
		earringButton.setBackgroundResource(R.drawable.ps_earrings1);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos1);
		titleButton.setBackgroundResource(R.drawable.ps_titles1);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches2);
		beardButton.setBackgroundResource(R.drawable.ps_barber1);
		
		checkItems();
		
		if (currentEyepatch == 0) {
			statsText.setText("");
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			statsText.setText("+"+(currentEyepatch*2)+"% damage");
			if (SaveGame.currentSaveGame.playerObtainedEyepatch.get(currentEyepatch)) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+currentEyepatch*currentEyepatch*160);
				buyButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Tattoo n shows +2n% health and costs n²·160. For example, tattoo 5 shows +10% and costs
	 * 4000.
	 */
	private void pressedSelectTattoo() {
		currentState = CustomizationState.cTattoo;
		hatButton.setBackgroundResource(R.drawable.ps_hats1);
		earringButton.setBackgroundResource(R.drawable.ps_earrings1);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos2);
		titleButton.setBackgroundResource(R.drawable.ps_titles1);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches1);
		beardButton.setBackgroundResource(R.drawable.ps_barber1);
		
		checkItems();
		
		if (currentTattoo == 0) {
			statsText.setText("");
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			statsText.setText("+"+(currentTattoo*2)+"% health");
			if (SaveGame.currentSaveGame.playerObtainedTattoo.get(currentTattoo)) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+currentTattoo*currentTattoo*160);
				buyButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The stats line shows the title's name from TitleHelper instead of a bonus. Title 0 counts as
	 * owned whatever the owned list says.
	 */
	private void pressedSelectTitle() {
 		currentState = CustomizationState.cTitle;
		hatButton.setBackgroundResource(R.drawable.ps_hats1);
		earringButton.setBackgroundResource(R.drawable.ps_earrings1);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos1);
		titleButton.setBackgroundResource(R.drawable.ps_titles2);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches1);
		beardButton.setBackgroundResource(R.drawable.ps_barber1);
		
		checkItems();
		
		statsText.setText(TitleHelper.getTitleForInt(currentTitle));
		if (SaveGame.currentSaveGame.playerObtainedTitle.get(currentTitle) || currentTitle == 0) {
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			costText.setText(""+(currentTitle*currentTitle*50+300));
			buyButton.setVisibility(View.VISIBLE);
		}
	 }
	
	/**
	 * Only the beard stored in the save counts as owned. Every other beard shows the flat price of
	 * 200.
	 */
	private void pressedSelectBeard() {
		currentState = CustomizationState.cBeard;
		hatButton.setBackgroundResource(R.drawable.ps_hats1);
		earringButton.setBackgroundResource(R.drawable.ps_earrings1);
		tattooButton.setBackgroundResource(R.drawable.ps_tattoos1);
		titleButton.setBackgroundResource(R.drawable.ps_titles1);
		eyepatchButton.setBackgroundResource(R.drawable.ps_eyepatches1);
		beardButton.setBackgroundResource(R.drawable.ps_barber2);
		
		checkItems();
		
		statsText.setText("");
		if (currentBeard == SaveGame.currentSaveGame.pirateBeard) {
			costText.setText("Owned");
			buyButton.setVisibility(View.GONE);
		} else {
			costText.setText(""+200);
			buyButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Steps the preview index of the current category down by one, wrapping to the top of its
	 * range, redraws the layer and recomputes the labels. For example, hat 0 goes to 4 and beard 1
	 * goes to 16. The label and price rules are repeated in the pressedSelect* methods,
	 * pressedRight and pressedBuy, so a price or bonus change must be made in all of them.
	 */
	private void pressedLeft() {
		switch (currentState) {
		case cHat:
			currentHat--;
			if (currentHat < 0) {
				currentHat = 4;
			}
			setHat();
			if (currentHat == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentHat*2+1)+"% gold gained");
				if (SaveGame.currentSaveGame.playerObtainedHats.get(currentHat)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentHat*currentHat*350);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cEye:
			currentEyepatch--;
			if (currentEyepatch < 0) {
				currentEyepatch = 5;
			}
			setEyepatch();
			if (currentEyepatch == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentEyepatch*2)+"% damage");
				if (SaveGame.currentSaveGame.playerObtainedEyepatch.get(currentEyepatch)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentEyepatch*currentEyepatch*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cEar:
			currentEarring--;
			if (currentEarring < 0) {
				currentEarring = 5;
			}
			setEarrings();
			if (currentEarring == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentEarring*4)+"% faster boarding");
				if (SaveGame.currentSaveGame.playerObtainedEarring.get(currentEarring)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentEarring*currentEarring*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cTattoo:
			currentTattoo--;
			if (currentTattoo < 0) {
				currentTattoo = 5;
			}
			setTattoo();
			if (currentTattoo == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentTattoo*2)+"% health");
				if (SaveGame.currentSaveGame.playerObtainedTattoo.get(currentTattoo)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentTattoo*currentTattoo*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cBeard:
			currentBeard--;
			if (currentBeard < 1) {
				currentBeard = 16;
			}
			setBeard();
			statsText.setText("");
			if (currentBeard == SaveGame.currentSaveGame.pirateBeard) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+200);
				buyButton.setVisibility(View.VISIBLE);
			}
			break;
		// Titles have no image layer, so only the text labels change here.
		case cTitle:
			currentTitle--;
			if (currentTitle < 0) {
				currentTitle = 13;
			}
			statsText.setText(TitleHelper.getTitleForInt(currentTitle));
			if (SaveGame.currentSaveGame.playerObtainedTitle.get(currentTitle) || currentTitle == 0) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+(currentTitle*currentTitle*50+300));
				buyButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * The mirror of pressedLeft: it steps up and wraps to the bottom of the range. For example,
	 * hat 4 goes to 0, title 13 goes to 0 and beard 16 goes to 1.
	 */
	private void pressedRight() {
		switch (currentState) {
		case cHat:
			currentHat++;
			if (currentHat > 4) {
				currentHat = 0;
			}
			setHat();
			if (currentHat == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentHat*2+1)+"% gold gained");
				if (SaveGame.currentSaveGame.playerObtainedHats.get(currentHat)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentHat*currentHat*350);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cEye:
			currentEyepatch++;
			if (currentEyepatch > 5) {
				currentEyepatch = 0;
			}
			setEyepatch();
			if (currentEyepatch == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentEyepatch*2)+"% damage");
				if (SaveGame.currentSaveGame.playerObtainedEyepatch.get(currentEyepatch)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentEyepatch*currentEyepatch*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cEar:
			currentEarring++;
			if (currentEarring > 5) {
				currentEarring = 0;
			}
			setEarrings();
			if (currentEarring == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentEarring*4)+"% faster boarding");
				if (SaveGame.currentSaveGame.playerObtainedEarring.get(currentEarring)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentEarring*currentEarring*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cTattoo:
			currentTattoo++;
			if (currentTattoo > 5) {
				currentTattoo = 0;
			}
			setTattoo();
			if (currentTattoo == 0) {
				statsText.setText("");
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				statsText.setText("+"+(currentTattoo*2)+"% health");
				if (SaveGame.currentSaveGame.playerObtainedTattoo.get(currentTattoo)) {
					costText.setText("Owned");
					buyButton.setVisibility(View.GONE);
				} else {
					costText.setText(""+currentTattoo*currentTattoo*160);
					buyButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case cBeard:
			currentBeard++;
			if (currentBeard > 16) {
				currentBeard = 1;
			}
			setBeard();
			statsText.setText("");
			if (currentBeard == SaveGame.currentSaveGame.pirateBeard) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+200);
				buyButton.setVisibility(View.VISIBLE);
			}
			break;
		case cTitle:
			currentTitle++;
			if (currentTitle > 13) {
				currentTitle = 0;
			}
			statsText.setText(TitleHelper.getTitleForInt(currentTitle));
			if (SaveGame.currentSaveGame.playerObtainedTitle.get(currentTitle) || currentTitle == 0) {
				costText.setText("Owned");
				buyButton.setVisibility(View.GONE);
			} else {
				costText.setText(""+(currentTitle*currentTitle*50+300));
				buyButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Equips each preview only if it is owned or is index 0; an unowned preview leaves the saved
	 * item in place. Beards are not touched here, since they change only through pressedBuy. The
	 * save fields are updated before saving, regenerating the portrait image and loading the main
	 * menu.
	 */
	private void pressedDone() {
		if (SaveGame.currentSaveGame.playerObtainedHats.get(currentHat) || currentHat == 0) {
			SaveGame.currentSaveGame.pirateHat = currentHat;
		}
		if (SaveGame.currentSaveGame.playerObtainedEyepatch.get(currentEyepatch) || currentEyepatch == 0) {
			SaveGame.currentSaveGame.pirateEyepatch = currentEyepatch;
		}
		if (SaveGame.currentSaveGame.playerObtainedEarring.get(currentEarring) || currentEarring == 0) {
			SaveGame.currentSaveGame.pirateEarring = currentEarring;	
		}
		if (SaveGame.currentSaveGame.playerObtainedTattoo.get(currentTattoo) || currentTattoo == 0) {
			SaveGame.currentSaveGame.pirateTattoo = currentTattoo;
		}
		if (SaveGame.currentSaveGame.playerObtainedTitle.get(currentTitle) || currentTitle == 0) {
			SaveGame.currentSaveGame.pirateTitle = currentTitle;
		}
		
		SaveGame.currentSaveGame.saveGame(); 
		PirateImage.generatePirateImage(this);
		
		MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
	}
	
	/**
	 * Runs after onCreate, so findViewById finds the layout installed there. The portrait layers
	 * are drawn here, before any button can change the preview.
	 */
	@Override
	public Scene onLoadScene() {
		// Logs the frame rate to the log at intervals.
		mEngine.registerUpdateHandler(new FPSLogger());

		final Scene scene = new Scene();		
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		hatButton = (ImageButton) findViewById(R.id.hatButton);
		eyepatchButton = (ImageButton) findViewById(R.id.eyepatchButton);
		tattooButton = (ImageButton) findViewById(R.id.tattooButton);
		earringButton = (ImageButton) findViewById(R.id.earringButton);
		titleButton = (ImageButton) findViewById(R.id.titleButton);
		beardButton = (ImageButton) findViewById(R.id.beardButton);
		buyButton = (ImageButton) findViewById(R.id.buyButton);
		
		ImageButton left = (ImageButton) findViewById(R.id.leftButton);
		ImageButton right = (ImageButton) findViewById(R.id.rightButton);
		ImageButton back = (ImageButton) findViewById(R.id.backButton);
		
		skinView = (ImageView) findViewById(R.id.headView);
		noseView = (ImageView) findViewById(R.id.noseView);
		eyeView = (ImageView) findViewById(R.id.eyeView);
		mouthView = (ImageView) findViewById(R.id.mouthView);
		scarView = (ImageView) findViewById(R.id.scarView);
		beardView = (ImageView) findViewById(R.id.beardView);
		tattooView = (ImageView) findViewById(R.id.tattooView);
		earringView = (ImageView) findViewById(R.id.earringView);
		eyepatchView = (ImageView) findViewById(R.id.eyepatchView);
		hatView = (ImageView) findViewById(R.id.hatView);
		
		// Each listener plays the shared click sound before its action.
		hatButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectHat();}
		});
		
		eyepatchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectEyepatch();}
		});
		
		tattooButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectTattoo();}
		});
		
		earringButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectEarring();}
		});
		
		titleButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectTitle();}
		});
		
		beardButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedSelectBeard();}
		});
		
		left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedLeft();}
		});
		
		right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedRight();}
		});
		
		buyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedBuy();}
		});
		
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {MenuStateMachine.mClickSound.play();pressedDone();}
		});
		
		ImageButton freeGold = (ImageButton) findViewById(R.id.freeGoldButton);
		freeGold.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				// Opens the Tapjoy offer wall through the shared TapjoyConnect instance.
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		});
		
		ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				
				pressedShare();
			}
		});
		
		// The preview starts on the equipped items. These fields must be set before the set* calls
		// below, which draw from them.
		currentHat = SaveGame.currentSaveGame.pirateHat;
		currentEyepatch = SaveGame.currentSaveGame.pirateEyepatch;
		currentEarring = SaveGame.currentSaveGame.pirateEarring;
		currentTitle = SaveGame.currentSaveGame.pirateTitle;
		currentTattoo = SaveGame.currentSaveGame.pirateTattoo;
		currentBeard = SaveGame.currentSaveGame.pirateBeard;
		
		setSkin();
		setNose();
		setEyes();
		setScar();
		setMouth();
		setBeard();
		setHat();
		setEyepatch();
		setEarrings();
		setTattoo();
		// Starts in the hat category. Only the hat button is given its selected background; the
		// others keep whatever the layout sets.
		currentState = CustomizationState.cHat;
		hatButton.setBackgroundResource(R.drawable.ps_hats2);
		
		currentGold = (TextView) findViewById(R.id.currentGold);
		costText = (TextView) findViewById(R.id.costText);
		statsText = (TextView) findViewById(R.id.statsText);
		
		// Loads the font from the app's assets. Typeface.createFromAsset throws if the file is
		// missing.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UglyQua.ttf");
		currentGold.setTypeface(tf);
		costText.setTypeface(tf);
		statsText.setTypeface(tf);
		
		currentGold.setText(""+SaveGame.currentSaveGame.playerCurrentGold);
		// The starting hat is the equipped one, so it is shown as owned and the buy button starts
		// hidden.
		costText.setText("Owned");
		if (currentHat == 0) {
			statsText.setText("");	
		} else {
			statsText.setText("+"+(currentHat*2+1)+"% gold gained");
		}
		buyButton.setVisibility(View.GONE);
		
		return scene;
	}

	/**
	 * Shows the shop tutorial once, tracked by slot 9 of playerShownTutorial. The flag is set and
	 * saved before the Tutorial activity starts, so leaving the tutorial early does not bring it
	 * back. Tutorial.currentTutorial is set first so it is in place when that activity starts.
	 */
	@Override
	public void onLoadComplete() {
		if (!SaveGame.currentSaveGame.playerShownTutorial.get(9)) {
			Tutorial.currentTutorial = Tutorial.TutorialState.TutPirateshop;
			SaveGame.currentSaveGame.playerShownTutorial.set(9, true);
			SaveGame.currentSaveGame.saveGame();
			
			Intent i = new Intent(this, Tutorial.class);
			startActivity(i); }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key. This path skips pressedDone,
		// so previewed picks are not equipped. Purchases were already saved by pressedBuy.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleMain);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Regenerates the portrait, writes PirateImage.currentFace as a quality-100 JPEG to
	 * PiratesLife2/socialsnap.jpg on external storage, then opens a share chooser for it.
	 */
	private void pressedShare() {
		PirateImage.generatePirateImage(this);
		
		Bitmap currentSocial = PirateImage.currentFace;
		
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/socialsnap.jpg");		
		
		try {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PiratesLife2/socialsnap.jpg");			 
			// mkdirs creates the PiratesLife2 folder if needed. createNewFile returns false for an
			// existing file, and FileOutputStream then truncates it, so each share overwrites the
			// last image.
			file.getParentFile().mkdirs();
			file.createNewFile();

			OutputStream fOut = new FileOutputStream(file);
			currentSocial.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is offered without the whole portrait file.
			return;
		}
		
		// ACTION_SEND with EXTRA_STREAM passes the file URI, and EXTRA_TEXT carries the message.
		// createChooser lets the user pick the receiving app.
		Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
		picMessageIntent.setType("image/jpeg");
		picMessageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		picMessageIntent.putExtra(Intent.EXTRA_TEXT, "Ahoy me hearties! Check out me Pirates portrait in #PiratesLife2, a free to download game for #iOS and #Android!");
		startActivity(Intent.createChooser(picMessageIntent, "Send your pirate using:"));
		
	}
	/**
	 * MenuStateMachine.mChangingMenu marks a switch between menus. While it is set, the music is
	 * neither restarted here nor paused in onPause. It is cleared after the check, so later
	 * resumes start the music again.
	 */
	@Override protected void onResume() { 
		if (!MenuStateMachine.mChangingMenu) {
			MenuStateMachine.mMusic.play();}
		MenuStateMachine.mChangingMenu = false;
		
		super.onResume();	
	}
	
	@Override protected void onPause() {
		if (!MenuStateMachine.mChangingMenu) {
			MenuStateMachine.mMusic.pause();}
		
		super.onPause();
	}
	
	/**
	 * After super.onDestroy, drawable callbacks and child views are released from the root layout.
	 * The fields are then nulled so this activity no longer holds references to its views.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unbindDrawables(findViewById(R.id.RelativeLayout1));
		
		currentState = null;
		mCamera = null;
		skinView = null; noseView = null; eyeView = null; mouthView = null;
		scarView = null; beardView = null; tattooView = null; earringView = null;
		eyepatchView = null; hatView = null;
		hatButton = null; eyepatchButton = null; earringButton = null;
		tattooButton = null; titleButton = null;beardButton= null; 
		buyButton = null;
		currentGold = null; costText = null; statsText = null;
	}	
	
	/**
	 * Walks the view tree depth first, clearing each background drawable's callback, which points
	 * back at the view. Children are visited before removeAllViews, because removing them first
	 * would make getChildCount return 0. Only backgrounds are unbound, not the images set on
	 * ImageViews.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
          view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
          for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            unbindDrawables(((ViewGroup) view).getChildAt(i));
          }
          ((ViewGroup) view).removeAllViews();
        }
      }
	
}
