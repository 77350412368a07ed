/*
 * Application object that stores itself in a static field when the platform constructs it. Its
 * onCreate runs the framework's setup first. It then initialises in a fixed order: the startup
 * initializer, the module manager with a fresh AppConfig, d.a.b.d_2.a, and last the task
 * initializer.
 */
package com.ralvetix.fontmoji.app;

import androidx.multidex.MultiDexApplication;

import com.fontmoji.core.config.AppConfig;
import com.fontmoji.core.module.manager.ModuleManager;
import com.fontmoji.core.module.startup.StartupInitializer;
import com.fontmoji.core.module.startup.task.TaskInitializer;

public class AppApplication extends MultiDexApplication{

    /**
     * Assigned in the constructor, so it is non-null once the platform has created the application
     * object.
     */
    public static AppApplication instance;
    public AppApplication() {
        instance = this;
    }

    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StartupInitializer.init(this);
        ModuleManager.getInstance().init(this, new AppConfig());

        d.a.b.d_2.a(this);

        TaskInitializer.init(this);
    }
}
