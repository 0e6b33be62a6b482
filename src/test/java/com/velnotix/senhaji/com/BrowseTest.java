/*
 * Robolectric tests that launch MainActivity through AppHost and check the Popular and Search tabs
 * against the test server's data. page finds a tab's fragment view by class. rows waits until that
 * tab's list is visible, has an adapter and has laid out children. row renders one child through
 * AppHost as title | channel | views | duration. The failure test points the static
 * YoutubeApi.host at an address with no server and restores it before retrying.
 */
package com.velnotix.senhaji.com;

import Apis.YoutubeApi;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fragments.main_fragment;
import fragments.search_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 2 to 5: the Popular and Search tabs, suggestions and opening search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    AppHost host;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        // A new host and activity for each test; launch returns the created MainActivity.
        host = new AppHost();
        activity = host.launch(new Intent());
    }

    /**
     * Scans only the fragments currently attached, so a tab that was never added fails with an
     * AssertionError naming the class.
     */
    View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type);
    }

    static String row(RecyclerView list, int index) {
        return AppHost.row(list.getChildAt(index));
    }

    RecyclerView rows(Class<? extends Fragment> type) throws Exception {
        RecyclerView list = page(type).findViewById(R.id.recyclerView);
        // Lists fill asynchronously, so reading them before children exist would see an empty
        // list.
        AppHost.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void popularListShowsTheRegionsVideosAsRows() throws Exception {
        RecyclerView list = rows(main_fragment.class);
        // Eight popular videos come from the test server, shown in server order.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Night Rain Sounds for Sleep | Calm Corner | 12M Views | 07:59:59", row(list, 0));
        assertEquals("Street Food Tour of the Old Market | Hungry Roads | 5M Views | 18:45", row(list, 1));
        // After the extra frames the first thumbnail has a drawable and the progress bar is gone.
        host.frames();
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
        assertEquals(View.GONE, page(main_fragment.class).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void submittedSearchShowsResultsWithDetailsMerged() throws Exception {
        host.submit("guitar");
        RecyclerView list = rows(search_fragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ten Guitar Chords Every Beginner Needs | Six Strings School | 2M Views | 09:58", row(list, 0));
        assertEquals("Learning Jazz Guitar Music | Six Strings School | 456 Views | 31:20", row(list, 1));
        // Tapping a search row plays it. The likes checked here come from the merged details,
        // since a search item carries no statistics.
        list.getChildAt(0).performClick();
        assertEquals(45002, host.service.currentVideo.likes);
    }

    @Test
    public void typedTextShowsSuggestions() throws Exception {
        // Opening search and typing starts a suggestion load. The test waits for the list to show
        // exactly two entries.
        activity.searchView.showSearch();
        AppHost.find(activity.searchView, EditText.class).setText("piano");
        ListView suggestions = AppHost.find(activity.searchView, ListView.class);
        AppHost.idleUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 2);
        assertEquals("morning piano music for focus", suggestions.getAdapter().getItem(0));
        assertEquals("evening piano music to relax", suggestions.getAdapter().getItem(1));
    }

    @Test
    public void openingSearchMovesToTheSearchTabAndFloatsAnExpandedPlayer() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The toolbar's search action shows the search view and switches the pager to tab 1.
        activity.menu.performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(1, pager.getCurrentItem());

        activity.searchView.closeSearch();
        pager.setCurrentItem(0);
        // Playing a row expands the panel. Choosing Search in the drawer then hides the panel and
        // opens search on tab 1.
        rows(main_fragment.class).getChildAt(0).performClick();
        host.frames();
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_search));
        host.frames();
        assertEquals(PanelState.HIDDEN, activity.sliding_layout.getPanelState());
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void failedLoadsShowTheEmptyViewAndRetryLoadsAgain() throws Exception {
        String server = YoutubeApi.host;
        // Nothing listens at this address, so every load fails.
        YoutubeApi.host = "http://127.0.0.1:1";
        View popular = page(main_fragment.class);
        // Pressing again re-runs the popular load. On failure the empty view shows, and on the
        // search tab the list is hidden.
        popular.findViewById(R.id.again).performClick();
        AppHost.idleUntil(() -> popular.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        host.submit("bread");
        View search = page(search_fragment.class);
        AppHost.idleUntil(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());

        // host is static, so it is restored here. Pressing again on each tab then loads from the
        // server.
        YoutubeApi.host = server;
        popular.findViewById(R.id.again).performClick();
        assertEquals(8, rows(main_fragment.class).getAdapter().getItemCount());
        search.findViewById(R.id.again).performClick();
        assertEquals("Homemade Bread in One Hour | Hungry Roads | 740K Views | 12:03", row(rows(search_fragment.class), 0));
    }

    @Test
    public void answersThatArriveAfterTheScreenClosesAreDropped() throws Exception {
        // Starts a popular reload and a search, then destroys the activity while they are in
        // flight. The loop runs the main looper for about a second (50 × 20 ms) so late answers
        // arrive, and the test passes if none of them throws.
        rows(main_fragment.class);
        page(main_fragment.class).findViewById(R.id.again).performClick();
        host.submit("guitar");
        host.activityController.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
    }
}
