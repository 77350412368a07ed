/*
 * Copies the configured price into Product, then starts BillingManager with the configured product
 * id.
 */
package com.fontmoji.core.module.startup.task;

import android.content.Context;

import com.fontmoji.core.config.AppConfig;
import com.fontmoji.core.module.manager.ModuleManager;
import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.store.billing.Product;

/**
 * Starts the store part from the AppConfig that ModuleManager holds, so it runs after
 * ModuleManager.init.
 */
public final class TaskInitializer {

    private TaskInitializer() {
    }

    public static void init(Context context) {
        // The config is null until ModuleManager.init has run, so calling this earlier throws
        // NullPointerException on the next line.
        AppConfig config = ModuleManager.getInstance().config;
        Product.instance.price = config.price;
        BillingManager.getInstance().init(context, config.productId);
    }
}
