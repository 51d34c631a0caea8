// Stand-in for AndEngine GLES1 (org.anddev.andengine): holds the master volume of sounds or music.
package org.anddev.andengine.audio;

public abstract class BaseAudioManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() { return mMasterVolume; }
	public void setMasterVolume(final float pMasterVolume) { mMasterVolume = pMasterVolume; }
}
