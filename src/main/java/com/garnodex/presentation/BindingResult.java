/*
 * Carries the four views one inflate call produces, so callers get them together instead of
 * looking each up again. It cannot change: the constructor fills the final fields once, and each
 * accessor only returns one of them, so every name for a part always gives the same object.
 */
package com.garnodex.presentation;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * What BindingHelper's inflate methods give back: the screen layout's binding, the wrapper root
 * (the fragment's view), the app bar above the content and its Toolbar. Every part has a getX()
 * form, also read as a Kotlin property, and the call forms some callers use.
 */
public final class BindingResult {
    private final ViewDataBinding binding;
    private final ViewGroup root;
    private final View header;
    private final Toolbar toolbar;

    /**
     * Package-private, so only code in com.garnodex.presentation can build one. No argument is
     * checked, so a part passed as null comes back as null from all of its accessors.
     */
    BindingResult(ViewDataBinding binding, ViewGroup root, View header, Toolbar toolbar) {
        this.binding = binding;
        this.root = root;
        this.header = header;
        this.toolbar = toolbar;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public ViewDataBinding binding() {
        return binding;
    }

    public ViewDataBinding getDataBinding() {
        return binding;
    }

    public ViewGroup getRoot() {
        return root;
    }

    public ViewGroup root() {
        return root;
    }

    public ViewGroup getView() {
        return root;
    }

    public ViewGroup view() {
        return root;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar toolbar() {
        return toolbar;
    }

    /** The app bar holding the toolbar; hiding it hides the toolbar and its up action. */
    public View getHeader() {
        return header;
    }

    public View getDecoration() {
        return header;
    }

    public View container() {
        return header;
    }
}
