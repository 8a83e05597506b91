package com.video.lizhi;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ralvedor.core.common.utils.Config;
import com.solnotec.UniteAdInitManger;
import com.sylavex.cooperativestorelib.news.NewsPageListFragment;

import mediation.engine.ads.core.AdConfigCache;

/**
 * The app's start: sets the app's globals, initialises the AP and Hl SDKs, launches the mediation
 * SDK and shows the news list in its content container.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set first, so the steps after it can read the context and ad switches.
        AppGlobals.init(this);
        APAD.init(this);
        Config.mAppId = getString(R.string.hl_app_id);
        AdConfigCache.load(this);
        UniteAdInitManger.getInstance().lanuchSDK(this, getString(R.string.md_app_id), getString(R.string.md_app_key), null);
        // Only on a fresh start. After recreation the fragment manager restores the list, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, NewsPageListFragment.newInstance(getString(R.string.news_back_data), getString(R.string.news_cid)))
                    .commit();
        }
    }
}
