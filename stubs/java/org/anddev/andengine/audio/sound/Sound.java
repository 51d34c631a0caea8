// Stand-in for AndEngine GLES1 (org.anddev.andengine): a sound read from an asset file.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
