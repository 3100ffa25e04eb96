/*
 * Game activity that builds a fullscreen landscape engine with a 1280 by 752 camera, shows an
 * empty black scene while logging frame rate, and clears the engine's update handlers on destroy.
 * The engine is loaded before the scene, so the camera already exists when onLoadScene runs.
 */
package com.velravia.pirateslife2.menus;

import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class AbstractMenu extends BaseGameActivity
{
	protected Camera mCamera;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		// Zero disables window animations, so the screen appears without a transition.
		getWindow().setWindowAnimations(0);
	}
	
	@Override
	public Engine onLoadEngine() 
	{
		this.mCamera = new Camera(0, 0, 1280, 752);
		// The ratio policy scales to the device while keeping the 1280:752 aspect.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(1280, 752), this.mCamera));
	}

	@Override
	public void onLoadResources() 
	{
		
	}

	@Override
	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0, 0, 0));
		return scene;
	}

	@Override
	public void onLoadComplete() 
	{
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Also drops the FPSLogger registered in onLoadScene.
		this.mEngine.clearUpdateHandlers();
	}
}
