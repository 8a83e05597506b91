package com.video.lizhi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: shows the content container that the news list fills.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
