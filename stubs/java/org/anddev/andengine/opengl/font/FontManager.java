// Stand-in for AndEngine GLES1 (org.anddev.andengine): records the fonts the game loads and unloads.
package org.anddev.andengine.opengl.font;

import java.util.Arrays;
import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFonts(final Font... pFonts) {
		mFontsLoaded.addAll(Arrays.asList(pFonts));
	}

	public void unloadFonts(final Font... pFonts) {
		mFontsLoaded.removeAll(Arrays.asList(pFonts));
	}
}
