// Stand-in for AndEngine GLES1 (org.anddev.andengine): the scene laid over the camera, in camera coordinates.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		super(0);
	}
}
