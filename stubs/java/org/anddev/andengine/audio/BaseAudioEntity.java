// Stand-in for AndEngine GLES1 (org.anddev.andengine): a sound or a piece of music. There is no sound device here:
// nothing is heard, but the state is kept.
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() { mPlaying = true; }
	public void stop() { mPlaying = false; }
	public void pause() { mPlaying = false; }
	public boolean isPlaying() { return mPlaying; }
	public void setLooping(final boolean pLooping) { mLooping = pLooping; }
}
