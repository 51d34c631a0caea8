/*
 * A sprite for an unbreakable box that holds a physics body and blink-timing fields but has no
 * touch or pop handling; both constructors only pass the position and texture to Sprite.
 */
package com.zentenia.boxes;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FaceUnbreakable extends Sprite {

	
	public Body body; // Collision------------
	protected boolean touched=false;
	protected long nowTime;
	protected long timeBlinkingStart;
	protected long timeBlinkingTotal=2100;
	
	protected String type; 
	
	public FaceUnbreakable(final float pX, final float pY, final TextureRegion pTextureRegion) {
		
		super(pX, pY, pTextureRegion);		
		
		
	}
	
	public FaceUnbreakable(final TextureRegion pTextureRegion) {
		
		super(0, 0, pTextureRegion);
		
		
	}
	
	
}
