package com.velravia.pirateslife2;

public class ScreenSize {
	//The real screen size, can be of any size
	public static float screenWidth;
	public static float screenHeight;
	
	//The scene width and height. Everything is designed with this in mind and scene will be scaled to fit onto the screen size
	public static float sceneWidth = 1280f;
	public static float sceneHeight = 752f;
	
	//The multipliers needed to find the actual touch location on the screen 
	public static float touchMultiplyWidth;
	public static float touchMultiplyHeight;
	
	/**
	 * A 1920x1080 screen gives multipliers 0.667 and 0.696, which map a touch at (960, 540) to
	 * scene point (640, 376).
	 */
	public static void setScreen(int width, int height){
		screenWidth = width;
		screenHeight = height;
		touchMultiplyWidth = sceneWidth/screenWidth;
		touchMultiplyHeight = sceneHeight/screenHeight;
	}
}
