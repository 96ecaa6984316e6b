/*
 * Feeds a ViewPager from a list of PagerItem and builds each page's fragment on demand; replacing
 * the list rebuilds all pages.
 */
package com.garnodex.presentation.components.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Collections;
import java.util.List;

/** Pages for a ViewPager, one fragment per PagerItem. */
public class PagesAdapter extends FragmentStatePagerAdapter {
    private List<? extends PagerItem> items;

    /** Kotlin's default-argument shape: bit 1 of mask starts the adapter without pages. */
    public PagesAdapter(FragmentManager fragmentManager, List<? extends PagerItem> items, int mask, Object marker) {
        // Only the visible page reaches RESUMED; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Worked: mask 2 gives (2 & 2) != 0, so items is ignored and the adapter starts with no
        // pages; mask 0 uses items.
        this.items = (mask & 2) != 0 ? Collections.<PagerItem>emptyList() : items;
    }

    public void setItems(List<? extends PagerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // New items replace the pages already shown.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
