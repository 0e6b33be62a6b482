/*
 * Runs a YouTube player inside a foreground service so playback can go on without an activity.
 * initPlayer builds one YouTubePlayerView whose listener stores the ready player and the latest
 * state. That state drives the play/pause icon in the notification and the checks in the broadcast
 * receiver. showLayout moves the view into a draggable overlay window built on demand. playVideo,
 * next and prev walk the shared videos list around currentVideo. Notification buttons send plain
 * action broadcasts that the receiver registered in onCreate turns into player calls. finish tears
 * down the window and the player, then stops the service.
 */
package com.velnotix.senhaji.com;

import Models.videoModel;

import Utils.Uscreen;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

public class playerService extends Service {
    /**
     * Reassigned in showNotification before createNotificationChannel runs, and that same value is
     * then handed to the O+ builder, so the channel and the notification agree.
     */
    public static String NOTIFICATION_CHANNEL_ID = "5411";
    public static String PRIMARY_NOTIF_CHANNEL = "default1" ;

    RemoteViews bignotificationLayout;
    WindowManager mWindowManager;
    /**
     * True between onBind and onUnbind.
     */
    boolean binded = false;

    /**
     * Stays null until the first onStateChange, so a "play" broadcast before then matches neither
     * branch and does nothing.
     */
    public PlayerConstants.PlayerState playerState;

    // Empty until the first playVideo, so next and prev do nothing before then.
    public List<videoModel> videos = new ArrayList<>();

    Notification notification;
    RemoteViews notificationLayout;

    /**
     * Set by playVideo; prev and next find it in videos with indexOf, so the match goes through
     * videoModel.equals.
     */
    public videoModel currentVideo;
    /**
     * Filled from the overlay layout by iniciateLayout; showLayout adds youTubePlayerView into it.
     */
    ViewGroup holder;
    ViewGroup touchOverlay;

    /**
     * Moved between the overlay holder and whatever parent MainActivity gives it; finish releases
     * it and sets it to null.
     */
    public YouTubePlayerView youTubePlayerView;
    /**
     * Null until the listener's onReady fires, which is why playVideo and pauseAndHide check it
     * first.
     */
    YouTubePlayer youTubePlayer;
    YouTubePlayerListener youTubePlayerListener;

    /**
     * Root of the overlay window; showLayout treats null as "window not built yet", and finish
     * sets it back to null after removing it.
     */
    View parent;
    /**
     * Shared by showLayout and every drag listener, which all move the same window by rewriting x
     * and y.
     */
    WindowManager.LayoutParams params;

    // Binder given to clients
    private final IBinder musicBind = new MusicBinder();

    /**
     * Hands out a binder whose getService gives clients this instance to call directly.
     */
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        binded = true;
        return musicBind;
    }


    String TAG = "playerService";

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind");
        binded = false;
        // Returning false means the system will not call onRebind when a client binds again.
        return false;
    }


    // Service Binder
    public class MusicBinder extends Binder {
        public playerService getService() {
            return playerService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        showNotification();
        registerReciever();
    }

    /**
     * Mirrors the overlay's visibility; the "play" branch of the receiver reads it to decide
     * whether to show the window.
     */
    boolean layoutVisible = false;

    private void initPlayer() {

        youTubePlayerView = new YouTubePlayerView(this);
        // The library only allows the manual initialize call below when automatic initialization
        // is off.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        youTubePlayerListener = new YouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                playerService.this.youTubePlayer = youTubePlayer;
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                playerService.this.playerState = state;
                // Only PLAYING shows the pause icon; buffering, paused, ended and every other
                // state show the play icon.
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    updateNotification(true);
                } else {
                    updateNotification(false);
                }
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {

                Toast.makeText(playerService.this, "error :" + playerError.toString(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {

            }

            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

            }
        };
        youTubePlayerView.initialize(youTubePlayerListener);
        // Lets playback continue while the view is not on screen, such as when the overlay is
        // hidden.
        youTubePlayerView.enableBackgroundPlayback(true);

    }

    public void finish() {
        // Without an overlay window nothing is released here; the view is then released in
        // onDestroy.
        if (parent != null) {
            youTubePlayerView.release();
            youTubePlayerView = null;
            youTubePlayer = null;
            mWindowManager.removeViewImmediate(parent);

            parent = null;
        }
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("ClickableViewAccessibility")
    void iniciateLayout() {

        // The overlay gets half the screen width: a 1080 px wide screen gives 540.
        int sizeRatio = 2;
        int desiredW = Uscreen.width / sizeRatio;
        // API 26 and up require TYPE_APPLICATION_OVERLAY for windows drawn over other apps; older
        // versions use the system error type.
        int layoutype = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params = new WindowManager.LayoutParams(desiredW, WRAP_CONTENT,
                layoutype,
                FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_IN_SCREEN | FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);

        // Centres horizontally: with width 1080 and desiredW 540, x = 540 - 270 = 270.
        params.x = Uscreen.width / 2 - (params.width / 2);
        params.y = Uscreen.height / 2 - (params.height / 2);

        LayoutInflater inflater;
        try {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception ignored) {
            // Returns before any window is added, so parent stays null.
            return;
        }
        parent = inflater.inflate(R.layout.overlay_player, null);

        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(parent, params);


         holder = parent.findViewById(R.id.holder);
         touchOverlay = parent.findViewById(R.id.overlayTouch);

        // Each of the three views gets its own listener with its own start point, but all of them
        // move the one window.
        setDeplaceEvents(parent);
        setDeplaceEvents(parent.findViewById(R.id.minimize));
        setDeplaceEvents(touchOverlay);

        // The close button always pauses and hides the window; the service stops only when no
        // MainActivity is open.
        parent.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseAndHide();
                if (MainActivity.activity == null)
                    finish();
            }
        });
        // The window starts hidden; showLayout, which calls this method, makes it visible right
        // after.
        hideLayout();

    }


    private void pauseAndHide() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        hideLayout();
    }




    public void playVideo(videoModel video, List<videoModel> videosLst) {

        // The list is replaced even when the same video is requested again, so next and prev
        // always use the caller's latest list.
        videos = videosLst;


        // Requesting the video that is already current returns here without reloading or
        // restarting it.
        if (currentVideo != null && currentVideo.videoId.equals(video.videoId)) {

            return;
        }
        // Set before the null check below, so it changes even when the player is not ready and
        // nothing loads.
        this.currentVideo = video;


        if (youTubePlayer != null){
        // Starts the new video from second 0.
        youTubePlayer.loadVideo(currentVideo.videoId, 0);
    }
        else {
            Toast.makeText(this, "youtubeplayer is null", Toast.LENGTH_SHORT).show();

        }

    }

    public void hideLayout() {
        if (parent != null)
            parent.setVisibility(View.GONE);
        layoutVisible = false;
    }

    /**
     * Builds the overlay on first use, shows it, puts the player view inside and recentres the
     * window.
     */
    public void showLayout() {
        if (parent == null) {

            // When this check returns true the window is not built: playback is paused and a toast
            // is shown.
            if (MainActivity.checkDrawOnTop(this)) {
                if (youTubePlayer != null)
                    youTubePlayer.pause();
                Toast.makeText(this, "Draw on top Permission required", Toast.LENGTH_SHORT).show();
                return;
            }
            iniciateLayout();

        }
        parent.setVisibility(View.VISIBLE);

        // A view can have only one parent, so the player is detached from its current one before
        // it is added to the holder.
        if (youTubePlayerView.getParent() != null) {
            ((ViewGroup) youTubePlayerView.getParent()).removeView(youTubePlayerView);
        }

        holder.addView(youTubePlayerView);




        // Recentres every time, undoing any earlier drag.
        params.x = Uscreen.width / 2 - (params.width / 2);
        params.y = Uscreen.height / 2 - (params.height / 2);


        // The window manager only sees the new position once the layout is updated.
        mWindowManager.updateViewLayout(parent, params);
        layoutVisible = true;
    }

    /**
     * Makes a view drag the overlay window; a release that moved less than 10 px in both axes
     * counts as a tap.
     */
    void setDeplaceEvents(View layout) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Distance from the press point to the release point; for example pressing
                        // at 300 and releasing at 306 gives 6, which is still a tap.
                        float Xdiff = Math.round(event.getRawX() - initialTouchX);
                        float Ydiff = Math.round(event.getRawY() - initialTouchY);
                        Log.e("tag2", "click up " + Xdiff + "/" + Ydiff);
                        //The check for Xdiff <10 && YDiff< 10 because sometime elements moves a little while clicking.
                        //So that is click event.
                        if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {


                            Log.e("tag2", "click up " + Xdiff + "/" + Ydiff);

                            // A tap on the minimize button only hides the window; a tap anywhere
                            // else hands the player to MainActivity.
                            if (v.getId() == R.id.minimize) {

                                    minimize();

                            } else {

                                // With the activity open the player moves into its layout; without
                                // one the activity is launched with an extra asking it to bind the
                                // player.
                                if (MainActivity.activity != null)
                                    MainActivity.activity.addVideoPlayerToLayout();


                                else {

                                    //start activity
                                    Intent intent = new Intent(playerService.this, MainActivity.class);
                                    intent.putExtra("bindPlayerOnStart", true);
                                    // NEW_TASK is needed to start an activity from a service
                                    // context, and REORDER_TO_FRONT brings an existing instance
                                    // forward.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(intent);

                                }

                            }



                        }
                        // A release is consumed whether or not it counted as a tap.
                        return true;


                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + Math.round(event.getRawX() - initialTouchX);
                        params.y = initialY + Math.round(event.getRawY() - initialTouchY);


                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(parent, params);
                        return true;
                }
                // Any other action, such as cancel, is left unhandled.
                return false;


            }
        });
    }

    private void minimize() {
        hideLayout();
    }

    /**
     * Both branches build the same custom layouts and wire the same five button broadcasts; pre-O
     * builds an ongoing notification with no channel, while O+ uses the channel. Each ends in
     * startForeground with id 1, the id notifyNotification reuses.
     */
    void showNotification() {
        NOTIFICATION_CHANNEL_ID  = "" + (int) Math.random() * 1000000;
        createNotificationChannel();
        Log.e("tag1", "service show notification");
        String contentText = getString(R.string.app_name);
        // Collapsed and expanded views use the same layout, and updateNotification must change
        // both.
        notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_layout);
        bignotificationLayout =  new RemoteViews(getPackageName(), R.layout.notification_layout);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.setAction("Action");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(contentText)
                    .setContentText("Background recording working")
                    .setCustomContentView(notificationLayout)
                    .setCustomBigContentView(bignotificationLayout)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pIntent)
                    .setOngoing(true).build();


            // Request code 0 is shared, but each intent carries a different action, so the system
            // keeps them as distinct PendingIntents; the actions match the filter in
            // registerReciever.
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, new Intent("next"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.next, pendingSwitchIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.next, pendingSwitchIntent);

            PendingIntent onTop = PendingIntent.getBroadcast(this, 0, new Intent("onTop"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.onTop, onTop);
            bignotificationLayout.setOnClickPendingIntent(R.id.onTop, onTop);

            PendingIntent prevIntent = PendingIntent.getBroadcast(this, 0, new Intent("prev"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.prev, prevIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.prev, prevIntent);

            PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent("play"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.play, playIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.play, playIntent);

            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 0, new Intent("close"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.close, closeIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.close, closeIntent);

            startForeground(1, notification);

        }
        else {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // On O+ tapping the notification body opens MainActivity with no extra flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, 0);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(contentText)
                    .setContentText(contentText)
                    .setCustomBigContentView(bignotificationLayout)
                    .setCustomContentView(notificationLayout)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();



            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, new Intent("next"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.next, pendingSwitchIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.next, pendingSwitchIntent);

            PendingIntent onTop = PendingIntent.getBroadcast(this, 0, new Intent("onTop"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.onTop, onTop);
            bignotificationLayout.setOnClickPendingIntent(R.id.onTop, onTop);

            PendingIntent prevIntent = PendingIntent.getBroadcast(this, 0, new Intent("prev"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.prev, prevIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.prev, prevIntent);

            PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent("play"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.play, playIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.play, playIntent);

            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 0, new Intent("close"), 0);
            notificationLayout.setOnClickPendingIntent(R.id.close, closeIntent);
            bignotificationLayout.setOnClickPendingIntent(R.id.close, closeIntent);

            startForeground(1, notification);
        }


    }

    void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = PRIMARY_NOTIF_CHANNEL;
            // Low importance keeps the notification silent and out of heads-up display.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Register the channel with the system
            notificationManager.createNotificationChannel(mChannel);
        }


    }

    /**
     * Plain action strings match the notification's button intents; SCREEN_OFF is only delivered
     * to receivers registered at run time like this one.
     */
    void registerReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("play");
        filter.addAction("next");
        filter.addAction("onTop");
        filter.addAction("prev");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("close");
        registerReceiver(broadcastReceiver, filter);
    }


    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tag2", "broadcastReceiver " + intent.getAction());
            if ("play".equals(intent.getAction())) {


                // "play" toggles playback: PLAYING pauses, PAUSED shows the window when no
                // activity is open and then plays, and any other state is ignored.
                if (playerState == PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();


                } else if (playerState == PlayerConstants.PlayerState.PAUSED) {

                    if (MainActivity.activity == null) {
                        if (!layoutVisible) {
                            showLayout();
                        }
                        youTubePlayer.play();
                    } else {
                        if (!layoutVisible && MainActivity.activity == null) {
                            showLayout();
                        }
                        youTubePlayer.play();


                    }


                }


            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {


                // Turning the screen off pauses playback that is running or buffering.
                if (playerState == PlayerConstants.PlayerState.PLAYING || playerState == PlayerConstants.PlayerState.BUFFERING) {
                    youTubePlayer.pause();


                }


            } else if ("next".equals(intent.getAction())) {
                next();
            } else if ("onTop".equals(intent.getAction())) {
                // Floats the player as MainActivity's onTop button does: with the activity open
                // its panel hides as the floating window shows.
                if (MainActivity.activity != null)
                    MainActivity.activity.removeVideoPlayer();
                else
                    showLayout();

            } else if ("prev".equals(intent.getAction())) {
                prev();
            } else if ("close".equals(intent.getAction())) {
                // Close stops the service only when no MainActivity is open; otherwise it just
                // asks the user to close the app.
                if (MainActivity.activity == null) {
                    if (playerState == PlayerConstants.PlayerState.PLAYING || playerState == PlayerConstants.PlayerState.BUFFERING) {
                        youTubePlayer.pause();


                    }
                    finish();
                } else {
                    Toast.makeText(playerService.this, "Close app first", Toast.LENGTH_SHORT).show();

                }

            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish sets the view to null after releasing it, so this check stops a second release.
        if (youTubePlayerView != null)
            youTubePlayerView.release();
        unregisterReceiver(broadcastReceiver);
    }


    void updateNotification(boolean isPlaying) {

        // Nothing to update before showNotification has built the notification.
        if (notification == null)
            return;
        if (isPlaying) {
            notificationLayout.setImageViewResource(R.id.play, R.drawable.ic_pause_black_24dp);
            bignotificationLayout.setImageViewResource(R.id.play, R.drawable.ic_pause_black_24dp);
        } else {
            notificationLayout.setImageViewResource(R.id.play, R.drawable.ic_play_arrow_black_24dp);
            bignotificationLayout.setImageViewResource(R.id.play, R.drawable.ic_play_arrow_black_24dp);
        }
        notifyNotification();
    }

    void notifyNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Uses id 1, the foreground notification's id, so this replaces it in place with the new
        // icons.
        mNotificationManager.notify(1, notification);

    }


    private void prev() {
        // indexOf gives -1 when currentVideo is not in the list, and the check below then skips;
        // index 0 skips too, so prev stops at the first item.
        int currentIndex = videos.indexOf(currentVideo);
        Log.e("tag2", "prev called");

        if (currentIndex > 0) {
            playVideo(videos.get(currentIndex - 1), videos);
        }

    }


    private void next() {
        int currentIndex = videos.indexOf(currentVideo);

        // From -1 this becomes 0, so with no match next plays the first item; in a 3-item list at
        // index 2 it becomes 3 and nothing plays.
        currentIndex++;
        Log.e("tag2", "next called " + currentIndex);

        if (currentIndex < videos.size()) {
            playVideo(videos.get(currentIndex), videos);
        }

    }

}
