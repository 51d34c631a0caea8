// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API): never read by the game, so empty.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
}
