/*
 * Shows a one-button notice chosen by the static currentPopup, which must be set before the scene
 * loads. onLoadScene swaps the background image and wires the OK button per state: the crew notice
 * opens the Booty Isle upgrade menu through the state machine, while the name, sink and continue
 * notices only close the screen. The back key closes it in every case, and music follows the
 * shared mChangingMenu flag.
 */
package com.velravia.pirateslife2.menus;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velravia.pirateslife2.MenuStateMachine;
import com.velravia.pirateslife2.R;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;

public class MenuPopup extends AbstractMenu{
	public enum PopupState
	{
		PopCrew,
		PopName,
		PopSink,
		PopContinue,
		PopShip;
	}
	/**
	 * Read once in onLoadScene; a null value makes the switch throw NullPointerException, and
	 * changing it later does not affect a popup already shown.
	 */
	public static PopupState currentPopup;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		int sdk = new Integer(Build.VERSION.SDK).intValue();
		// API levels 11 to 13 get the tablet layout, so 12 picks menupopup_tablet while 10 or 14
		// pick menupopup.
		if(sdk>10 && sdk <14)
		{
			setContentView(R.layout.menupopup_tablet);
		}
		else
		{
			setContentView(R.layout.menupopup);
		}
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public Engine onLoadEngine() {
		// The scene works in a 1280 by 752 space; RatioResolutionPolicy keeps that aspect ratio on
		// the real screen.
		this.mCamera = new Camera(0, 0, 1280, 752);
		
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.8784f));
		
		ImageView _bg = (ImageView) findViewById(R.id.background);
		ImageButton _ok = (ImageButton) findViewById(R.id.okButton);

		// PopShip has no case and falls to default, which keeps the layout's own image and
		// attaches no listener, so only the back key closes that popup.
		switch(currentPopup)
		{
		case PopCrew:
			_bg.setImageResource(R.drawable.popup_crew);
			_ok.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){	
					MenuStateMachine.mClickSound.play();
					// The upgrade menu is requested before finish, so closing the crew notice
					// leads straight into it.
					MenuStateMachine.menuStateMachineInstance.loadMenu(MenuStateMachine.MenuState.StateBootyIsleUpgrade);
					MenuPopup.this.finish();
				}
			});
			break;
		case PopName:
			_bg.setImageResource(R.drawable.popup_name);
			_ok.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){	
					MenuStateMachine.mClickSound.play();
					MenuPopup.this.finish();
				}
			});
			break;
		case PopSink:
			_bg.setImageResource(R.drawable.popup_sink);
			_ok.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){	
					MenuStateMachine.mClickSound.play();
					MenuPopup.this.finish();
				}
			});
			break;
		case PopContinue:
			_bg.setImageResource(R.drawable.popup_continue);
			_ok.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){	
					MenuStateMachine.mClickSound.play();
					MenuPopup.this.finish();
				}
			});
			break;
		default:
			break;
		}
		
		return scene;
	}

	
	@Override
	public void onLoadComplete() {
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	MenuStateMachine.mClickSound.play();
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume(){
		// Music resumes only when no menu change is in progress; clearing the flag lets the next
		// pause stop it.
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.play();
		MenuStateMachine.mChangingMenu = false;
	    super.onResume();
	}
	
	@Override
	protected void onPause(){
		if(!MenuStateMachine.mChangingMenu) MenuStateMachine.mMusic.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
	   super.onDestroy();
	   // ChapterLayout must exist in whichever layout onCreate chose, since unbindDrawables calls
	   // getBackground on it directly.
	   unbindDrawables(findViewById(R.id.ChapterLayout));
	} 
	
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
