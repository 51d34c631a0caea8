/*
 * A tappable box sprite that pops, plays a sound and is removed from the game scene; bombs also
 * push nearby physics bodies away. onAreaTouched chooses between an immediate explode and a
 * delayed one through explodeDelay, using lastTouch and noTouch, which live on the shared game
 * scene and so link taps across all faces. explode and explodeSilent both end in delSprite, which
 * hands the removal to the engine's update thread. Each frame, onManagedUpdate pops the box
 * silently once it drifts off the sides or far above the screen.
 */
package com.zentenia.boxes;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.hardware.SensorManager;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Iterator;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.LoopModifier;

public class Face extends Sprite {

	
	public Body body; // Collision------------
	/**
	 * Set when this face took the delayed path and raised the scene's noTouch, so that its own pop
	 * lowers noTouch again.
	 */
	protected boolean touched=false;
	protected long nowTime;
	protected long timeBlinkingStart;
	/**
	 * Chaining window in ms: taps closer than this to the last pop are delayed instead of popping
	 * at once.
	 */
	protected long timeBlinkingTotal=1000;
	/**
	 * Pool slot index, set only by the pooled constructor.
	 */
	public int poolNumber;
	/**
	 * Compared with "bomb" to choose the sound and the blast, and with "u" to skip the count
	 * update on a silent pop.
	 */
	protected String type; 
	
	public Face(final float pX, final float pY, final TextureRegion pTextureRegion, String settype) {
		
		super(pX, pY, pTextureRegion);		
		type = settype;
		
	}
	
	/**
	 * Constructor that starts the sprite at 0,0 and records its pool slot number.
	 */
	public Face(final TextureRegion pTextureRegion, String settype, int setnumber) {
		
		super(0, 0, pTextureRegion);
		type = settype;
		poolNumber=setnumber;
		
	}
	
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Stays true for non-down events and for taps blocked by noTouch, so those are consumed;
		// only a paused game returns false.
		boolean handled = true;        
        	
		Log.d("wiltest", "wiltest Face:onAreaTouched");		
		 if(pSceneTouchEvent.isActionDown())
         {
        	 Log.d("wiltest", "wiltest Face:onAreaTouched:isActionDown");		
        	 if(MainActivity.Instance.getmMainScene().mGameScene.isPause()) handled= false;
        	 else if(MainActivity.Instance.getmMainScene().mGameScene.noTouch) handled= true;
        	 else {
        		// The first accepted tap sets world gravity to SensorManager.GRAVITY_EARTH (about
        		// 9.81) along +y; gravitySetted limits this to one call.
        		if(!MainActivity.Instance.getmMainScene().mGameScene.gravitySetted) {
        			MainActivity.Instance.getmMainScene().mGameScene.gravitySetted=true;
        			Log.d("setGravity", "wiltest setGravity");
        			MainActivity.Instance.getmMainScene().mGameScene.mPhysicsWorld.setGravity(new Vector2(0, SensorManager.GRAVITY_EARTH));
        			
        			
        		}
        		
        		
        		
        		// This local shadows the nowTime field, which only the timer callback in
        		// explodeDelay writes.
        		long nowTime = System.currentTimeMillis();
             	// A tap within timeBlinkingTotal ms of the last pop blinks for the rest of that
             	// window. With 1000 ms and a pop 300 ms ago, the box blinks for 700 ms. noTouch
             	// blocks other taps until explode clears it.
             	if(nowTime-MainActivity.Instance.getmMainScene().mGameScene.lastTouch < timeBlinkingTotal)
             	{
             		touched=true;
             		MainActivity.Instance.getmMainScene().mGameScene.noTouch=true;
             		explodeDelay(timeBlinkingTotal-(nowTime-MainActivity.Instance.getmMainScene().mGameScene.lastTouch));
             		MainActivity.Instance.getmMainScene().mGameScene.lastTouch=nowTime;
             	}
             	else
             	{
             		MainActivity.Instance.getmMainScene().mGameScene.lastTouch=nowTime;
             		explode();
             	} 
        	 }
        	 
         }
		 return handled;
	}
	
	
	protected  void explode()
	{

		// Only the face that raised noTouch clears it, which lets taps through again.
		if(touched) 
		{
			MainActivity.Instance.getmMainScene().mGameScene.noTouch=false;
		}
		
		if(type.equals("bomb"))
		{
		 launchBomb();
		 MainActivity.Instance.mSound.play("explosion");
		}
		else
		{
		 MainActivity.Instance.mSound.play("box");
		}
		
		// Restarting the window at the pop time means a tap within 1000 ms of this pop is delayed.
		MainActivity.Instance.getmMainScene().mGameScene.lastTouch = System.currentTimeMillis();
        MainActivity.Instance.getmMainScene().mGameScene.changeFacesCount(false);
        MainActivity.Instance.getmMainScene().mGameScene.showNumbers(false);
        delSprite(this);
	}
	
	/**
	 * Pop for off-screen boxes, with no sound or blast; the count call passes true here, unlike
	 * explode's false, and type "u" skips it.
	 */
	protected void explodeSilent()
	{
		if(touched) 
		{
			MainActivity.Instance.getmMainScene().mGameScene.noTouch=false;
		}
		
		delSprite(this);
		if(!type.equals("u")) 	MainActivity.Instance.getmMainScene().mGameScene.changeFacesCount(true);
	}
	
	/**
	 * The parameter is not read; the runnable always removes this face together with its type.
	 */
	public void delSprite(final IShape delSprite) {
		// Removal runs later on the engine's update thread rather than on the caller's touch or UI
		// thread; an exception there is only logged.
		MainActivity.Instance.getmMainScene().mGameScene.mEngine.runOnUpdateThread(new Runnable() {
			 @Override
			 public void run() {
				 try 
				 {
					  MainActivity.Instance.getmMainScene().mGameScene.delFace(Face.this, Face.this.type);
					} 
				 catch (Exception e) 
				 {
					 Debug.d("hide - THE SPRITE DOES NOT WANT TO DIE: " + e);
					}
			} 
		});
	}
	
	private void explodeDelay2() 
	{
		
		SequenceEntityModifier addseq =
				new SequenceEntityModifier( // fade out and back in three times
					new AlphaModifier(0.5f, 1.0f, 0.3f), 
					new AlphaModifier(0.5f, 0.3f, 1.0f),
					new AlphaModifier(0.5f, 1.0f, 0.3f), 
					new AlphaModifier(0.5f, 0.3f, 1.0f),
					new AlphaModifier(0.5f, 1.0f, 0.3f), 
					new AlphaModifier(0.5f, 0.3f, 1.0f)
				);
		final LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

            }

           
        }, 1, new LoopEntityModifier.ILoopEntityModifierListener() {
            @Override
            public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {

            }

            @Override
            public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
               
            	MainActivity.Instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	Log.d("wiltest", "wiltest onLoopFinished "+this);
                    	explode();
                    }
                    
                });
            	
            }

            
        }, addseq
			);
	registerEntityModifier(entityModifier);
	}
	/**
	 * Pops after the remaining delay, leaving the chaining window timeBlinkingTotal as it is. The
	 * timer checks every 0.5 s, so the pop can come up to 0.5 s late: a 700 ms delay pops at the
	 * second tick, near 1000 ms.
	 */
	private void explodeDelay(final long setTimeBlinkingTotal) 
	{
		// Start time read by the timer below; the pop fires once the time since this moment
		// reaches the delay.
		timeBlinkingStart=System.currentTimeMillis();
		final AlphaModifier am1 = new AlphaModifier(0.25f, 1f, .5f); 
		final AlphaModifier am2 = new AlphaModifier(0.25f, .5f, 1f);
		final SequenceEntityModifier sem = new SequenceEntityModifier(am1, am2);

		// Clearing first keeps earlier pulses from running alongside the new one.
		this.clearEntityModifiers();
		this.registerEntityModifier(sem);
		// Each tick restarts a 0.5 s pulse (alpha 1 to 0.5 to 1) until the time is up. After that
		// the handler unregisters itself so it fires only one explode.
		MainActivity.Instance.getmMainScene().mGameScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback(){
  		  @Override
  		  public void onTimePassed(final TimerHandler timerHandler) {
  			  nowTime = System.currentTimeMillis();
  			Log.d("Face", "wiltest explodeDelay:timer");
  			
  			  if(nowTime-timeBlinkingStart >= setTimeBlinkingTotal) 
  			  {
  				explode();
  				MainActivity.Instance.getmMainScene().mGameScene.unregisterUpdateHandler(timerHandler);
  				
  			  }
  			  else
  			  {
  					final AlphaModifier am1 = new AlphaModifier(0.25f, 1f, .5f); 
  					final AlphaModifier am2 = new AlphaModifier(0.25f, .5f, 1f);
  					final SequenceEntityModifier sem = new SequenceEntityModifier(am1, am2);

    				clearEntityModifiers();
    				registerEntityModifier(sem);
  			  }
  			   
  			   
  			  
  		  }
  	
  	}));
	}
	
	/**
	 * Pushes every active body within maxDistance metres of the bomb's centre straight away from
	 * it, with the impulse falling off linearly to zero at the edge. Heavier bombs hit harder: a
	 * mass under 1 gives 15, 1 up to 3 gives 20, and 3 or more gives 30 with the reach widened
	 * from 5 to 7 m.
	 */
	public void launchBomb(){
		boolean doSuction = false;
		// Sprite centre in pixels, converted to metres below for each body.
		Vector2 pos=new Vector2(getX()+getWidth()/2,getY()+getHeight()/2);
  		float maxDistance = 5;
  		int maxForce=15;
  		if (body.getMass()<1) maxForce=15; 
  		else if (body.getMass()>=1 && body.getMass()<3) maxForce=20;
  		else
  		{
  	  		maxForce=30;
  	  		maxDistance=7;
  		}

      	Iterator<Body> bodies = MainActivity.Instance.getmMainScene().mGameScene.mPhysicsWorld.getBodies();
      	while(bodies.hasNext()){
      		Body currentBod = bodies.next();
      		if((currentBod != null) && (currentBod.isActive())){
      			//grab the bomb location and the body location in meters (32 pixels per meter)
      			
      			Vector2 b2TouchPosition = new Vector2(pos.x / PIXEL_TO_METER_RATIO_DEFAULT, pos.y / PIXEL_TO_METER_RATIO_DEFAULT);
      			Vector2 b2BodyPosition = new Vector2(currentBod.getPosition().x, currentBod.getPosition().y);

      			if(doSuction){
      				float distance = getDistance(b2BodyPosition, b2TouchPosition);
      				//work out how strong the suction effect should be
      				if (distance > maxDistance){
      					distance = (float) (maxDistance - 0.01);
      				}
      				
      				float strength = (maxDistance - distance) / maxDistance;
      				float force = strength*maxForce;
      				float angle=(float) Math.atan2(b2TouchPosition.y - b2BodyPosition.y, b2TouchPosition.x - b2BodyPosition.x );
      				currentBod.applyLinearImpulse(
      						new Vector2((float) Math.cos(angle)*force, (float)Math.sin(angle)*force),
      		                currentBod.getPosition());

      			}
      			else
      			{
      				//work out distance from the bomb
      				float distance = getDistance(b2BodyPosition, b2TouchPosition);
      				Log.d("loadLevel", "wiltest BOOM distance: "+distance);
      				// Example: a body 2 m away with maxDistance 5 and maxForce 20 gets strength
      				// 0.6 and an impulse of 12; at 5 m or more it gets none.
      				if (distance < maxDistance){
      					//there's been a hit
      					float strength = (maxDistance - distance) / maxDistance;
      					//work out the impulse strength to apply
      					float force = strength*maxForce;
      					// Angle from the bomb to the body, so cos and sin split the impulse into
      					// an outward push, applied at the body's position.
      					float angle=(float) Math.atan2(b2BodyPosition.y - b2TouchPosition.y, b2BodyPosition.x - b2TouchPosition.x );
      					currentBod.applyLinearImpulse(
      							new Vector2((float) Math.cos(angle)*force, (float)Math.sin(angle)*force),
      			                currentBod.getPosition());


      				}
      			}
      		}
      	}

	}
	
	/**
	 * Euclidean distance in the units the vectors carry, which are metres here.
	 */
	private float getDistance(Vector2 src, Vector2 des){
		return (float) Math.sqrt((des.x-src.x)*(des.x-src.x)+(des.y-src.y)*(des.y-src.y));
	}
	
	@Override
    protected void onManagedUpdate(final float pSecondsElapsed) { // Game LOOP
		      super.onManagedUpdate(pSecondsElapsed);
		      // Off-screen test in pixels: right edge left of 0, left edge past CAMERA_WIDTH, or
		      // bottom more than faceSize*20 above the top, which is 800 px when faceSize is 40.
		      // No lower bound is checked.
		      if(mX+getWidth()<0 || mX>MainActivity.CAMERA_WIDTH || mY+getHeight()<-MainActivity.mMainScene.mGameScene.faceSize*20)
		      {
		    	  explodeSilent();
		    	  
		    	  
		      }
		      
	}
	

}
