/*
 * Pause dialog activity shown over the game, with continue, flee and sound buttons. It reaches the
 * running game only through static state: MenuStateMachine for the click sound and menu volumes,
 * GameState.currentGameState for fleeing and game volumes, and GameData.isRevenge to block
 * fleeing. The back and menu keys close it the same way continue does, and onDestroy detaches the
 * layout's drawables.
 */
package com.velravia.pirateslife2.gameobjects;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velravia.pirateslife2.GameData;
import com.velravia.pirateslife2.GameState;
import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;

public class GamePause extends Activity {


	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Build.VERSION.SDK is the API level as a string; levels above 10 get the tablet layout.
		int version = new Integer(Build.VERSION.SDK).intValue();
    	if (version > 10) {
    		setContentView(R.layout.gamepause_tablet);
    	} else {
    		setContentView(R.layout.gamepause);
    	}
		
		setTheme(R.style.Theme_Dialog_Translucent);
		// Stretches the window to fill the screen instead of the dialog's wrapped size.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	}
	
	@Override 
	public void onStart() {
		super.onStart();
		// Listeners are wired in onStart, so they are set again each time the activity restarts.
		final ImageButton contB 	= (ImageButton) findViewById(R.id.continueButton);
		final ImageButton fleeB		= (ImageButton) findViewById(R.id.fleeButton); 
		final ImageButton soundB	= (ImageButton) findViewById(R.id.soundButton);
		
		contB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				finish();
			}
		});
		
		fleeB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// In a revenge fight the flee button only plays the click and leaves the pause
				// screen open.
				if (!GameData.isRevenge) {
					GameState.currentGameState.pressedFlee();
					finish();
				}
			}
		});

		soundB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MenuStateMachine.mClickSound.play();
				// Music
				if (MenuStateMachine.musicVolume > 0) {
					MenuStateMachine.menuStateMachineInstance.setMusicVolume(0.0f);
					GameState.currentGameState.setMusicVolume(0.0f);
				} else {
					MenuStateMachine.menuStateMachineInstance.setMusicVolume(1.0f);	
					GameState.currentGameState.setMusicVolume(1.0f);				
				}

				// Sound
				if (MenuStateMachine.soundVolume > 0) {
					MenuStateMachine.menuStateMachineInstance.setSoundVolume(0.0f);
					GameState.currentGameState.setSoundVolume(0.0f);
				} else {
					MenuStateMachine.menuStateMachineInstance.setSoundVolume(0.7f);
					GameState.currentGameState.setSoundVolume(1.0f);
				}
			}
		});
		
		
	}

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean retour = true;
	        
	        // Only the first press closes the dialog; repeats from a held back or menu key fall
	        // through to the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	            MenuStateMachine.mClickSound.play();
				finish();
	        } else if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getRepeatCount() == 0) {
	            MenuStateMachine.mClickSound.play();
				finish();
	        } else {
	        	retour = super.onKeyDown(keyCode, event);
	        }
	        // True when this method handled the key, otherwise the superclass's answer.
	        return retour;
	    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Expects a view with this id in the current layout; a null here would throw in
		// unbindDrawables.
		unbindDrawables(findViewById(R.id.MenuMapLayout));
	}

	/**
	 * Depth-first: clears each background's callback so the drawables stop pointing back at their
	 * views, and recurses into the children before removing them from each group.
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
