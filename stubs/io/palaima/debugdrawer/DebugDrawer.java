// Stand-in for DebugDrawer (io.palaima.debugdrawer:debugdrawer 0.7.0), a developer tool that no
// registry here serves. Own code written from the app's calls: it shows nothing.
package io.palaima.debugdrawer;

import android.app.Activity;

import io.palaima.debugdrawer.base.DebugModule;

/**
 * Debug drawer for an activity that holds its modules and takes the activity's lifecycle
 * callbacks without showing anything.
 */
public class DebugDrawer {

    private final Activity activity;

    private final DebugModule[] modules;

    private DebugDrawer(Builder builder) {
        this.activity = builder.activity;
        this.modules = builder.modules;
    }

    /**
     * Every lifecycle call is empty here and does nothing with the modules; the library's drawer
     * passes each call on to the modules it holds.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Collects the activity and modules for a drawer.
     */
    public static class Builder {

        private final Activity activity;

        private DebugModule[] modules = new DebugModule[0];

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder modules(DebugModule... modules) {
            this.modules = modules != null ? modules : new DebugModule[0];
            return this;
        }

        public DebugDrawer build() {
            return new DebugDrawer(this);
        }
    }
}
