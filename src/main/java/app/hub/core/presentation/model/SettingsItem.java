/*
 * Holds one row of a data-bound settings list: a fixed title and tap event, and a subtitle the
 * view model can change later.
 */
package app.hub.core.presentation.model;

import androidx.databinding.ObservableField;

import app.hub.core.presentation.viewmodel.SettingsViewModel;

/** A settings row: its title, a subtitle that may change (or none), and what a tap raises. */
public final class SettingsItem {
    private final String title;
    /**
     * Starts with no value; setting it updates any view bound to it, as the fingerprint row's on
     * or off text does.
     */
    private final ObservableField<String> subtitle = new ObservableField<>();
    private final SettingsViewModel.Event event;

    public SettingsItem(String title, SettingsViewModel.Event event) {
        this.title = title;
        this.event = event;
    }

    public String getTitle() {
        return title;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /** What a tap raises; null for a row the view model handles itself. */
    public SettingsViewModel.Event getEvent() {
        return event;
    }
}
