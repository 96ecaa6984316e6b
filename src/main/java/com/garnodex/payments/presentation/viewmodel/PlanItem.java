/*
 * The data and selection state of an offered plan or supplement. The data fields have no
 * constructor or setters here, while selected is a UI flag that Cart and CartViewModel change and
 * that is announced to data binding for the row to redraw. Supplements are PlanItems themselves,
 * nested in their plan's list.
 */
package com.garnodex.payments.presentation.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnodex.payments.BR;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A plan offered for a service type, or one of a plan's supplements, with its monthly price. */
public final class PlanItem extends BaseObservable {
    private String id;
    private String title;
    private double price;
    private List<PlanItem> supplements = new ArrayList<>();
    /**
     * transient, so it is not part of the item's serialized form and starts out false.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceText() {
        return formatPrice(price);
    }

    public List<PlanItem> getSupplements() {
        return supplements;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    static String formatPrice(double price) {
        // Always US style with two decimals, whatever the device locale: 9.5 becomes $9.50.
        return String.format(Locale.US, "$%.2f", price);
    }
}
