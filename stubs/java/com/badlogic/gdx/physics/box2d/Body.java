// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API), handing the work to jbox2d.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

/**
 * Wraps a jbox2d body and forwards the libGDX Body calls the game uses, converting vectors and
 * fixture settings; getJBox2DBody has no libGDX counterpart.
 */
public class Body {
	private final org.jbox2d.dynamics.Body mBody;
	private final ArrayList<Fixture> mFixtures = new ArrayList<Fixture>();
	private Object mUserData;

	public Body(final org.jbox2d.dynamics.Body pBody) {
		this.mBody = pBody;
		pBody.setUserData(this);
	}

	public org.jbox2d.dynamics.Body getJBox2DBody() {
		return this.mBody;
	}

	public Fixture createFixture(final FixtureDef pFixtureDef, final Shape pShape) {
		final org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
		fixtureDef.shape = pShape;
		fixtureDef.density = pFixtureDef.density;
		fixtureDef.friction = pFixtureDef.friction;
		fixtureDef.restitution = pFixtureDef.restitution;
		fixtureDef.isSensor = pFixtureDef.isSensor;
		fixtureDef.filter.categoryBits = pFixtureDef.filter.categoryBits & 0xFFFF;
		fixtureDef.filter.maskBits = pFixtureDef.filter.maskBits & 0xFFFF;
		fixtureDef.filter.groupIndex = pFixtureDef.filter.groupIndex;
		final Fixture fixture = new Fixture(this.mBody.createFixture(fixtureDef));
		this.mFixtures.add(fixture);
		return fixture;
	}

	public ArrayList<Fixture> getFixtureList() {
		return this.mFixtures;
	}

	public float getMass() {
		return this.mBody.getMass();
	}

	public boolean isActive() {
		return this.mBody.isActive();
	}

	public void setActive(final boolean pActive) {
		this.mBody.setActive(pActive);
	}

	/**
	 * Returns a new Vector2 on each call, unlike libGDX, which hands back the same reused
	 * instance.
	 */
	public Vector2 getPosition() {
		final Vec2 position = this.mBody.getPosition();
		return new Vector2(position.x, position.y);
	}

	public Vector2 getWorldCenter() {
		final Vec2 center = this.mBody.getWorldCenter();
		return new Vector2(center.x, center.y);
	}

	public float getAngle() {
		return this.mBody.getAngle();
	}

	public void applyLinearImpulse(final Vector2 pImpulse, final Vector2 pPoint) {
		this.mBody.applyLinearImpulse(new Vec2(pImpulse.x, pImpulse.y), new Vec2(pPoint.x, pPoint.y));
	}

	public void applyForce(final Vector2 pForce, final Vector2 pPoint) {
		this.mBody.applyForce(new Vec2(pForce.x, pForce.y), new Vec2(pPoint.x, pPoint.y));
	}

	public void setLinearVelocity(final float pX, final float pY) {
		this.mBody.setLinearVelocity(new Vec2(pX, pY));
	}

	public void setLinearVelocity(final Vector2 pVelocity) {
		this.setLinearVelocity(pVelocity.x, pVelocity.y);
	}

	public void setAngularVelocity(final float pOmega) {
		this.mBody.setAngularVelocity(pOmega);
	}

	public void setTransform(final float pX, final float pY, final float pAngle) {
		this.mBody.setTransform(new Vec2(pX, pY), pAngle);
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}
}
