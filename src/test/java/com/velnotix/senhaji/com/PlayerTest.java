/*
 * Robolectric tests for the player service and its floating window, with the embedded player's
 * JavaScript side simulated. Setup grants overlays, launches the activity and waits for the
 * popular list. It then takes the YouTubePlayerBridge registered on the player's WebView and sends
 * the API-ready and ready events. lastCommand reads the latest javascript: URL loaded into that
 * WebView. The other helpers send state changes, synthetic touches and broadcasts, idling the main
 * looper where needed, and playIcon inflates the notification to read the play button's drawable.
 */
package com.velnotix.senhaji.com;

import Models.videoModel;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // Grants overlay permission before launch, so the activity finds it already granted.
        ShadowSettings.setCanDrawOverlays(true);
        host = new AppHost();
        activity = host.launch(new Intent());
        popular = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> popular.getChildCount() > 0);
        webView = AppHost.find(host.service.youTubePlayerView, WebView.class);
        bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        // Replays the page's two startup events in order, idling after each; commands checked
        // later are the ones issued after this.
        bridge.sendYouTubeIFrameAPIReady();
        AppHost.idle();
        bridge.sendReady();
        AppHost.idle();
    }

    String lastCommand() {
        // The player issues each command as a javascript: URL loaded into the WebView, so the last
        // loaded URL is the last command.
        return shadowOf(webView).getLastLoadedUrl();
    }

    void state(String state) {
        // Takes state names as the page would send them, such as PLAYING and PAUSED.
        bridge.sendStateChange(state);
        AppHost.idle();
    }

    videoModel playFirstRow() throws Exception {
        // Taps the first popular row, then lets frames run before reading the service's current
        // video.
        popular.getChildAt(0).performClick();
        host.frames();
        return host.service.currentVideo;
    }

    @Test
    public void tappingARowPlaysItInTheExpandedPanelWithRelatedVideos() throws Exception {
        videoModel video = playFirstRow();
        // A newly chosen video is loaded from 0.0 seconds.
        assertEquals("javascript:loadVideo('" + video.videoId + "', 0.0)", lastCommand());
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());
        // In the expanded panel the player view sits in the activity's holder, not in the
        // service's.
        assertSame(activity.youtubePlayerHolder, host.service.youTubePlayerView.getParent());
        assertEquals(video.title, activity.title.getText().toString());
        assertEquals(video.viewCount, activity.viewCount.getText().toString());
        RecyclerView related = activity.findViewById(R.id.recyclerView2);
        // Related videos load separately. A count that differs from the popular list shows that
        // they are not simply the popular rows.
        AppHost.idleUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0
                && related.getAdapter().getItemCount() != popular.getAdapter().getItemCount());
    }

    /**
     * Floating means four things: the service's layout flagged visible, its parent shown, the
     * player moved into the service's holder, and the activity's panel hidden.
     */
    void assertFloating() {
        assertTrue(host.service.layoutVisible);
        assertEquals(View.VISIBLE, host.service.parent.getVisibility());
        assertSame(host.service.holder, host.service.youTubePlayerView.getParent());
        assertEquals(PanelState.HIDDEN, activity.sliding_layout.getPanelState());
    }

    /**
     * Builds one touch at y 10 with the given action and x. The last argument of
     * MotionEvent.obtain is the meta state.
     */
    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /**
     * Down at x 10 and up at x 12. That 2-pixel move still counts as a tap rather than a drag.
     */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 12);
    }

    static void broadcast(String action) {
        // Sent through the application so the service's registered receivers get it; idling
        // delivers it before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        AppHost.idle();
    }

    int playIcon() {
        // apply inflates the notification's RemoteViews into real views, so the resource id of the
        // play button's drawable can be read.
        View shown = host.service.notificationLayout.apply(RuntimeEnvironment.getApplication(), null);
        return shadowOf(((ImageView) shown.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareOnTopMoreAndCollapseMoveThePlayer() throws Exception {
        videoModel video = playFirstRow();
        state("PLAYING");
        // Sharing pauses a playing video and starts a chooser wrapping a text intent that carries
        // the video's watch address.
        activity.findViewById(R.id.share).performClick();
        AppHost.idle();
        assertEquals("javascript:pauseVideo()", lastCommand());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + video.videoId,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Three ways to float the player are checked in turn: the onTop button, the more menu's
        // ontop item, and collapsing the panel. addVideoPlayerToLayout puts the player back into
        // the activity between checks.
        activity.findViewById(R.id.onTop).performClick();
        host.frames();
        assertFloating();

        activity.addVideoPlayerToLayout();
        host.frames();
        activity.findViewById(R.id.more).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.ontop));
        host.frames();
        assertFloating();

        activity.addVideoPlayerToLayout();
        host.frames();
        activity.sliding_layout.setPanelState(PanelState.COLLAPSED);
        host.frames();
        assertFloating();
    }

    @Test
    public void floatingWindowDragsTapsBackMinimizesAndCloses() throws Exception {
        playFirstRow();
        activity.findViewById(R.id.onTop).performClick();
        host.frames();
        // Down at x 10, then a move to x 110, must shift the window's x by exactly 100. Lifting
        // after a drag leaves the window shown.
        int x = host.service.params.x;
        touch(host.service.touchOverlay, MotionEvent.ACTION_DOWN, 10);
        touch(host.service.touchOverlay, MotionEvent.ACTION_MOVE, 110);
        assertEquals(x + 100, host.service.params.x);
        touch(host.service.touchOverlay, MotionEvent.ACTION_UP, 110);
        assertTrue(host.service.layoutVisible);

        // A tap, unlike a drag, returns the player to the activity and expands the panel.
        tap(host.service.touchOverlay);
        host.frames();
        assertSame(activity.youtubePlayerHolder, host.service.youTubePlayerView.getParent());
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());

        host.service.showLayout();
        // minimize only hides the window. close also pauses a playing video and hides the window,
        // and while the activity lives the service keeps running.
        tap(host.service.parent.findViewById(R.id.minimize));
        assertEquals(View.GONE, host.service.parent.getVisibility());

        host.service.showLayout();
        state("PLAYING");
        host.service.parent.findViewById(R.id.close).performClick();
        AppHost.idle();
        assertEquals("javascript:pauseVideo()", lastCommand());
        assertEquals(View.GONE, host.service.parent.getVisibility());
        assertFalse(shadowOf(host.service).isStoppedBySelf());
    }

    @Test
    public void withNoActivityTheWindowStartsTheAppAndCloseStopsTheService() throws Exception {
        playFirstRow();
        state("PLAYING");
        // With the activity destroyed, the service keeps the playing video floating and keeps
        // running.
        host.activityController.pause().stop().destroy();
        assertFalse(shadowOf(host.service).isStoppedBySelf());
        assertTrue(host.service.layoutVisible);

        // A tap now starts the app with bindPlayerOnStart set, and the relaunched activity takes
        // the player back into its holder.
        tap(host.service.touchOverlay);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(start.getBooleanExtra("bindPlayerOnStart", false));
        activity = host.launch(start);
        host.frames();
        assertSame(activity.youtubePlayerHolder, host.service.youTubePlayerView.getParent());

        host.activityController.pause().stop().destroy();
        // With no activity left, close stops the service itself.
        host.service.parent.findViewById(R.id.close).performClick();
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }

    @Test
    public void notificationButtonsControlThePlayer() throws Exception {
        // next and prev with nothing played are ignored and leave no current video.
        broadcast("next");
        broadcast("prev");
        assertNull(host.service.currentVideo);
        videoModel first = playFirstRow();
        state("PLAYING");
        // The notification's button shows pause while playing and play while paused, and the play
        // action sends the opposite command.
        assertEquals(R.drawable.ic_pause_black_24dp, playIcon());
        broadcast("play");
        assertEquals("javascript:pauseVideo()", lastCommand());
        state("PAUSED");
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
        broadcast("play");
        assertEquals("javascript:playVideo()", lastCommand());

        // prev on the first video stays on it, and next loads item 1. From the first item,
        // list.size() nexts overrun by one yet stop on the last item, so next never wraps.
        broadcast("prev");
        assertSame(first, host.service.currentVideo);
        List<videoModel> list = host.service.videos;
        broadcast("next");
        assertEquals("javascript:loadVideo('" + list.get(1).videoId + "', 0.0)", lastCommand());
        broadcast("prev");
        assertSame(first, host.service.currentVideo);
        for (int i = 1; i < list.size() + 1; i++)
            broadcast("next");
        assertSame(list.get(list.size() - 1), host.service.currentVideo);

        broadcast("onTop");
        host.frames();
        assertFloating();

        state("PLAYING");
        // Turning the screen off pauses a playing video.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("javascript:pauseVideo()", lastCommand());

        // close is refused with a toast while the activity lives. Once the activity is destroyed,
        // close stops the service.
        broadcast("close");
        assertEquals("Close app first", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(host.service).isStoppedBySelf());
        host.activityController.pause().stop().destroy();
        broadcast("close");
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }

    @Test
    public void leavingFloatsAPlayingVideoAndBackGoesStepByStep() throws Exception {
        playFirstRow();
        state("PLAYING");
        // Pausing the activity while a video plays floats the player.
        host.activityController.pause();
        host.frames();
        assertFloating();
        host.activityController.resume();

        activity.addVideoPlayerToLayout();
        host.frames();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        host.frames();
        // Back works in steps. It first closes an open drawer and leaves the panel expanded, then
        // it leaves full screen. Only the third press floats the player.
        activity.onBackPressed();
        host.frames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());

        host.service.youTubePlayerView.enterFullScreen();
        activity.onBackPressed();
        assertFalse(host.service.youTubePlayerView.isFullScreen());
        assertEquals(PanelState.EXPANDED, activity.sliding_layout.getPanelState());

        activity.onBackPressed();
        host.frames();
        assertFloating();
    }

    @Test
    public void unbindingFinishesAnIdleService() {
        // With nothing played, destroying the activity lets the unbound service stop itself.
        host.activityController.pause().stop().destroy();
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }
}
