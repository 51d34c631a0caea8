// Stand-in for AndEngine GLES1 (org.anddev.andengine): a music read from an asset file.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
