/*
 * Builds the settings screen's three row lists and turns taps into one-time events that the screen
 * observes. Most rows carry a fixed event. The fingerprint row carries none and is handled here by
 * choosing between a turn-off dialog, the biometric prompt and a dialog leading to the device's
 * security settings. Dialogs keep one pending action, which onDialogConfirmed runs. initialize
 * must run before the security rows are read, and the biometric callbacks move to the main thread
 * before touching LiveData.
 */
package app.hub.core.presentation.viewmodel;

import android.content.Context;
import android.provider.Settings;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomDatabase;

import com.garnodex.account.data.adapter.AccountsDatabase;
import com.garnodex.agreements.data.room.AgreementsDatabase;
import com.garnodex.auth.data.AuthRepository;
import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.chatbot.data.local.ChatbotDatabase;
import com.garnodex.core.library.R;
import com.garnodex.memberships.data.MembershipsRepository;
import com.garnodex.payments.presentation.viewmodel.Cart;
import com.garnodex.quest.data.QuestDatabase;
import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Named;

import app.hub.core.presentation.model.SettingsItem;
import app.hub.core.util.Resource;

/**
 * The settings rows and what a tap on one raises. Fingerprint sign-in is kept where the sign-in
 * screen reads it (AuthRepository): turning it on asks for a fingerprint first; turning it off
 * forgets the email and password kept for it. Signing out forgets the sign-in token and the data
 * the app keeps on the device and in memory.
 */
public final class SettingsViewModel extends ViewModel {
    private final Context context;
    private final AuthRepository auth;
    private final AuthDatabase authDatabase;
    /**
     * The feature databases that are emptied whole on sign-out; the auth database is kept apart
     * because only its token table is cleared.
     */
    private final List<RoomDatabase> localData;
    private final Executor io;
    private final MembershipsRepository memberships;
    private final Cart cart;
    /**
     * Each event is wrapped in a Resource so the screen hands it out once.
     */
    private final MutableLiveData<Resource<Event>> events = new MutableLiveData<>();
    /**
     * The same object as the first security row, so refresh can change that row's subtitle
     * directly.
     */
    private final SettingsItem fingerprint;
    private final List<SettingsItem> securityItems;
    private final List<SettingsItem> appItems;
    private final List<SettingsItem> aboutItems;
    /**
     * Starts as no hardware, so the fingerprint row stays hidden until initialize reads the
     * device's real state.
     */
    private int biometricStatus = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    // what the confirm button of the dialog shown last does
    private Runnable onConfirmed;

    @Inject
    public SettingsViewModel(Context context, AuthRepository auth, @Named("io") Executor io, AuthDatabase authDatabase,
                             AccountsDatabase accounts, ServiceRequestDatabase requests, ChatbotDatabase chatbot,
                             AgreementsDatabase agreements, QuestDatabase quest, MembershipsRepository memberships, Cart cart) {
        this.context = context;
        this.memberships = memberships;
        this.cart = cart;
        this.auth = auth;
        this.io = io;
        this.authDatabase = authDatabase;
        // The order here is the order in which signOut clears them.
        this.localData = Arrays.asList(accounts, requests, chatbot, agreements, quest);
        // No event, so a tap on this row goes to the fingerprint branches of onItemClicked.
        fingerprint = new SettingsItem(text(R.string.settings_fingerprint), null);
        securityItems = Arrays.asList(fingerprint,
                new SettingsItem(text(R.string.settings_change_password), Event.NavigateSecurity.INSTANCE),
                new SettingsItem(text(R.string.dialog_sign_out), new Event.ShowSignOutDialog(text(R.string.dialog_sign_out), text(R.string.settings_sign_out_message))));
        // The forms app link is the store link text followed directly by the forms app's package
        // text, with no separator.
        appItems = Arrays.asList(
                new SettingsItem(text(R.string.settings_forms_app), new Event.OpenStoreLink(text(R.string.format_app_store_link) + text(R.string.forms_app_package))),
                new SettingsItem(text(R.string.settings_more_apps), Event.NavigateApps.INSTANCE));
        aboutItems = Arrays.asList(
                new SettingsItem(text(R.string.memberNumberTitle), Event.Navigate.INSTANCE),
                new SettingsItem(text(R.string.settings_plans), Event.NavigateWithFlag.INSTANCE),
                new SettingsItem(text(R.string.core_about_my_phone_title), Event.NavigateAbout.INSTANCE),
                new SettingsItem(text(R.string.core_contact_us_title), Event.NavigateWithDirections.INSTANCE),
                new SettingsItem(text(R.string.settings_privacy), new Event.OpenCustomTab(text(R.string.settings_privacy_url))));
    }

    /**
     * Resolves strings through the context held since construction, so every row text stays in the
     * language that was current then.
     */
    private String text(int id) {
        return context.getString(id);
    }

    /** The device's fingerprint state may have changed while the screen was away. */
    public void initialize() {
        // Asks whether weak-class biometrics can be used now; the answer decides which rows show
        // and what a fingerprint tap does.
        biometricStatus = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        refresh();
    }

    public void refresh() {
        // On when either the kept credentials or the wanted flag says so; turning it off clears
        // both, so both must be unset to show off.
        boolean on = auth.biometricCredentials() != null || auth.isBiometricWanted();
        fingerprint.getSubtitle().set(text(on ? R.string.settings_on : R.string.settings_off));
    }

    /** Fingerprint sign-in is offered on a device that has a fingerprint sensor. */
    public List<SettingsItem> getSecurityItems() {
        // A device with no fingerprint enrolled still shows the row, so a tap can lead to setup;
        // any other status drops the row.
        if (biometricStatus == BiometricManager.BIOMETRIC_SUCCESS || biometricStatus == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            return securityItems;
        }
        // A view of the list without its first item, the fingerprint row; for example, no hardware
        // yields only change password and sign out.
        return securityItems.subList(1, securityItems.size());
    }

    public List<SettingsItem> getAppItems() {
        return appItems;
    }

    public List<SettingsItem> getAboutItems() {
        return aboutItems;
    }

    public LiveData<Resource<Event>> getEvents() {
        return events;
    }

    public void onItemClicked(SettingsItem item) {
        // Any row with an event simply emits it; only the fingerprint row, whose event is null,
        // falls through to the branches below.
        if (item.getEvent() != null) {
            emit(item.getEvent());
        } else if (auth.biometricCredentials() != null || auth.isBiometricWanted()) {
            // Turning off is checked first: while fingerprint sign-in is on, a tap offers to turn
            // it off whatever the sensor state.
            showDialog(text(R.string.settings_fingerprint_off), text(R.string.settings_turn_off), () -> {
                auth.forgetBiometricCredentials();
                auth.setBiometricWanted(false);
                refresh();
            });
        } else if (biometricStatus == BiometricManager.BIOMETRIC_SUCCESS) {
            emit(new Event.ShowBiometricPrompt(text(R.string.settings_fingerprint), text(R.string.settings_fingerprint_confirm), text(R.string.dialog_cancel)));
        } else {
            // Reached with no fingerprint enrolled, the only other status for which the row is
            // shown.
            showEnrollDialog();
        }
    }

    private void showEnrollDialog() {
        showDialog(text(R.string.settings_fingerprint_enroll), text(R.string.settings_open_settings),
                () -> emit(new Event.StartActivityForResult(Settings.ACTION_SECURITY_SETTINGS)));
    }

    private void showDialog(String message, String confirmText, Runnable action) {
        // Only one pending action is kept, and a newer dialog replaces the action of an earlier
        // one.
        onConfirmed = action;
        emit(new Event.ShowDialog(message, confirmText, text(R.string.dialog_cancel)));
    }

    public void onDialogConfirmed() {
        Runnable action = onConfirmed;
        // Cleared before running, so a repeated confirm runs nothing.
        onConfirmed = null;
        if (action != null) {
            action.run();
        }
    }

    /** Called on the prompt's executor, off the main thread. */
    public void onBiometricSucceeded() {
        // The flag is set on the prompt's thread, and refresh is posted to the main thread, where
        // the screen's bindings are updated.
        auth.setBiometricWanted(true);
        ArchTaskExecutor.getInstance().postToMainThread(this::refresh);
    }

    /** Called on the prompt's executor; a fingerprint removed meanwhile asks to set one up again. */
    public void onBiometricError(int errorCode) {
        if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
            // Posted because showEnrollDialog emits through setValue, which must run on the main
            // thread; other errors, such as a cancel, change nothing.
            ArchTaskExecutor.getInstance().postToMainThread(this::showEnrollDialog);
        }
    }

    /** Forgets the token and the data kept on the device and in memory, before the sign-in screen starts. */
    public void signOut() {
        // The in-memory stores are cleared on the calling thread before the disk work starts.
        memberships.clear();
        cart.clear();
        // A FutureTask so the caller can wait for the io executor to finish clearing and can see
        // any failure.
        FutureTask<Void> clear = new FutureTask<>(() -> {
            authDatabase.accessTokenDao().deleteAll();
            for (RoomDatabase database : localData) {
                database.clearAllTables();
            }
            return null;
        });
        io.execute(clear);
        try {
            // Blocks the caller until the token and every table are cleared, so the sign-in screen
            // that follows finds none of the last member's data; a failure or an interrupt becomes
            // IllegalStateException.
            clear.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException("Sign-out failed", e);
        }
    }

    private void emit(Event event) {
        // Uses setValue, so callers must be on the main thread; each call makes a new Resource, so
        // the same event object can be handed out again.
        events.setValue(new Resource<>(event));
    }

    public abstract static class Event {
        private Event() {
        }

        /** The member numbers. */
        public static final class Navigate extends Event {
            public static final Navigate INSTANCE = new Navigate();
        }

        /** Contact us. */
        public static final class NavigateWithDirections extends Event {
            public static final NavigateWithDirections INSTANCE = new NavigateWithDirections();
        }

        /** The member's plans in full. */
        public static final class NavigateWithFlag extends Event {
            public static final NavigateWithFlag INSTANCE = new NavigateWithFlag();
        }

        /** The hub's first tab (no row raises it). */
        public static final class SelectBottomItem extends Event {
            public static final SelectBottomItem INSTANCE = new SelectBottomItem();
        }

        /** Change password. */
        public static final class NavigateSecurity extends Event {
            public static final NavigateSecurity INSTANCE = new NavigateSecurity();
        }

        /** The page of the other apps. */
        public static final class NavigateApps extends Event {
            public static final NavigateApps INSTANCE = new NavigateApps();
        }

        /** About my phone. */
        public static final class NavigateAbout extends Event {
            public static final NavigateAbout INSTANCE = new NavigateAbout();
        }

        /**
         * Texts for the biometric prompt; the negative button shows the cancel label.
         */
        public static final class ShowBiometricPrompt extends Event {
            private final CharSequence title;
            private final CharSequence description;
            private final CharSequence negativeButtonText;

            public ShowBiometricPrompt(CharSequence title, CharSequence description, CharSequence negativeButtonText) {
                this.title = title;
                this.description = description;
                this.negativeButtonText = negativeButtonText;
            }

            public CharSequence getTitle() {
                return title;
            }

            public CharSequence getDescription() {
                return description;
            }

            public CharSequence getNegativeButtonText() {
                return negativeButtonText;
            }
        }

        /**
         * A confirm and cancel dialog; its confirm runs the action that showDialog stored, through
         * onDialogConfirmed.
         */
        public static final class ShowDialog extends Event {
            private final CharSequence message;
            private final CharSequence confirmText;
            private final CharSequence cancelText;

            public ShowDialog(CharSequence message, CharSequence confirmText, CharSequence cancelText) {
                this.message = message;
                this.confirmText = confirmText;
                this.cancelText = cancelText;
            }

            public CharSequence getMessage() {
                return message;
            }

            public CharSequence getConfirmText() {
                return confirmText;
            }

            public CharSequence getCancelText() {
                return cancelText;
            }
        }

        /**
         * The intent action to start; the enroll dialog sends the security settings action.
         */
        public static final class StartActivityForResult extends Event {
            private final String action;

            public StartActivityForResult(String action) {
                this.action = action;
            }

            public String getAction() {
                return action;
            }
        }

        /**
         * The sign-out confirmation; unlike ShowDialog, it stores no pending action here.
         */
        public static final class ShowSignOutDialog extends Event {
            private final CharSequence title;
            private final CharSequence message;

            public ShowSignOutDialog(CharSequence title, CharSequence message) {
                this.title = title;
                this.message = message;
            }

            public CharSequence getTitle() {
                return title;
            }

            public CharSequence getMessage() {
                return message;
            }
        }

        /**
         * A link to open in a custom tab, such as the privacy page.
         */
        public static final class OpenCustomTab extends Event {
            private final String url;

            public OpenCustomTab(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A store link built from the store link text and the forms app's package.
         */
        public static final class OpenStoreLink extends Event {
            private final String url;

            public OpenStoreLink(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
