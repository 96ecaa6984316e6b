/*
 * Supplies the account tab's pager with its pages and resolves each tab's title from that page's
 * string resource.
 */
package app.hub.core.presentation.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garnodex.presentation.components.pager.PagesAdapter;

import java.util.Collections;
import java.util.List;

import app.hub.core.presentation.viewmodel.AccountViewModel;

/** The account tab's pages, titled for its tabs. */
public final class AccountPagerAdapter extends PagesAdapter {
    private final FragmentActivity activity;
    /**
     * Empty until setPages is called, so a title asked for before then throws
     * IndexOutOfBoundsException.
     */
    private List<AccountViewModel.Page> pages = Collections.emptyList();

    public AccountPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager, null, 2, null);
        this.activity = activity;
    }

    /**
     * Keeps the list for titles and hands the same list to the base adapter, so the positions in
     * both stay matched.
     */
    public void setPages(List<AccountViewModel.Page> pages) {
        this.pages = pages;
        setItems(pages);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(pages.get(position).getTitle());
    }
}
