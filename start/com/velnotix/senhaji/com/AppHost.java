package com.velnotix.senhaji.com;

import Apis.SuggestionsApi;
import Apis.YoutubeApi;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import youtube.YoutubeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done here as a phone would: the API replacement started and the app pointed at
 * it, playerService created and handed to the activity's bindService, MainActivity launched from
 * the manifest, and the main looper run while Ion's answers arrive.
 */
public class AppHost {
    static YoutubeServer server;

    public ServiceController<playerService> serviceController;
    public ActivityController<MainActivity> activityController;
    public playerService service;
    public MainActivity activity;

    public AppHost() throws Exception {
        if (server == null)
            server = new YoutubeServer();
        YoutubeApi.host = server.url();
        SuggestionsApi.host = server.url();
        serviceController = Robolectric.buildService(playerService.class).create();
        service = serviceController.get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), playerService.class), service.onBind(new Intent()));
        // Phones announce the network; the player's view waits for it before it loads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public MainActivity launch(Intent intent) {
        activityController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = activityController.get();
        idle();
        return activity;
    }

    /**
     * Draws the screen frame after frame for about a second, as a phone does, so that animations
     * run and settle and Ion's images, which load when drawn, arrive.
     */
    public void frames() throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(10);
        }
    }

    /** Types the query into the search view and submits it, as the keyboard's search key does. */
    public void submit(String query) {
        activity.searchView.showSearch();
        EditText field = find(activity.searchView, EditText.class);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** What a list row shows: title | channel | views | duration. */
    public static String row(View row) {
        return text(row, R.id.title) + " | " + text(row, R.id.channel) + " | " + text(row, R.id.views) + " | " + text(row, R.id.duration);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /** The first view of that type in the tree under view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
