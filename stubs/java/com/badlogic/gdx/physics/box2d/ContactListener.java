// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API): contact callbacks.
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {
	public void beginContact(final Contact pContact);
	public void endContact(final Contact pContact);
	public void preSolve(final Contact pContact, final Manifold pOldManifold);
	public void postSolve(final Contact pContact, final ContactImpulse pImpulse);
}
