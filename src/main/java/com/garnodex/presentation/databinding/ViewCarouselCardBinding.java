/*
 * A data binding for a card with two texts. setVariable stores the title or the body and marks the
 * binding dirty, and executeBindings copies both into the TextViews. There are no observable
 * fields, so the values change only through setVariable.
 */
package com.garnodex.presentation.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.presentation.BR;
import com.legalshield.MembersOnly.R;

/** Binding for layout/view_carousel_card: a card with a title and a body text. */
public class ViewCarouselCardBinding extends ViewDataBinding {
    public final TextView carouselTitle;
    public final TextView carouselBody;
    private CharSequence title;
    private CharSequence body;
    private boolean dirty = true;

    public ViewCarouselCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        carouselTitle = root.findViewById(R.id.carousel_title);
        carouselBody = root.findViewById(R.id.carousel_body);
        // Clears the views' tags. setRootTag then stores this binding on the root, so
        // DataBindingUtil.getBinding(root) returns it.
        root.setTag(null);
        carouselTitle.setTag(null);
        carouselBody.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.title) {
            // A value that is not a CharSequence throws ClassCastException; null shows as empty
            // text.
            title = (CharSequence) value;
        } else if (variableId == BR.body) {
            body = (CharSequence) value;
        } else {
            // Any other id returns false and changes nothing.
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        carouselTitle.setText(title);
        carouselBody.setText(body);
    }
}
