/*
 * Turns the forms dialog's button tap into a Launch event that the screen observes and acts on.
 */
package app.hub.core.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

/** The forms dialog: its button asks to launch the forms app. */
public final class FormsViewModel extends ViewModel {
    private final MutableLiveData<Event> events = new MutableLiveData<>();

    @Inject
    public FormsViewModel() {
    }

    public LiveData<Event> getEvents() {
        return events;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void onLaunchClicked() {
        events.setValue(Event.Launch.INSTANCE);
    }

    public abstract static class Event {
        /**
         * The private constructor limits the event types to those nested here.
         */
        private Event() {
        }

        public static final class Launch extends Event {
            public static final Launch INSTANCE = new Launch();
        }
    }
}
