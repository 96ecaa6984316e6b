/*
 * Turns each of the contact screen's three button clicks into an action posted on a LiveData that
 * the screen observes. Every click wraps the shared singleton in a new Resource, so an observer
 * that resubscribes still receives the last value, but getData yields the action only once.
 */
package lib.core.common.presentation.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import lib.core.common.data.Resource;

/** Contact us: its buttons ask for the website, the dialer or an email. */
public final class ContactUsViewModel extends ViewModel {
    private final MutableLiveData<Resource<Action>> actions = new MutableLiveData<>();

    @Inject
    public ContactUsViewModel() {
    }

    public LiveData<Resource<Action>> getActions() {
        return actions;
    }

    public void onWebsiteClicked() {
        actions.setValue(new Resource<>(Action.OpenWebsite.INSTANCE));
    }

    public void onPhoneClicked() {
        actions.setValue(new Resource<>(Action.DialPhone.INSTANCE));
    }

    public void onEmailClicked() {
        actions.setValue(new Resource<>(Action.SendEmail.INSTANCE));
    }

    public abstract static class Action {
        /**
         * The private constructor keeps the subclasses to the three nested singletons, so an
         * observer can branch over a closed set.
         */
        private Action() {
        }

        public static final class OpenWebsite extends Action {
            public static final OpenWebsite INSTANCE = new OpenWebsite();
        }

        public static final class DialPhone extends Action {
            public static final DialPhone INSTANCE = new DialPhone();
        }

        public static final class SendEmail extends Action {
            public static final SendEmail INSTANCE = new SendEmail();
        }
    }
}
