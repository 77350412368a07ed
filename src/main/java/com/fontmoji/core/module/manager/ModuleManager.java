/*
 * An eagerly created singleton. init stores the context and the config, which TaskInitializer and
 * RewardedAdManager then read, so both fields stay null until init runs, and a second init
 * replaces them.
 */
package com.fontmoji.core.module.manager;

import android.content.Context;

import com.fontmoji.core.config.AppConfig;

/**
 * Holds the application context and the AppConfig that the modules read after start.
 */
public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    public Context context;

    public AppConfig config;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }
}
