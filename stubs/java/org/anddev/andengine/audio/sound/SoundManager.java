// Stand-in for AndEngine GLES1 (org.anddev.andengine): the sound manager.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager {
}
