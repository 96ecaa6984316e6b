/*
 * Builds screens from presentation_wrapper. Fragments get a BindingResult holding the binding, the
 * wrapper root, its header and the toolbar. Activities get the wrapper as their content view, with
 * its toolbar as the support action bar. The bound layout gets a lifecycle owner, so LiveData used
 * in it updates. The masked overloads and the aliases all end in inflate, setupToolbar or
 * bindContent, so the behavior lives in those three methods and navigateUp.
 */
package com.garnodex.presentation;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.legalshield.MembersOnly.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Inflates a screen's bound layout inside presentation_wrapper (an app bar with a Toolbar above
 * the content) and sets up that toolbar. Methods ending in (int mask, Object marker) keep the
 * shape of Kotlin default-argument calls: bit n set in mask means "use the default" for the
 * n-th parameter after the fragment or activity.
 */
public final class BindingHelper {
    private BindingHelper() {
    }

    public static BindingResult inflate(Fragment fragment, int layout, ViewGroup container, String title) {
        LayoutInflater inflater = fragment.getLayoutInflater();
        // Not attached to the container, because the fragment manager adds the returned view
        // itself; the container only supplies layout parameters.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.presentation_wrapper, container, false);
        ViewGroup content = root.findViewById(R.id.presentation_content);
        // The screen's own layout goes inside the wrapper's content area; true attaches it there
        // at once.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, content, true);
        // Uses the view's lifecycle, not the fragment's, so observers stop when the view is
        // destroyed while the fragment lives on.
        binding.setLifecycleOwner(fragment.getViewLifecycleOwner());
        Toolbar toolbar = root.findViewById(R.id.presentation_toolbar);
        // A null title leaves the toolbar without one.
        toolbar.setTitle(title);
        return new BindingResult(binding, root, root.findViewById(R.id.presentation_header), toolbar);
    }

    public static BindingResult inflate(Fragment fragment, int layout, ViewGroup container) {
        return inflate(fragment, layout, container, (String) null);
    }

    public static BindingResult inflate(Fragment fragment, int layout, ViewGroup container, int titleRes) {
        return inflate(fragment, layout, container, fragment.getString(titleRes));
    }

    public static BindingResult inflate(Fragment fragment, int layout, ViewGroup container, String title, int mask, Object marker) {
        // The value 4 in the mask stands for the title, and the other bits are ignored: with mask
        // 4, the title is null whatever title is passed.
        return inflate(fragment, layout, container, (mask & 4) != 0 ? null : title);
    }

    public static BindingResult inflateWithToolbar(Fragment fragment, int layout, ViewGroup container, String title, int mask, Object marker) {
        return inflate(fragment, layout, container, title, mask, marker);
    }

    public static BindingResult inflateWithDefaults(Fragment fragment, int layout, ViewGroup container, String title, int mask, Object marker) {
        return inflate(fragment, layout, container, title, mask, marker);
    }

    public static BindingResult inflateWithTitle(Fragment fragment, int layout, ViewGroup container, int titleRes) {
        return inflate(fragment, layout, container, titleRes);
    }

    public static BindingResult inflateWrapped(Fragment fragment, int layout, ViewGroup container) {
        return inflate(fragment, layout, container);
    }

    public static void setTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    public static void setToolbarLogo(Toolbar toolbar, Drawable logo) {
        toolbar.setLogo(logo);
    }

    public static void setLogo(Toolbar toolbar, Drawable logo) {
        toolbar.setLogo(logo);
    }

    /** Shows the up arrow; a tap runs onUp, or by default navigates up from the fragment. */
    public static void setupToolbar(final Fragment fragment, Toolbar toolbar, final Function0<Unit> onUp) {
        // This is appcompat's back arrow drawable.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> {
            // A non-null onUp replaces the default navigation entirely; null falls back to
            // navigateUp.
            if (onUp != null) {
                onUp.invoke();
            } else {
                navigateUp(fragment);
            }
        });
    }

    public static void setupToolbar(Fragment fragment, Toolbar toolbar, Function0<Unit> onUp, int mask, Object marker) {
        // The value 2 in the mask stands for onUp: when it is set, the default up navigation is
        // used even if an onUp is given.
        setupToolbar(fragment, toolbar, (mask & 2) != 0 ? null : onUp);
    }

    /** Sets up the toolbar inside a BindingResult header (getHeader, container, getDecoration). */
    public static void setupHeader(Fragment fragment, View header, Function0<Unit> onUp, int mask, Object marker) {
        // The header must contain a view with the id presentation_toolbar; otherwise the lookup is
        // null and setupToolbar throws a NullPointerException.
        setupToolbar(fragment, (Toolbar) header.findViewById(R.id.presentation_toolbar), onUp, mask, marker);
    }

    public static void attachTo(Fragment fragment, View header, Function0<Unit> onUp, int mask, Object marker) {
        setupHeader(fragment, header, onUp, mask, marker);
    }

    public static void setUpDecoration(Fragment fragment, View decoration) {
        // Passing mask 2 always selects the default up navigation.
        setupHeader(fragment, decoration, null, 2, null);
    }

    /** Shows a close icon whose tap runs the action, e.g. dismissing a dialog. */
    public static void setCloseAction(Fragment fragment, Toolbar toolbar, Function0<Unit> action) {
        // setupToolbar sets the listener and the back arrow, and the next line then replaces the
        // icon; in the reverse order the back arrow would remain.
        setupToolbar(fragment, toolbar, action);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material);
    }

    /** Pops the nearest navigation graph; outside one, or at its start, acts as the back key. */
    private static void navigateUp(Fragment fragment) {
        // Only the nearest NavHostFragment ancestor is tried; hosts further up are skipped by the
        // break.
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof NavHostFragment) {
                // navigateUp returns false at the graph's start destination, and the activity then
                // handles the tap as a back press.
                if (((NavHostFragment) parent).getNavController().navigateUp()) {
                    return;
                }
                break;
            }
        }
        fragment.requireActivity().onBackPressed();
    }

    /** Sets the activity's content to the wrapper holding the bound layout; the toolbar becomes the action bar. */
    public static ViewDataBinding bindContent(AppCompatActivity activity, int layout, String title) {
        // The content view must be set first, so that findViewById can reach the wrapper's views.
        activity.setContentView(R.layout.presentation_wrapper);
        ViewGroup content = activity.findViewById(R.id.presentation_content);
        ViewDataBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), layout, content, true);
        binding.setLifecycleOwner(activity);
        // From here on, setTitle on the activity shows on this toolbar.
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.presentation_toolbar));
        // A null title keeps the activity's current title, such as its label.
        if (title != null) {
            activity.setTitle(title);
        }
        return binding;
    }

    public static ViewDataBinding bindContent(AppCompatActivity activity, int layout, String title, int mask, Object marker) {
        // Here the value 2 in the mask stands for the title, the parameter after the layout; when
        // it is set, the title is passed as null.
        return bindContent(activity, layout, (mask & 2) != 0 ? null : title);
    }

    public static ViewDataBinding bind(AppCompatActivity activity, int layout, int titleRes) {
        return bindContent(activity, layout, activity.getString(titleRes));
    }

    /** Shows the up arrow on the action bar; a tap reaches the activity's onSupportNavigateUp. */
    public static void setupActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Null when the activity has no action bar, for example if bindContent has not installed
        // the toolbar yet.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void attach(AppCompatActivity activity) {
        setupActionBar(activity);
    }
}
