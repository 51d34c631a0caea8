// Stand-in for the Box2D classes of AndEngine GLES1's physics extension (libGDX API): collision filtering bits.
package com.badlogic.gdx.physics.box2d;

public class Filter {
	public short categoryBits = 0x0001;
	public short maskBits = -1;
	public short groupIndex;
}
