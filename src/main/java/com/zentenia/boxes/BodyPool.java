/*
 * Keeps reusable physics sprites for one kind of game piece, fixed by a sub-type string and a
 * shape name given at construction. On allocation it builds a Face or, for sub-types starting with
 * "gem", a Gem from a tiled region. It gives each one a dynamic Box2D body in the game scene's
 * physics world, links them with a PhysicsConnector and attaches the sprite to the scene's second
 * child. Recycling parks an item: its body is deactivated and stilled, its connector removed and
 * the sprite hidden. Obtaining undoes this with a fresh connector, and each sprite keeps its body
 * for life.
 */
package com.zentenia.boxes;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class BodyPool extends GenericPool<BaseSprite> {
	
	/**
	 * Only one of these two regions is set: the tiled one for sub-types starting with "gem", the
	 * plain one for all others.
	 */
	private TextureRegion mTextureRegion;
	private TiledTextureRegion mTiledTextureRegion;
	private String subType;
	/**
	 * One flag for the whole pool, not per sprite. It starts false and is set true only on
	 * allocating or recycling items whose sub-type is neither "u" nor starts with "gem", so
	 * unbreakable and gem sprites are never removed from the touch areas on recycle.
	 */
	private boolean touchable = false;
	private String shapeType;
	/**
	 * Passed into every Face or Gem this pool builds.
	 */
	public int poolNumber;


	
	public BodyPool(BaseTextureRegion pTextureRegion, String setsubType, String setshapeType, int setpoolNumber) {
		
		
		if(pTextureRegion == null) {
			throw new IllegalArgumentException("The texture region must not be NULL");
		}

		subType = setsubType;
		shapeType = setshapeType; 
		poolNumber = setpoolNumber;

		// A null sub-type throws NullPointerException here. The branches run in the same order as
		// in the pool hooks, so a region of the wrong kind fails its cast now rather than at
		// allocation; for example "gem101" needs a TiledTextureRegion, while "u" or "ice" need a
		// TextureRegion.
		if(subType.equals("")){
			mTextureRegion = (TextureRegion) pTextureRegion;
		} else if(subType.length() > 2){
			// Length above two is checked first so substring(0, 3) cannot throw; a sub-type such
			// as "ge" takes the plain-region branch.
			if(subType.substring(0, 3).equals("gem")){
				Log.d("BodyPool","BodyPool " + subType +" "+ subType.substring(0, 2));
				mTiledTextureRegion = (TiledTextureRegion) pTextureRegion;
				Log.d("BodyPool","BodyPool gem " + subType);
			}else{
				mTextureRegion = (TextureRegion)pTextureRegion;
			}
		}else{
			mTextureRegion = (TextureRegion) pTextureRegion;
		}
	}
	
	@Override
	protected BaseSprite onAllocatePoolItem(){

		BaseSprite mSprite = null;
		// Read only for the log line below.
		int boxCount = MainActivity.getmMainScene().mGameScene.allFacesCount;

		Log.d("BodyPool", "wiltest pool: " + (poolNumber) + " allFacesCount = " + (boxCount));

		// "u" is tested before length, so the empty string and every other sub-type of one or two
		// characters reach the last branch.
		if(subType.equals("u")){ //  unbreakable
			// deepCopy gives each pooled sprite its own region instance rather than sharing the
			// pool's.
			Face retFaceUnbreakable = new Face(mTextureRegion.deepCopy(), subType, poolNumber);
			final Body setBody;
			// "circle" and "triangle" select those shapes, with the triangle built by the game
			// scene's own helper; any other shape name gives a box body.
			if(shapeType.equals("circle")){
				setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFaceUnbreakable, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}else if(shapeType.equals("triangle")){
				setBody = MainActivity.getmMainScene().mGameScene.createTriangleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFaceUnbreakable, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}else{
				setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFaceUnbreakable, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}
			
			// With both flags true the connector copies the body's position and rotation onto the
			// sprite on each physics update.
			MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(retFaceUnbreakable, setBody, true, true));
			retFaceUnbreakable.body = setBody;
			retFaceUnbreakable.type = subType;

			// Allocated sprites go into the scene's child at index 1, and recycling never detaches
			// them, so they stay there while hidden.
			MainActivity.getmMainScene().mGameScene.getChild(1).attachChild(retFaceUnbreakable);
			mSprite = retFaceUnbreakable;
		}else if(subType.length() > 2){
			
			if(subType.substring(0, 3).equals("gem")){
				Gem retGem = new Gem(mTiledTextureRegion.deepCopy(), poolNumber);
				final Body setBody;
				// A gem's shape comes from its sub-type, not from shapeType: "gem102" and "gem103"
				// get circle bodies, while "gem101", "gem104" and any other gem sub-type get box
				// bodies.
				if(subType.equals("gem101")){
					setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retGem, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else if(subType.equals("gem102")){
					setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retGem, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else if(subType.equals("gem103")){
					setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retGem, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else if(subType.equals("gem104")){
					setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retGem, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else{
					setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retGem, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}
				MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(retGem, setBody, true, true));
				retGem.body = setBody;
				retGem.type = subType;
				
				MainActivity.getmMainScene().mGameScene.getChild(1).attachChild(retGem);
				mSprite = retGem;
			}else if(subType.equals("ice")){ // ice
				Face retFace = new Face(mTextureRegion.deepCopy(), subType, poolNumber);
				final Body setBody;
				if(shapeType.equals("circle")){
					// Ice pieces differ from normal ones only in using the FIXTURE_DEF_BOX_ICE
					// fixture.
					setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX_ICE);
				}else if(shapeType.equals("triangle")){
					setBody = MainActivity.getmMainScene().mGameScene.createTriangleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX_ICE);
				}else{
					setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX_ICE);
				}
				MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(retFace, setBody, true, true));
				retFace.body = setBody;
				retFace.type = subType;

				MainActivity.getmMainScene().mGameScene.getChild(1).attachChild(retFace);
				// Marks this pool's sprites as touch areas to unregister when recycled.
				touchable = true;
				mSprite = retFace;
			}else{ // normal Face
				Face retFace = new Face(mTextureRegion.deepCopy(), subType, poolNumber);
				final Body setBody;
				if(shapeType.equals("circle")){
					setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else if(shapeType.equals("triangle")){
					setBody = MainActivity.getmMainScene().mGameScene.createTriangleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}else{
					setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
				}
				MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(retFace, setBody, true, true));
				retFace.body = setBody;
				retFace.type = subType;

				
				MainActivity.getmMainScene().mGameScene.getChild(1).attachChild(retFace);
				touchable = true;
				mSprite = retFace;
			}
		}else{
			
			Face retFace = new Face(mTextureRegion.deepCopy(), subType, poolNumber);
			final Body setBody;
			if(shapeType.equals("circle")){
				setBody = PhysicsFactory.createCircleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}else if(shapeType.equals("triangle")){
				setBody = MainActivity.getmMainScene().mGameScene.createTriangleBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}else{
				setBody = PhysicsFactory.createBoxBody(MainActivity.getmMainScene().mGameScene.mPhysicsWorld, retFace, BodyType.DynamicBody, MainActivity.getmMainScene().mGameScene.FIXTURE_DEF_BOX);
			}
			MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(retFace, setBody, true, true));
			retFace.body = setBody;
			retFace.type = subType;
			
			MainActivity.getmMainScene().mGameScene.getChild(1).attachChild(retFace);
			touchable = true;
			mSprite = retFace;
		}

		return mSprite;
	}
	
	@Override
	protected void onHandleRecycleItem(final BaseSprite pSprite) {
		// For every sub-type the body is switched out of the simulation and its linear and angular
		// speeds zeroed, so a parked body neither collides nor carries motion into its next use.
		if(subType.equals("u")){ //  unbreakable
			
			((Face) pSprite).body.setActive(false);
			((Face) pSprite).body.setLinearVelocity(0,0);
			((Face) pSprite).body.setAngularVelocity(0);
		}else if(subType.length() > 2){
			if(subType.substring(0, 3).equals("gem")){ // gem
				((Gem) pSprite).body.setActive(false);
				((Gem) pSprite).body.setLinearVelocity(0,0);
				((Gem) pSprite).body.setAngularVelocity(0);
				((Gem) pSprite).stopAnimation(0);
				
				
			}else{ // normal or ice Face
				((Face) pSprite).body.setActive(false);
				((Face) pSprite).body.setLinearVelocity(0,0);
				((Face) pSprite).body.setAngularVelocity(0);
				touchable = true;
			}

		}
		else{
			((Face) pSprite).body.setActive(false);
			((Face) pSprite).body.setLinearVelocity(0,0);
			((Face) pSprite).body.setAngularVelocity(0);
			touchable = true;
		}
		// This compares the sub-type, not shapeType. For a pool with sub-type "triangle" and pool
		// number 1, the branch above first sets touchable true and this clears it on every
		// recycle, so its sprites are never unregistered as touch areas.
		if(subType.equals("triangle") && poolNumber ==1){
			touchable = false;
			Log.d("wiltest","wiltest !!!!");
		}
		if(touchable)MainActivity.getmMainScene().mGameScene.unregisterTouchArea(pSprite);
		// Removing the connector stops the hidden sprite from tracking its inactive body;
		// obtaining registers a new one.
		delConnector(pSprite);

		// The sprite stays attached but gets no per-frame updates and is not drawn until obtained
		// again.
		pSprite.setIgnoreUpdate(true);
		pSprite.setVisible(false);
		Log.d("wiltest", "wiltest onHandleRecycleItem");
	}

	@Override
	protected void onHandleObtainItem(final BaseSprite pSprite) {
		// Each branch reactivates the body, registers a new connector in place of the one removed
		// on recycle, and zeroes its speeds again before the sprite is shown. No touch area is
		// registered here; that is left to the caller.
		if(subType.equals("u")){ //  unbreakable
			
			((Face) pSprite).body.setActive(true);
			MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector((Face) pSprite, ((Face) pSprite).body, true, true));
			((Face) pSprite).body.setLinearVelocity(new Vector2(0,0));
			((Face) pSprite).body.setAngularVelocity(0);
		}else if(subType.length() > 2){
			if(subType.substring(0, 3).equals("gem")){ // gem
				((Gem) pSprite).body.setActive(true);
				MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector((Gem) pSprite, ((Gem) pSprite).body, true, true));
				((Gem) pSprite).body.setLinearVelocity(new Vector2(0,0));
				((Gem) pSprite).body.setAngularVelocity(0);
			}else{ // normal or ice Face
				((Face) pSprite).body.setActive(true);
				MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector((Face) pSprite, ((Face) pSprite).body, true, true));
				((Face) pSprite).body.setLinearVelocity(new Vector2(0,0));
				((Face) pSprite).body.setAngularVelocity(0);
			}

		}
		else{ // normal Face
			((Face) pSprite).body.setActive(true);
			MainActivity.getmMainScene().mGameScene.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector((Face) pSprite, ((Face) pSprite).body, true, true));
			((Face) pSprite).body.setLinearVelocity(new Vector2(0,0));
			((Face) pSprite).body.setAngularVelocity(0);
		}

		// Resumes updates and drawing that recycling turned off.
		pSprite.setIgnoreUpdate(false);
		pSprite.setVisible(true);

	}
	
	/**
	 * Finds the connector registered for this sprite through the world's connector manager, then
	 * unregisters it from the physics world.
	 */
	private void delConnector(BaseSprite sprite)
	{
		final PhysicsConnector facePhysicsConnector = MainActivity.getmMainScene().mGameScene.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite);
		MainActivity.getmMainScene().mGameScene.mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector); 
	}
}
