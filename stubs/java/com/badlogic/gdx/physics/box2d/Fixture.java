// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API), handing the work to jbox2d.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	private final org.jbox2d.dynamics.Fixture mFixture;

	Fixture(final org.jbox2d.dynamics.Fixture pFixture) {
		this.mFixture = pFixture;
		pFixture.setUserData(this);
	}

	public Body getBody() {
		return (Body) this.mFixture.getBody().getUserData();
	}

	public void setRestitution(final float pRestitution) {
		this.mFixture.setRestitution(pRestitution);
	}
}
