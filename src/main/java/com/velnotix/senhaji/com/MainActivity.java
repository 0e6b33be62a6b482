/*
 * Drives the main screen: a tabbed pager, a navigation drawer, a search box and a sliding panel
 * that hosts the video player owned by a bound playerService. onCreate wires the views, then
 * starts and binds the service. Most player actions go through the service field, which is null
 * until onServiceConnected runs and again after unbinding. Choosing a video calls itemSelected,
 * which hands playback to the service, moves its player view into the panel and fills a
 * related-videos list whose clicks call itemSelected again. Collapsing the panel, pausing while
 * playing, or pressing back on an expanded panel hides the panel and shows the service's own
 * layout instead, except on the one pause that follows a share.
 */
package com.velnotix.senhaji.com;

import Adapters.MainPagerAdapter;
import Adapters.videosAdapter;

import Apis.SuggestionsApi;
import Apis.YoutubeApi;

import Callbacks.onAction;
import Callbacks.onClickCallback;
import Callbacks.onResultReady;
import Callbacks.onSearchCallback;

import Models.videoModel;

import Utils.Uscreen;
import Utils.prefloader;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.util.List;

public class MainActivity extends baseActivity implements NavigationView.OnNavigationItemSelectedListener {

    SmartTabLayout tabLayout;
    ViewPager viewPager;
    MaterialSearchView searchView;
    MenuItem searchItem;
    Menu menu;
    LinearLayout youtubePlayerHolder;
    SlidingUpPanelLayout sliding_layout;

    /**
     * Points at the live instance: set in onCreate and cleared in onDestroy, so it is null
     * whenever no MainActivity exists.
     */
    public static MainActivity activity;

    /**
     * Read from the launch intent; when true, onServiceConnected moves the player into the panel
     * as soon as the service connects.
     */
    boolean bindPlayerOnStart = false;
    /**
     * Set just before sharing so the onPause caused by the chooser does not hand the player to the
     * service layout; onPause resets it, so it spares a single pause only.
     */
    boolean sharePause = false;
    TextView title;
    TextView viewCount;

    View buttonsHolder;

    /**
     * When set, typed text goes to this action instead of the suggestions API, and empty text is
     * dropped before reaching it.
     */
    public onAction searchKeywordChanged;
    public onAction searchRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        viewCount = $(R.id.viewCount);
        viewPager = $(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the toolbar shadow; setElevation exists only from Lollipop on, hence the
            // version guard.
            toolbar.setElevation(0);
        }

        bindPlayerOnStart = getIntent().getBooleanExtra("bindPlayerOnStart", false);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreOptions(view);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses first and flags sharePause so the pause from opening the chooser leaves
                // the player in the panel; this needs the service to be bound already.
                service.youTubePlayer.pause();
                sharePause = true;
                share();
            }
        });
        findViewById(R.id.onTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOnTop();
            }
        });
        buttonsHolder = findViewById(R.id.buttonsHolder);

        sliding_layout = findViewById(R.id.sliding_layout);
        youtubePlayerHolder = findViewById(R.id.youtubePlayerHolder);
        title = findViewById(R.id.title);

        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("tag32","offset "+slideOffset);
                youtubePlayerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, final SlidingUpPanelLayout.PanelState newState) {
                Log.e("tag32","newState "+newState);
                // When the panel is dragged down to COLLAPSED, the player is handed back to the
                // service layout and the panel is hidden.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            removeVideoPlayer();
                        }
                    }
                });
            }
        });

        setupSearchView();

        // On Android 6 and later without overlay permission, this opens the system settings page
        // to request it.
        if (checkDrawOnTop(this))
            drawOnTop();

        Uscreen.Init(this);
        // Starts and binds the player service; every handler that reads service depends on this
        // connection having completed.
        doBindMusicService();
    }

    /**
     * Hides the panel and shows the service's layout; used by the on-top button, the options menu,
     * back on an expanded panel and the drawer's search item.
     */
    private void showOnTop() {
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        service.showLayout();
    }

    private void share() {
        // Builds a watch URL from the current video's id, so service.currentVideo must be set
        // before sharing.
        String shareBodyText = "https://www.youtube.com/watch?v=" + service.currentVideo.videoId;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Youtube video");
        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(intent, "Share via");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);

    }

    private void shareApp() {
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // FLAG_ACTIVITY_NEW_TASK is set on both the inner intent and the chooser wrapping it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(intent, "Share via");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
    }

    void showMoreOptions(View view) {
        // The popup is anchored to the tapped view and inflated from the options menu on every
        // tap.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.options, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ontop:
                        showOnTop();
                        return true;
                    case R.id.share:
                        // Paused as the share button does, so onPause does not float the video.
                        service.youTubePlayer.pause();
                        sharePause = true;
                        share();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("tag1", "onpause " + (service != null ? service.playerState : null));
        // Leaving while the player is PLAYING or BUFFERING hands it to the service layout so
        // playback continues outside the activity; a paused or ended player stays in the panel.
        // Example: sharePause true skips this block entirely.
        if (!sharePause && service != null && (service.playerState == PlayerConstants.PlayerState.PLAYING || service.playerState == PlayerConstants.PlayerState.BUFFERING)) {
            service.showLayout();
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        // Reset on every pause, so the share flag covers exactly one onPause.
        sharePause = false;
    }

    public static boolean checkDrawOnTop(Context context) {
        // True only on Android 6 (M) and above when overlay permission has not been granted;
        // always false below M, where no runtime grant exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    private void drawOnTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    private void setupSearchView() {
        searchView = $(R.id.sv);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("setOnQueryTextListener", "submited " + query);
                // Submitted queries go to App's searchCallback when one is set; returning false
                // lets the search view run its default submit handling.
                if (App.c().searchCallback != null)
                    App.c().searchCallback.callback(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("setOnQueryTextListener", "onQueryTextChange " + newText);
                // With an external keyword handler, suggestions are hidden and the text forwarded;
                // otherwise the suggestions API is queried.
                if (searchKeywordChanged != null) {
                    hideSuggestions();
                    if (newText.length() == 0)
                        return false;
                    searchKeywordChanged.action(newText);

                } else {
                    // Suggestions are shown only when the result is a String array; failures are
                    // ignored and the old suggestions remain.
                    SuggestionsApi.loadSuggestions(newText, context(), new onResultReady() {
                        @Override
                        public void onResult(Object result) {
                            if (result instanceof String[]) {
                                searchView.setSuggestions((String[]) result);
                            }
                        }

                        @Override
                        public void onFaild(int code) {

                        }
                    });
                }
                return false;
            }
        });

        searchView.setSubmitOnClick(true);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Log.e("searchView", "onSearchShown");
                // Opening the search switches the pager to its second page (index 1).
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onSearchViewClosed() {
                Log.e("searchView", "onSearchClosed");
            }
        });
    }

    // Clears the library's private suggestion list and tint view through reflection
    void hideSuggestions() {
        searchView.dismissSuggestions();
        // The reflection below depends on the library's private field names; if one is missing,
        // getDeclaredField throws, the catch logs it and the remaining steps are skipped.
        try {
            Field listViewField = MaterialSearchView.class
                    .getDeclaredField("mSuggestionsListView");
            listViewField.setAccessible(true);

            ListView mSuggestionsListView = (ListView) listViewField.get(searchView);

            Field adapterField = MaterialSearchView.class.getDeclaredField("mAdapter");
            adapterField.setAccessible(true);

            ListAdapter mAdapter = (ListAdapter) adapterField.get(searchView);

            // Detaching the adapter and hiding the list stops earlier suggestions from reappearing
            // while searchKeywordChanged handles the text.
            mSuggestionsListView.setAdapter(null);
            mSuggestionsListView.setVisibility(View.GONE);

            Field tintViewField = MaterialSearchView.class.getDeclaredField("mTintView");
            tintViewField.setAccessible(true);

            View mTintView = (View) tintViewField.get(searchView);
            // The tint view dims content behind the suggestions, so it is hidden along with the
            // list.
            mTintView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hideSuggestions", e.getMessage());
        }

    }

    private void search(String query) {
        YoutubeApi api = new YoutubeApi();
        api.search(query, new onSearchCallback() {
            @Override
            public void onResult(Object result) {
                List<videoModel> list = (List<videoModel>) result;
                Toast.makeText(context(), "search result " + list.size(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(context(), "faild to get search result", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes things in priority order: the open drawer, then full-screen playback, then
        // an expanded panel, then the rate dialog, which finishes the activity when dismissed. The
        // activity finishes directly only when the dialog is not shown.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (service.youTubePlayerView.isFullScreen()) {
            service.youTubePlayerView.exitFullScreen();
        } else if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            showOnTop();
        } else if (!showRateusDialog(true, false)) {
            super.onBackPressed();
        }
    }

    void openLink(String s) {
        if (!s.startsWith("https://") && !s.startsWith("http://")) {
            Toast.makeText(this, "Invalid Url", Toast.LENGTH_SHORT).show();
        } else {
            Uri webpage = Uri.parse(s);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar item so tapping it opens the search;
        // setupSearchView in onCreate has already created searchView by this point.
        searchView.setMenuItem(searchItem);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here because the search view, linked in onCreateOptionsMenu,
        // opens itself.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_search) {
            // If the player panel is showing, the player is handed to the service layout before
            // the search view opens.
            if (sliding_layout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                showOnTop();
            }
            searchView.showSearch();
        } else if (id == R.id.nav_rateUs) {
            // force=true shows the dialog even after the user rated or chose never; finish=false
            // keeps the activity open when it closes.
            showRateusDialog(false, true);
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_Privacy) {
            openLink(getString(R.string.privacy_link));
        } else if (id == R.id.nav_termsOfUse) {
            openLink(getString(R.string.termsOfuse));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Plays the chosen video with its list in the service and moves the player into the panel.
     * addVideoPlayerToLayout already shows service.videos or loads related videos, and the extra
     * request here rebuilds the list with related videos when it returns.
     */
    public void itemSelected(final videoModel currentVideo, final List<videoModel> videos) {
        service.playVideo(currentVideo, videos);
        addVideoPlayerToLayout();
        loadRelatedVideos(currentVideo.videoId);
    }



    boolean showRateusDialog(boolean finish, boolean force) {
        // Shown unless either pref equals 1, or always when force is true, since the expression
        // reads (!never && !rated) || force. Example: rateUsNever=1 with force=false returns
        // false, so back finishes normally.
        if (!(prefloader.LoadPref("rateUsNever") == 1) && !(prefloader.LoadPref("rated") == 1) || force) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.rate_us_layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.show();

            Uscreen.Init(this);
            View rate_us = dialog.findViewById(R.id.bg);
            ViewGroup.LayoutParams params = rate_us.getLayoutParams();
            // Width is 80% of Uscreen.width, truncated to int; for example, 1080 gives 864. The
            // params object is changed in place after show.
            params.width = (int) (Uscreen.width * 0.8d);
            dialog.findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rating stores rateUsNever, one of the two prefs that suppress the dialog, so
                    // the prompt does not return.
                    prefloader.SavePref("rateUsNever", "1");
                    rateApp();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Every way of closing, whether rate, close, later or the back key, ends in dismiss,
            // so a dialog opened from back finishes the activity whichever way it is closed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (finish)
                        finish();
                }
            });
            return true;
        }
        return false;
    }

    private void rateApp() {
        // Tries the store app's market: URI first; if no activity handles it, the catch opens the
        // same page over http instead.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void addVideoPlayerToLayout() {

        // Hides the service's own layout before its player view is taken over by the panel.
        service.hideLayout();

        // A view can have only one parent, so the player view is detached from its current parent
        // first; adding it while still attached would throw IllegalStateException.
        if (service.youTubePlayerView.getParent() != null) {
            ((ViewGroup) service.youTubePlayerView.getParent()).removeView(service.youTubePlayerView);
        }

        youtubePlayerHolder.addView(service.youTubePlayerView);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        // Reuses the service's video list when non-empty; otherwise related videos are fetched for
        // the current video.
        if(service.videos!=null && service.videos.size()>0)
        {
            displayRelatedVideos(service.videos);
        }else {
            loadRelatedVideos(service.currentVideo.videoId);
        }
        // Title and view count come from service.currentVideo, which must be set before this runs.
        title.setText(service.currentVideo.title);
        viewCount.setText(service.currentVideo.viewCount);
    }

    public void removeVideoPlayer() {
        // Also reached from the COLLAPSED state callback; setting HIDDEN here fires another state
        // change, but since HIDDEN is not COLLAPSED the callback does not loop.
        service.showLayout();
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    private ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to playerService.MusicBinder, so this connection works only with
            // that service's binder.
            playerService.MusicBinder binder = (playerService.MusicBinder) service;

            //get service
            MainActivity.this.service = binder.getService();
            serviceBounded = true;

            Log.e("ServiceConnection", "onServiceConnected");

            // Only for launches that carry bindPlayerOnStart is the current video shown in the
            // panel right away; this needs service.currentVideo to be set.
            if (bindPlayerOnStart) {
                addVideoPlayerToLayout();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service connection is lost unexpectedly; clearing service makes the
            // null check in onPause skip player handling.
            serviceBounded = false;
            MainActivity.this.service = null;

            Log.e("ServiceConnection", "onServiceDisconnected");

        }
    };
    playerService service;
    boolean serviceBounded = false;


    public void doBindMusicService() {
        Intent intent = new Intent(MainActivity.this, playerService.class);
        // Starting before binding keeps the service alive after unbindService, so playback can
        // outlive the activity; a service that is only bound would stop with its last binding.
        startService(intent);
        bindService(intent, playerConnection, BIND_AUTO_CREATE);

        Log.e(TAG, "doBindMusicService entred");
    }

    void doUnbindMusicService() {
        if (serviceBounded) {
            unbindService(playerConnection);
            Log.e(TAG, "doUnbindMusicService " + service.playerState);

            // Ends the service only when its layout is hidden and the player is not PLAYING,
            // PAUSED or BUFFERING. Example: an ENDED player with no layout is finished, while a
            // PAUSED one keeps running.
            if (service.layoutVisible || service.playerState == PlayerConstants.PlayerState.PLAYING || service.playerState == PlayerConstants.PlayerState.PAUSED || service.playerState == PlayerConstants.PlayerState.BUFFERING) {

            } else {
                service.finish();
            }
            // Cleared after unbinding so later code does not use the service through a dropped
            // connection.
            service = null;
            Log.e(TAG, "doUnbindMusicService entred");
        } else {
            Log.e(TAG, "doUnbindMusicService not entred");
        }
    }

    String TAG = "mainActivity";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not hold a destroyed activity.
        MainActivity.activity = null;
        doUnbindMusicService();
    }


    private void loadRelatedVideos(String videoId) {
        YoutubeApi api = new YoutubeApi();
        // The result is cast unchecked to List<videoModel>; on success the count is toasted and
        // the related list is rebuilt.
        api.getRelatedVideos(videoId, new onSearchCallback() {
            @Override
            public void onResult(Object result) {
                List<videoModel> list = (List<videoModel>) result;
                Toast.makeText(MainActivity.this, "search result " + list.size(), Toast.LENGTH_LONG).show();
                displayRelatedVideos(list);
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(MainActivity.this, "faild to get search result", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void displayRelatedVideos(final List<videoModel> list) {

        // Each call builds a fresh layout manager and adapter, replacing whatever list was shown
        // before.
        RecyclerView recyclerView = findViewById(R.id.recyclerView2);
        // Nested scrolling is off so the list does not scroll on its own inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));

        videosAdapter adapter = new videosAdapter(list, new onClickCallback() {
            @Override
            public void onClick(Object o) {
                videoModel clickedVideo = (videoModel) o;
                // A click passes the whole displayed list along with the clicked video, so the
                // newly playing video gets this list.
                itemSelected(clickedVideo, list);
            }
        });


        recyclerView.setAdapter(adapter);
    }
}
