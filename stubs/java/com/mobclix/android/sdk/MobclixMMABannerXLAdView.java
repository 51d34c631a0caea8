// Stand-in for the Mobclix ad SDK: the banner view, a plain view that shows no ad.
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(final Context pContext) {
		super(pContext);
	}
}
