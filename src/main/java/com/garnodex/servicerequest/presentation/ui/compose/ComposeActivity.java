/*
 * Lets the user enter a case id, submits it through a view model and hands the outcome back to the
 * calling activity. The view model is created lazily from an injected factory, so injection in
 * onCreate must run before the first getViewModel call. onCreate seeds the view model with the
 * caller's case id, binds it to the layout, sets up the toolbar, wires the keyboard send action to
 * submit, and then watches the UI state. From there only a success state ends the screen.
 */
package com.garnodex.servicerequest.presentation.ui.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.common.android.Injector;
import com.garnodex.servicerequest.databinding.ActivityComposeRequestBinding;
import com.garnodex.servicerequest.ui.viewmodel.ComposeViewModel;
import com.garnodex.servicerequest.ui.viewmodel.ResultSuccess;
import com.garnodex.servicerequest.ui.viewmodel.UiState;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Screen for entering a case id. On ResultSuccess it finishes with RESULT_OK and the new case
 * id under key_local_case_id; back and up finish with RESULT_CANCELED.
 */
public final class ComposeActivity extends AppCompatActivity {
    /**
     * Read only by the lazy view model initializer, so it has to be set before getViewModel is
     * first called.
     */
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Created on the first lookup; maps view ids to the views already found.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Resolved through ViewModelProviders on first access, so later calls get the same instance,
     * which also survives configuration changes of this activity.
     */
    private final Lazy<ComposeViewModel> viewModelLazy = LazyKt.lazy(
            () -> ViewModelProviders.of(this, getViewModelFactory()).get(ComposeViewModel.class));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view model access, because the lazy
        // initializer reads viewModelFactory.
        Injector.inject(this);
        super.onCreate(savedInstanceState);

        ComposeViewModel viewModel = getViewModel();
        Intent intent = this.getIntent();
        // When the caller passed no case id, the view model receives -1.
        viewModel.setCaseId(intent.getLongExtra("key_local_case_id", -1L));
        ActivityComposeRequestBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_compose_request);
        // executePendingBindings applies the viewModel variable at once rather than on the next
        // frame.
        binding.setVariable(BR.viewModel, getViewModel());
        binding.executePendingBindings();
        // The toolbar comes from the layout set just above; getSupportActionBar below depends on
        // this call.
        setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(getViewModel().getTitle());
        actionBar.setHomeAsUpIndicator(R.drawable.composeNavigationIcon);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((EditText) this.findCachedViewById(R.id.caseIdInput)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled;
                // Only the keyboard's send action submits and consumes the event; any other action
                // returns false, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    getViewModel().submit();
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }
        });
        getViewModel().getUiState().observe(this, new Observer<UiState>() {
            @Override
            public final void onChanged(UiState uiState) {
                // Every other state is ignored here.
                if (uiState instanceof ResultSuccess) {
                    setResult(RESULT_OK, (new Intent()).putExtra("key_local_case_id", ((ResultSuccess) uiState).getCaseId()));
                    finish();
                }

            }
        });
    }

    private final ComposeViewModel getViewModel() {
        return this.viewModelLazy.getValue();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen directly instead of navigating to a parent activity.
        setResult(RESULT_CANCELED);
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        super.onBackPressed();
    }

    /**
     * Each id is looked up once and then served from the cache. A null lookup is stored too, but
     * it is searched again on the next call because get returns null for it.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }
}
