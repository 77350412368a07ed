/*
 * A static screen: after the base onCreate it applies BaseActivity's translucent bars and inflates
 * the about layout. It has no logic of its own.
 */
package com.ralvetix.fontmoji.view;

import android.os.Bundle;

import com.ralvetix.fontmoji.R;
import com.keyboard.core.base.BaseActivity;

/**
 * Shows what the app offers and how its unlock is sold.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_about);
    }
}
