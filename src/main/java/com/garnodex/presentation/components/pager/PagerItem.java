/*
 * PagesAdapter calls createFragment each time it needs this page's fragment, including after its
 * pages are replaced.
 */
package com.garnodex.presentation.components.pager;

import androidx.fragment.app.Fragment;

/** One page of a PagesAdapter. */
public interface PagerItem {
    Fragment createFragment();
}
