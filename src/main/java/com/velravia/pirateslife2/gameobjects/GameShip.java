/*
 * Holds the state a ship shares: atlases and texture regions for deck, beam, cannons, broken
 * cannons, cannonballs, overlay and health display, two sprites, a cannon list, a health bar and
 * health values. Its collision check and per-frame update have empty bodies here, so any behaviour
 * comes from code that overrides them.
 */
package com.velravia.pirateslife2.gameobjects;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameShip 
{
	protected ArrayList<GameCannon> cannonArray;
	protected TextureRegion mShipTextureRegion;
    protected TextureRegion mShipBeamTextureRegion;
	protected TextureRegion mCannonTextureRegion;
    protected TextureRegion mCannonBrokenTextureRegion;
    protected TextureRegion mCannonBallTextureRegion;
    protected TextureRegion mHealthGlassTextureRegion;
    protected TextureRegion mHealthTextureRegion;
    protected TextureRegion mCannonOverlayTextureRegion;
    
    protected BitmapTextureAtlas mShipTextureAtlas;
    protected BitmapTextureAtlas mCannonTextureAtlas;
    protected BitmapTextureAtlas mHealthTextureAtlas;
    
    protected Sprite mShipDeck;
    protected Sprite mShipBeam;
    
    /**
     * Public, so outside code can reach the health bar directly.
     */
    public GameHealthBar mHealthBar;
    
    public float mShipHealth;
    public float mNextCannonBreak;

	/**
	 * Takes a point but has no effect at this level.
	 */
	public void checkCollision(float pX, float pY)
	{
	}
	
	public void update()
	{
		
	}
}
