package com.garnodex.presentation.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ScrollableViewPager extends ViewPager {
    private View currentView;

    public final void setCurrentView(View currentView) {
        this.currentView = currentView;
        // Forces onMeasure to run again so the pager takes the new page's height.
        this.requestLayout();
    }

    // Sizes the pager to the measured height of the current page.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.currentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            View view = this.currentView;
            // An UNSPECIFIED height lets the page report its full content height without a limit.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view = this.currentView;

            int height = view.getMeasuredHeight();
            // The pager is forced to exactly that height. For example, a page measuring 480px
            // gives a 480px pager, whatever the parent offered.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height > 0 ? height : 0, MeasureSpec.EXACTLY));
        }

    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
