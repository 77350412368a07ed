/*
 * A static-only holder with a private constructor. init asks the deep-link library for its
 * automatic instance bound to the context and keeps nothing itself.
 */
package com.fontmoji.core.module.startup;

import android.content.Context;

import io.branch.referral.Branch;

/**
 * What must exist before any screen: the deep-link service, whose sessions LaunchActivity opens.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Context context) {
        Branch.getAutoInstance(context);
    }
}
