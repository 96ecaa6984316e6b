/*
 * Serves the account tab's two pages and the member's plans. The plans are read as live data from
 * the accounts database. The constructor starts one fetch on the io executor, and its result is
 * written to that database, so the live data follows. A response that is not successful changes
 * nothing.
 */
package app.hub.core.presentation.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnodex.account.data.adapter.AccountsDatabase;
import com.garnodex.account.data.api.AccountApi;
import com.garnodex.account.data.model.AccountUser;
import com.garnodex.account.data.model.Plan;
import com.garnodex.account.presentation.PlansFragment;
import com.garnodex.core.library.R;
import com.garnodex.presentation.components.pager.PagerItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Response;

/**
 * The account tab: its pages (the member's plans in brief, then in full) and the plans, kept in
 * the accounts database and fetched anew from the server once per tab. A failed fetch leaves the
 * plans kept before.
 */
public final class AccountViewModel extends ViewModel {
    /**
     * Two pages, both plan screens: the first is built with details false and the second with
     * details true, in tab order.
     */
    private final List<Page> pages = Arrays.asList(new Page(R.string.account_plans, false), new Page(R.string.account_plan_details, true));
    private final LiveData<List<Plan>> plans;

    @Inject
    public AccountViewModel(final AccountApi api, final AccountsDatabase database, @Named("io") Executor io) {
        // Observed from the database, so whatever is already kept shows while the fetch runs.
        plans = database.getAccountDao().getPlans();
        io.execute(() -> {
            try {
                Response<AccountUser> response = api.user().execute();
                if (response.isSuccessful()) {
                    // The result is written to the database rather than to plans, and plans
                    // follows the database.
                    database.getAccountDao().replaceAll(response.body().plans());
                }
            } catch (IOException e) {
                // offline: the plans kept before stand
            }
        });
    }

    public List<Page> getPages() {
        return pages;
    }

    public LiveData<List<Plan>> getPlans() {
        return plans;
    }

    /** One page of the account tab, titled by a string resource. */
    public static final class Page implements PagerItem {
        private final int title;
        private final boolean details;

        Page(int title, boolean details) {
            this.title = title;
            this.details = details;
        }

        public int getTitle() {
            return title;
        }

        @Override
        public Fragment createFragment() {
            return PlansFragment.newInstance(details);
        }
    }
}
