/*
 * Robolectric tests for the launch screen, the drawer's items, the rate dialog and the separate
 * viewer activity. Each test launches MainActivity through AppHost. started pops the next activity
 * intent the application recorded, so tests also call it to discard intents they don't check, such
 * as the overlay-permission request made at launch. The rate preference is read and written
 * through prefloader.
 */
package com.velnotix.senhaji.com;

import Utils.Uscreen;
import Utils.prefloader;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 11, 12 and 13: launch, the drawer, the rate dialog and the viewer screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    AppHost host;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        host = new AppHost();
        activity = host.launch(new Intent());
    }

    Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchShowsTabsHiddenPanelBindsTheServiceAndAsksForOverlays() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two tabs in fixed order: Popular at 0 and Search at 1.
        assertEquals("Popular", pager.getAdapter().getPageTitle(0));
        assertEquals("Search", pager.getAdapter().getPageTitle(1));
        assertEquals("Video Player", activity.getSupportActionBar().getTitle());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, activity.sliding_layout.getPanelState());
        // The activity holds the same service instance the host captured, and that service was
        // started as well as bound.
        assertSame(host.service, activity.service);
        assertEquals(playerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Launch asks for overlay permission with a package: URI naming the app's own package.
        Intent overlay = started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.velnotix.senhaji.com", overlay.getDataString());
    }

    @Test
    public void drawerItemsShareOpenLinksAndOfferRating() {
        // Discards the overlay-permission intent from launch, so the next started() reads the
        // share chooser.
        started();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START);
        // Share starts a chooser whose wrapped intent carries the app's store page. After idling,
        // the drawer is closed.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent shared = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.velnotix.senhaji.com", shared.getStringExtra(Intent.EXTRA_TEXT));
        AppHost.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.nav_Privacy, 0);
        assertEquals(activity.getString(R.string.privacy_link), started().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_termsOfUse, 0);
        assertEquals(activity.getString(R.string.termsOfuse), started().getDataString());
        // An ftp address is refused with a toast and starts no activity.
        activity.openLink("ftp://example.com/terms");
        assertEquals("Invalid Url", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Rated already, the drawer still offers the dialog; with no store app the web page opens.
        prefloader.SavePref("rateUsNever", "1");
        nav.getMenu().performIdentifierAction(R.id.nav_rateUs, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only a handler for http VIEW intents is registered, and checkActivities makes starts
        // with no matching activity fail. The rate button's first intent therefore cannot start,
        // and the http page is opened instead.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.rateUs).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.velnotix.senhaji.com", started().getDataString());
        // The fallback leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOffersTheRateDialogUntilTheUserRates() throws Exception {
        // The first back shows the rate dialog instead of leaving. Its background is 80% of
        // Uscreen.width wide; a 480 px screen would give 384 px.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals((int) (Uscreen.width * 0.8), dialog.findViewById(R.id.bg).getLayoutParams().width);
        // later dismisses the dialog and finishes the activity, while close below only dismisses
        // it.
        dialog.findViewById(R.id.later).performClick();
        AppHost.idle();
        assertTrue(activity.isFinishing());

        activity = host.launch(new Intent());
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        activity = host.launch(new Intent());
        activity.onBackPressed();
        // rateUs stores rateUsNever as "1", which LoadPref reads back as 1, and opens the market:
        // URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateUs).performClick();
        assertEquals(1, prefloader.LoadPref("rateUsNever"));
        assertEquals("market://details?id=com.velnotix.senhaji.com", started().getDataString());

        // Once rated, back shows no new dialog (the latest dialog is unchanged) and finishes at
        // once.
        activity = host.launch(new Intent());
        Dialog last = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerScreenShowsItsToolbarAsTheActionBar() {
        // setup runs the viewer through create, start and resume. Its toolbar is shown as the
        // action bar, titled Video Player.
        youtube_viewer_activity viewer = Robolectric.buildActivity(youtube_viewer_activity.class).setup().get();
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Video Player", toolbar.getTitle());
        assertEquals("Video Player", viewer.getSupportActionBar().getTitle());
    }
}
