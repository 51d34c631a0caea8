// Stand-in for AndEngine GLES1's physics extension: a Box2D world that moves its connected shapes, handing the work to jbox2d.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public class PhysicsWorld implements IUpdateHandler {
	protected static final int VELOCITY_ITERATIONS = 8;
	protected static final int POSITION_ITERATIONS = 3;

	protected final World mWorld;
	private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(new Vec2(pGravity.x, pGravity.y));
		this.mWorld.setAllowSleep(pAllowSleep);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		this.updatePhysicsConnectors(pSecondsElapsed);
	}

	protected void updatePhysicsConnectors(final float pSecondsElapsed) {
		for(int i = 0; i < this.mPhysicsConnectorManager.size(); i++) {
			this.mPhysicsConnectorManager.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}

	public void setGravity(final Vector2 pGravity) {
		this.mWorld.setGravity(new Vec2(pGravity.x, pGravity.y));
	}

	public Vector2 getGravity() {
		final Vec2 gravity = this.mWorld.getGravity();
		return new Vector2(gravity.x, gravity.y);
	}

	public Iterator<Body> getBodies() {
		final ArrayList<Body> bodies = new ArrayList<Body>();
		for(org.jbox2d.dynamics.Body body = this.mWorld.getBodyList(); body != null; body = body.getNext()) {
			bodies.add((Body) body.getUserData());
		}
		return bodies.iterator();
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody.getJBox2DBody());
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		if(pPhysicsConnector != null) {
			this.mPhysicsConnectorManager.remove(pPhysicsConnector);
		}
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return this.mPhysicsConnectorManager;
	}

	public void clearPhysicsConnectors() {
		this.mPhysicsConnectorManager.clear();
	}

	public void clearForces() {
		this.mWorld.clearForces();
	}

	public void setAutoClearForces(final boolean pAutoClearForces) {
		this.mWorld.setAutoClearForces(pAutoClearForces);
	}

	// Hands jbox2d's contacts on with fixtures A and B in jbox2d's own order.
	public void setContactListener(final ContactListener pContactListener) {
		// preSolve and postSolve get these same two objects on every call, and nothing here fills
		// them or uses jbox2d's old manifold, unlike libgdx's Box2D, whose listener receives the
		// contact's actual manifold and impulses.
		final Manifold manifold = new Manifold();
		final ContactImpulse contactImpulse = new ContactImpulse();
		this.mWorld.setContactListener(new org.jbox2d.callbacks.ContactListener() {
			@Override
			public void beginContact(final org.jbox2d.dynamics.contacts.Contact pContact) {
				pContactListener.beginContact(new Contact(pContact));
			}

			@Override
			public void endContact(final org.jbox2d.dynamics.contacts.Contact pContact) {
				pContactListener.endContact(new Contact(pContact));
			}

			@Override
			public void preSolve(final org.jbox2d.dynamics.contacts.Contact pContact, final org.jbox2d.collision.Manifold pOldManifold) {
				pContactListener.preSolve(new Contact(pContact), manifold);
			}

			@Override
			public void postSolve(final org.jbox2d.dynamics.contacts.Contact pContact, final org.jbox2d.callbacks.ContactImpulse pImpulse) {
				pContactListener.postSolve(new Contact(pContact), contactImpulse);
			}
		});
	}
}
