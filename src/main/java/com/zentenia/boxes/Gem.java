/*
 * An animated gem sprite whose tile frame shows its state: frame 0 on creation, and frame 1 after
 * explode or the first light call. When a gem leaves the screen sideways, or rises more than 800
 * px above the top, it switches to frame 1 and calls the scene's gameOver.
 */
package com.zentenia.boxes;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Gem extends AnimatedSprite {

	
	public Body body; // Collision------------
	protected String type=""; 
	protected boolean yellowLighted=false;
	public int poolNumber;
	
	public Gem(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, String setType) {
		
		super(pX, pY, pTiledTextureRegion);		
		type = setType;
		this.stopAnimation(0);
	}
	
	public Gem(final TiledTextureRegion pTiledTextureRegion, int setpoolNumber) {
		
		super(0, 0, pTiledTextureRegion);		
		this.stopAnimation(0);
		poolNumber=setpoolNumber;
	}
	
	public void explode(){
		this.stopAnimation(1);
	}
	
	public String getType(){
		return type;
	}
	
	public void setType(String setType){
		type=setType;
	}
	
	public void light(){
		// yellowLighted makes light switch the frame only once; explode never sets it.
		if(!yellowLighted){
		 this.stopAnimation(1);
		 yellowLighted=true;
		}
	}
	
	@Override
    protected void onManagedUpdate(final float pSecondsElapsed) { // Game LOOP
		
		      if(mX+getWidth()<0 || mX>MainActivity.CAMERA_WIDTH || mY+getHeight()<-800)
		      {
		    	  this.explode();
		    	  MainActivity.Instance.getmMainScene().mGameScene.gameOver();
		    	  
		    	  
		      }
		      
	}
	

}
