// Stand-in for AndEngine GLES1 (org.anddev.andengine): the music manager.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager {
}
