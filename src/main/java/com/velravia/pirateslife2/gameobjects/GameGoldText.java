/*
 * A floating "+value" gold label that fades out by lowering its colour and alpha by the elapsed
 * time on each update.
 */
package com.velravia.pirateslife2.gameobjects;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class GameGoldText {
	public ChangeableText mValue;
	public float mAlpha;
	
	public GameGoldText(Font _font, int value, float _x, float _y) {
		// Capacity is five characters: a plus sign and four digits.
		mValue = new ChangeableText(_x, _y, _font, "+" + value, "+XXXX".length());
		mAlpha = 1;
	}
	
	public void update(float _time) {
		mAlpha = mAlpha - _time;
		mValue.setColor(mAlpha, mAlpha, mAlpha, mAlpha);
	}

}
