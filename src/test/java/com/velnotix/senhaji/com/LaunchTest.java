package com.velnotix.senhaji.com;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTabsHiddenPanelAndBindsService() throws Exception {
        AppHost host = new AppHost();
        MainActivity activity = host.launch(new Intent());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Popular", pager.getAdapter().getPageTitle(0));
        assertEquals("Search", pager.getAdapter().getPageTitle(1));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, activity.sliding_layout.getPanelState());
        assertSame(host.service, activity.service);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("rows " + list.getAdapter().getItemCount());
    }
}
