package com.velnotix.senhaji.com;

import Models.videoModel;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 10, with the player's JavaScript side played through the library's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    AppHost host;
    MainActivity activity;
    WebView webView;
    YouTubePlayerBridge bridge;
    RecyclerView popular;

    @Before
    public void launchAndReadyThePlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        host = new AppHost();
        activity = host.launch(new Intent());
        popular = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> popular.getChildCount() > 0);
        webView = findWebView(host.service.youTubePlayerView);
        bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        AppHost.idle();
        bridge.sendReady();
        AppHost.idle();
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    String lastCommand() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    void state(String state) {
        bridge.sendStateChange(state);
        AppHost.idle();
    }

    videoModel playFirstRow() throws Exception {
        popular.getChildAt(0).performClick();
        host.frames();
        return host.service.currentVideo;
    }

    @Test
    public void tappingARowPlaysItInTheExpandedPanelWithRelatedVideos() throws Exception {
        videoModel video = playFirstRow();
        assertEquals("javascript:loadVideo('" + video.videoId + "', 0.0)", lastCommand());
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());
        assertSame(activity.youtubePlayerHolder, host.service.youTubePlayerView.getParent());
        assertEquals(video.title, activity.title.getText().toString());
        assertEquals(video.viewCount, activity.viewCount.getText().toString());
        RecyclerView related = activity.findViewById(R.id.recyclerView2);
        AppHost.idleUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0
                && related.getAdapter().getItemCount() != popular.getAdapter().getItemCount());
    }
}
