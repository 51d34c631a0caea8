// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API): only the body types.
package com.badlogic.gdx.physics.box2d;

public class BodyDef {
	// Same order as jbox2d's BodyType (STATIC, KINEMATIC, DYNAMIC), which PhysicsFactory maps by ordinal.
	public enum BodyType {
		StaticBody,
		KinematicBody,
		DynamicBody
	}
}
