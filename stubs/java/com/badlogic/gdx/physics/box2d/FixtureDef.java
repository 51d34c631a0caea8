// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API): a fixture's material and filter.
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public float density;
	public float friction = 0.2f;
	public float restitution;
	public boolean isSensor;
	public final Filter filter = new Filter();
}
