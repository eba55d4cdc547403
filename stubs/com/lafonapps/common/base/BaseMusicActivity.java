// Stand-in for the maker's common library base activity: it only declares the ad banner slot, and shows no ads.
package com.lafonapps.common.base;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseMusicActivity extends Activity {
    public abstract ViewGroup getBannerContainer();
}
