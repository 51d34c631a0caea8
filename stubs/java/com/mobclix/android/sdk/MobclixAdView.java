// Stand-in for the Mobclix ad SDK: a plain view that shows no ad. No ad service is reached.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public class MobclixAdView extends View {
	public MobclixAdView(final Context pContext) {
		super(pContext);
	}
}
