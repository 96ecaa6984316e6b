/*
 * Checks the member's status on the server from the io executor and turns the answer into
 * navigation events and messages that the hub observes. Three flags coordinate the calls. checking
 * stops a second request while one runs, stale says the status must be asked again, and failed
 * says the last check ended in an error. The lifecycle callbacks set these flags and checkStatus
 * reads them, so the flags decide whether a request actually goes out.
 */
package app.hub.core.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnodex.core.data.HubApi;
import com.garnodex.core.data.ServerMessage;
import com.garnodex.core.data.entity.HubStatus;
import com.garnodex.core.library.R;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Response;

/**
 * The hub's check of the member's standing on the server: agreements to accept open the
 * agreements screen, a session the server no longer knows leaves the hub, a failed check shows a
 * message whose retry asks again. The status is asked on the first start and again after the hub
 * comes back from another screen.
 */
public final class HubViewModel extends ViewModel {
    private final HubApi api;
    private final Executor io;
    private final MutableLiveData<NavEvent> navigationEvents = new MutableLiveData<>();
    private final MutableLiveData<Message> messages = new MutableLiveData<>();
    /**
     * Volatile because the io thread writes these flags while the main thread reads them.
     */
    private volatile boolean checking;
    /**
     * True at first so the first checkStatus asks; only a successful answer clears it.
     */
    private volatile boolean stale = true;
    private volatile boolean failed;

    @Inject
    public HubViewModel(HubApi api, @Named("io") Executor io) {
        this.api = api;
        this.io = io;
    }

    public LiveData<NavEvent> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Message> getMessages() {
        return messages;
    }

    /** A new start (also of a recreated hub) does not replay the last start's navigation. */
    public void handleStart() {
        navigationEvents.setValue(null);
    }

    /** Back from another screen: what the member did there may have changed the status. */
    public void handleRestart() {
        stale = true;
    }

    /** Back in front after a failed check: ask again. */
    public void handleResume() {
        if (failed) {
            checkStatus();
        }
    }

    public void retry() {
        messages.setValue(null);
        stale = true;
        checkStatus();
    }

    public void checkStatus() {
        // For example, after a success stale is false, so a start with no restart in between sends
        // nothing; handleRestart or retry sets stale, and the next call asks.
        if (checking || !stale) {
            return;
        }
        // Set before the task is queued, so a second call made meanwhile returns at once; it is
        // cleared in finally whatever the outcome.
        checking = true;
        io.execute(() -> {
            try {
                Response<HubStatus> response = api.status().execute();
                if (response.isSuccessful()) {
                    stale = false;
                    failed = false;
                    // postValue because this runs on the io thread; the null clears an error
                    // message shown before.
                    messages.postValue(null);
                    if (response.body().getAgreementsToAccept() > 0) {
                        navigationEvents.postValue(NavEvent.Agreements.INSTANCE);
                    }
                } else if (response.code() == 401) {
                    navigationEvents.postValue(NavEvent.Exit.INSTANCE);
                } else {
                    fail(ServerMessage.of(response));
                }
            } catch (IOException e) {
                fail(e.getMessage());
            } finally {
                checking = false;
            }
        });
    }

    private void fail(String text) {
        // Set before the message, so handleResume asks again when the hub returns to the front;
        // stale is still true, so that check is not skipped.
        failed = true;
        messages.postValue(new Message.WithText(R.string.core_status_failed, text));
    }

    public abstract static class NavEvent {
        private NavEvent() {
        }

        /** Agreements wait for the member's acceptance. */
        public static final class Agreements extends NavEvent {
            public static final Agreements INSTANCE = new Agreements();
        }

        /** The server no longer knows the member's session. */
        public static final class Exit extends NavEvent {
            public static final Exit INSTANCE = new Exit();
        }
    }

    public abstract static class Message {
        private final int labelResId;

        Message(int labelResId) {
            this.labelResId = labelResId;
        }

        public int getLabelResId() {
            return labelResId;
        }

        /** A label with the details of what went wrong. */
        public static final class WithText extends Message {
            private final String text;

            public WithText(int labelResId, String text) {
                super(labelResId);
                this.text = text;
            }

            public String getText() {
                return text;
            }
        }
    }
}
