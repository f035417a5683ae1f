/*
 * Stand-in for the androidx data-binding runtime, which no registry serves outside the Android
 * Gradle plugin: a binding holds the root view of its layout.
 */
package androidx.databinding;

import android.view.View;

/**
 * Unlike androidx, has no executePendingBindings or lifecycle owner support.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
