package com.galtalio.talkingatmlocatorindia.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils {
    /**
     * Checks if the Talkback/Explore by Touch accessibility service is on.
     * @param context The current context.
     * @return True in case the Talkback is on false otherwise.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // Only touch exploration is checked, not whether any accessibility service is running.
        AccessibilityManager am = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        return am.isTouchExplorationEnabled();
    }
}
