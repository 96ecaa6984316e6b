/*
 * Gives the splash layout a binding with no views or variables; it reuses the core library's
 * BaseBinding, so setVariable returns false for every id.
 */
package com.garnodex.legalshield.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.databinding.BaseBinding;

/** Binding for layout/activity_splash, which binds nothing. */
public class ActivitySplashBinding extends BaseBinding {
    public ActivitySplashBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
