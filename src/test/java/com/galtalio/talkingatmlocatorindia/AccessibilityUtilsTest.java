/*
 * Checks that AccessibilityUtils.isAccessibilityEnabled follows the system's touch exploration
 * setting, switching it both ways on Robolectric's AccessibilityManager shadow.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.galtalio.talkingatmlocatorindia.util.AccessibilityUtils;

import org.junit.Test;

/** Job 15: touch exploration decides. */
public class AccessibilityUtilsTest extends AppTestBase {

    @Test
    public void followsTouchExploration() {
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setTouchExplorationEnabled(true);
        assertTrue(AccessibilityUtils.isAccessibilityEnabled(app));
        // Switching touch exploration off must flip the result, so a method that always answered
        // true would fail.
        shadowOf(manager).setTouchExplorationEnabled(false);
        assertFalse(AccessibilityUtils.isAccessibilityEnabled(app));
    }
}
