/*
 * Two image buttons switch the shared volumes in MenuStateMachine between off and their defaults,
 * and each shows the tick while its volume is above zero. onCreate picks the layout by API level,
 * onLoadScene wires the buttons, and the back key returns to the main menu through loadMenu.
 * onPause and onResume look at MenuStateMachine.mChangingMenu so the menu music plays on across
 * screen changes.
 */
package com.velravia.pirateslife2.menus;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

/**
 * Turns the music and the sounds off and on; a tick shows what is on.
 */
public class MenuSettings extends AbstractMenu{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; levels 11 to 13 get the tablet layout
		// and every other level the normal one.
		int sdk = new Integer(Build.VERSION.SDK).intValue();
		if(sdk>10 && sdk <14)
		{
			setContentView(R.layout.menusettings_tablet);
		}
		else
		{
			setContentView(R.layout.menusettings);
		}
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		final ImageButton _music = (ImageButton) findViewById(R.id.musicButton);
		final ImageButton _sound = (ImageButton) findViewById(R.id.soundButton);
		// Read from the stored volumes before any click, so the ticks match what was set on an
		// earlier visit.
		showState(_music, MenuStateMachine.musicVolume);
		showState(_sound, MenuStateMachine.soundVolume);
		
		_music.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				MenuStateMachine.mClickSound.play();
				// The click plays first, at the sound volume, which this button leaves alone; the
				// music goes between 0 and full.
				MenuStateMachine.menuStateMachineInstance.setMusicVolume(MenuStateMachine.musicVolume > 0 ? 0.0f : 1.0f);
				showState(_music, MenuStateMachine.musicVolume);
			}
		});
		_sound.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Here the volume changes before the click, so turning sound off plays the click
				// silently and turning it on plays it at 0.7.
				MenuStateMachine.menuStateMachineInstance.setSoundVolume(MenuStateMachine.soundVolume > 0 ? 0.0f : 0.7f);
				MenuStateMachine.mClickSound.play();
				showState(_sound, MenuStateMachine.soundVolume);
			}
		});
		
		return scene;
	}
	
	private void showState(ImageButton button, float volume){
		// Resource 0 sets no image, which removes the tick.
		button.setImageResource(volume > 0 ? R.drawable.vink : 0);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	MenuStateMachine.mClickSound.play();
        	MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateMain);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume(){
		// Arriving through loadMenu the music is already playing, so it is started only on a
		// resume from outside; the flag is then lowered so the next pause stops the music.
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
	    super.onResume();
	}
	
	@Override
	protected void onPause(){
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.pause();
		super.onPause();
	}
}
