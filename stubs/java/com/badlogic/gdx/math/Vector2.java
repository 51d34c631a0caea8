// Stand-in for libGDX's Vector2, as AndEngine GLES1's physics extension hands it out.
package com.badlogic.gdx.math;

public class Vector2 {
	public float x;
	public float y;

	public Vector2(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	public Vector2 set(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
		return this;
	}

	public float len() {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y);
	}

	public Vector2 mul(final float pScalar) {
		this.x *= pScalar;
		this.y *= pScalar;
		return this;
	}
}
