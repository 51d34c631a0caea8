// Stand-in for AndEngine GLES1 (org.anddev.andengine): the engine's settings.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE }

	private final RatioResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	/**
	 * The fullscreen flag and the screen orientation are ignored here, whereas AndEngine's options
	 * keep both.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public RatioResolutionPolicy getResolutionPolicy() { return mResolutionPolicy; }
	public Camera getCamera() { return mCamera; }
	public TouchOptions getTouchOptions() { return mTouchOptions; }

	/** Sound and music are always at hand here. */
	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) { return this; }
	public EngineOptions setNeedsSound(final boolean pNeedsSound) { return this; }
}
