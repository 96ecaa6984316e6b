/*
 * Hosts the hub screen: it injects its dependencies, wires the bottom navigation to the navigation
 * host, and turns view-model output into screen changes. A lazily created view model, built from
 * the injected factory, supplies both navigation events and messages. observeViewModel subscribes
 * to both, and in response the activity starts the agreements screen, finishes, or shows a retry
 * snackbar. Lifecycle callbacks forward start, restart, resume and status checks to the view
 * model, and a cancelled agreements result relaunches the hub in a new task. Injection must happen
 * before the view model or analytics is first touched, which onCreate arranges.
 */
package com.garnodex.core.presentation.ui.hub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnodex.agreements.presentation.AgreementsActivity;
import com.garnodex.core.library.CoreColors;
import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.CoreStrings;

import app.hub.core.Injector;
import app.hub.core.di.ViewModelFactory;
import app.hub.core.presentation.viewmodel.HubViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class HubActivity extends AppCompatActivity {
    /**
     * Set by Injector.injectActivity; the lazy view model reads it on first access, so it must be
     * non-null before getViewModel is first called.
     */
    public ViewModelFactory viewModelFactory;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Maps view ids to views found by findCachedView; created on first use and never cleared in
     * this class.
     */
    private HashMap viewCache;
    /**
     * Built once, on the first getValue, through ViewModelInitializer; later reads return the same
     * instance.
     */
    private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

    /**
     * Static accessor that lets the snackbar click listener reach the private getViewModel.
     */
    public static final HubViewModel getViewModelOf(HubActivity activity) {
        return activity.getViewModel();
    }

    private final void observeViewModel() {
        // The nav host fragment must already be in the layout set by onCreate, so this runs only
        // after setContentView.
        Fragment fragment = getSupportFragmentManager().findFragmentById(CoreIds.nav_host_fragment);
        NavController controller = FragmentKt.findNavController(fragment);
        BottomNavigationView view = (BottomNavigationView) findCachedView(CoreIds.hub_bottom_navigation);
        // Ties bottom-navigation item selection to the nav controller's destinations, so tapping
        // an item navigates and the selected item follows the current destination.
        NavigationUI.setupWithNavController(view, controller);
        getViewModel().getNavigationEvents().observe(this, new Observer<HubViewModel.NavEvent>() {
            @Override
            public final void onChanged(HubViewModel.NavEvent event) {
                // Agreements opens a separate activity for a result under request code 4001, the
                // code onActivityResult checks; Exit closes the hub; a null or any other event is
                // ignored.
                if (Intrinsics.areEqual(event, HubViewModel.NavEvent.Agreements.INSTANCE)) {
                    Intent intent = new Intent();
                    intent.setClass(HubActivity.this, AgreementsActivity.class);
                    HubActivity.this.startActivityForResult(intent, 4001);
                } else if (Intrinsics.areEqual(event, HubViewModel.NavEvent.Exit.INSTANCE)) {
                    HubActivity.this.finish();
                }
            }
        });
        getViewModel().getMessages().observe(this, new Observer<HubViewModel.Message>() {
            @Override
            public final void onChanged(HubViewModel.Message message) {
                String text;
                // A null message shows nothing. Only WithText carries detail text; every message
                // supplies a label resource.
                if (message != null) {
                    if (message instanceof HubViewModel.Message.WithText) {
                        text = ((HubViewModel.Message.WithText) message).getText();
                    } else {
                        text = null;
                    }
                    String label = HubActivity.this.getString(message.getLabelResId());
                    boolean textIsBlank = true;
                    // Null, empty or whitespace-only text counts as blank, so label "Error" with
                    // text "  " shows just "Error", while text "Timeout" gives "Error\nTimeout".
                    if (!(text == null || StringsKt.isBlank(text))) {
                        textIsBlank = false;
                    }
                    // Details, when present, go on a second line below the label
                    if (!textIsBlank) {
                        label = label + "\n" + text;
                    }
                    // Indefinite length keeps the snackbar up until it is dismissed, so the retry
                    // action stays reachable.
                    Snackbar snackbar = Snackbar.make(HubActivity.this.findCachedView(CoreIds.hub_coordinator), label, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(CoreStrings.snackbar_action_label, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            HubActivity.getViewModelOf(HubActivity.this).retry();
                        }
                    });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), CoreColors.snackbar_background));
                    TextView textTextView = snackbar.getView().findViewById(CoreIds.snackbar_text);
                    // Four lines leaves room for the label plus wrapped detail text.
                    textTextView.setMaxLines(4);
                    textTextView.setTextColor(ContextCompat.getColor(textTextView.getContext(), CoreColors.snackbar_text));
                    TextView actionTextView = snackbar.getView().findViewById(CoreIds.snackbar_action);
                    actionTextView.setTextColor(ContextCompat.getColor(snackbar.getContext(), CoreColors.snackbar_text));
                    snackbar.show();
                }
            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    private final HubViewModel getViewModel() {
        return (HubViewModel) this.viewModel.getValue();
    }

    /**
     * Only request 4001 with a cancelled result is handled; any other result just passes to super.
     * The new instance runs onCreate and onStart again, so checkStatus runs afresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Agreements were not accepted: restart the hub in a fresh task
        if (requestCode == 4001 && resultCode == RESULT_CANCELED) {
            Intent intent = new Intent();
            intent.setClass(this, HubActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate and before the analytics call on the next line, since both
        // firebaseAnalytics and viewModelFactory are null until injected.
        Injector.injectActivity(this);
        this.firebaseAnalytics.logEvent("home_loaded", null);
        super.onCreate(savedInstanceState);
        setContentView(CoreResourceIds.activity_hub);
        // Registers observers with the activity as lifecycle owner, so they are removed when it is
        // destroyed.
        observeViewModel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, before onStart; on such a
        // return the view model sees handleRestart, handleStart, checkStatus, then handleResume,
        // in that order.
        getViewModel().handleRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewModel().handleResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getViewModel().handleStart();
        // Runs on every start, including the first one after onCreate.
        getViewModel().checkStatus();
    }

    /**
     * Looks up a view once and serves later calls from the map; a missing id stores null, which
     * counts as a miss, so findViewById is tried again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    final class ViewModelInitializer extends Lambda<HubViewModel> implements Function0<HubViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final HubViewModel invoke() {
            HubActivity hubActivity = HubActivity.this;
            // Scopes the view model to this activity, so it survives configuration changes; the
            // factory builds it only the first time.
            return ViewModelProviders.of(hubActivity, hubActivity.getViewModelFactory()).get(HubViewModel.class);
        }
    }
}
