/*
 * Runs the music player screen. It shows a tab pager of album, song and equalizer fragments over a
 * sliding drawer that holds the playback controls, a seek bar and two kinds of ads. onResume asks
 * for the first missing permission on each call; once all are granted it starts and binds
 * MusicService. A handler loop from onCreate polls MusicService.isloaded every 100 ms, then builds
 * the tabs and restores the last song that onBackPressed saved to the "music_pref" preferences. An
 * Updater posted every 200 ms copies the service's position, duration, titles and state into the
 * views, while the button handlers move musicService.i and the static MusicFile fields before
 * asking the service to play.
 */
package com.zenretec.musicplayerequalizer.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.adapter.ViewPagerAdapter;
import com.zenretec.musicplayerequalizer.customviews.CustomSlidingDrawer;
import com.zenretec.musicplayerequalizer.fragments.AlbumFragment;
import com.zenretec.musicplayerequalizer.fragments.ArtistsFragment;
import com.zenretec.musicplayerequalizer.fragments.EqualizerFragment;
import com.zenretec.musicplayerequalizer.fragments.SongsFragment;
import com.zenretec.musicplayerequalizer.services.MusicFile;
import com.zenretec.musicplayerequalizer.services.MusicService;
import com.zenretec.musicplayerequalizer.supportclasses.MarshmallowPermission;
import com.zenretec.musicplayerequalizer.supportclasses.Playing;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * playSong is this screen's Playing callback. It shares the same index and MusicFile fields that
 * the drawer buttons use.
 */
public class MusicActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Playing {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * These are the static playback modes that nextListener and prevListener read. Turning one on
     * in onClick turns the other off, so after any click here at most one of them is true.
     */
    public static boolean isRepeate = false, isShuffle = false;
    private ImageView imageViewAlbmart;
    private MusicService musicService;
    private CustomSlidingDrawer slidingDrawer;
    private SeekBar songProgress;
    private TextView textViewCurrentDuration, textViewTotalDuration, textViewArtists, textViewSongTitle;
    private ImageView imageViewHandlePlay, play, prev, next, repeate, shuffle, large_image;
    /**
     * isPrefs is set by the restore step in onCreate and cleared by the first Updater tick that
     * reads it. isBound keeps the value that bindService returned.
     */
    private boolean isPrefs, isBound;
    private Toolbar toolbar;
    private Handler handler;
    private Runnable runnable;
    /**
     * Static, and assigned when setupViewPager builds the pager.
     */
    public static EqualizerFragment equalizerFragment;
    private MarshmallowPermission marshmallowPermission;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Needs setContentView to have run first, because every lookup goes through findViewById on
     * the inflated layout. It starts loading a hidden banner and an interstitial that onClick
     * shows later.
     */
    private void initViews() {
        slidingDrawer = (CustomSlidingDrawer) findViewById(R.id.slidingDrawer);
        songProgress = (SeekBar) findViewById(R.id.song_progress);
        songProgress.setOnSeekBarChangeListener(this);
        // Removes the SeekBar's built-in padding so the track fills its container from edge to
        // edge.
        songProgress.setPadding(0, 0, 0, 0);
        large_image = (ImageView) findViewById(R.id.large_image);
        textViewArtists = (TextView) findViewById(R.id.textViewArtists);
        textViewSongTitle = (TextView) findViewById(R.id.textViewSongTitle);
        imageViewAlbmart = (ImageView) findViewById(R.id.imageViewMusicIcon);
        textViewCurrentDuration = (TextView) findViewById(R.id.textViewCurrentDuration);
        textViewTotalDuration = (TextView) findViewById(R.id.textViewTotalDuration);
        imageViewHandlePlay = (ImageView) findViewById(R.id.imageViewHandlePlay);
        play = (ImageView) findViewById(R.id.imageViewPlay);
        prev = (ImageView) findViewById(R.id.imageViewPrev);
        next = (ImageView) findViewById(R.id.imageViewNext);
        repeate = (ImageView) findViewById(R.id.imageViewRepeate);
        shuffle = (ImageView) findViewById(R.id.imageViewShuffle);
        imageViewHandlePlay.setOnClickListener(this);
        play.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        repeate.setOnClickListener(this);
        shuffle.setOnClickListener(this);
        large_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the banner only once an ad has arrived, so the view stays GONE if the load
                // fails.
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        mAdView.setAdListener(listener);
        // Hidden until the listener above reveals it.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested once here, using the ad unit id from the string resources.
        // onClick calls show() only after isLoaded() returns true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_banner));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
            }
        });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
    }

    @Override
    public void onBackPressed() {
        // The back steps run in priority order. An open drawer closes first, then a fragment
        // back-stack entry pops. After that, playing music sends the user home and leaves the
        // activity alive. Paused or stopped music saves its state and finishes.
        if (slidingDrawer.isOpened())
            slidingDrawer.close();
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else if (musicService.mp != null) {
            if (musicService.mp.isPlaying()) {
                // Opens the launcher rather than finishing, so the bound activity and the playback
                // both keep running.
                Intent backtoHome = new Intent(Intent.ACTION_MAIN);
                backtoHome.addCategory(Intent.CATEGORY_HOME);
                backtoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(backtoHome);
            } else {

                if (MusicService.arrayListSong != null && MusicService.arrayListSong.size() > 0) {
                    try {
                        // getId() is cast down to int because the preferences store an int under
                        // "song_id". onCreate widens it back to long to compare against each
                        // song's getId().
                        int song_id = (int) MusicService.arrayListSong.get(musicService.i).getId(), position = musicService.getPosition(), duration = musicService.mp.getDuration();
                        SharedPreferences.Editor editor = getSharedPreferences("music_pref", MODE_PRIVATE).edit();
                        editor.putInt("song_id", song_id);
                        editor.putInt("song_progress", position);
                        editor.putInt("song_duration", duration);
                        // commit() writes synchronously, so the three values are on disk before
                        // super.onBackPressed() finishes the activity.
                        editor.commit();
                    } catch (NullPointerException e) {

                    }
                }
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        if (mAdView != null)
            mAdView.resume();
        // Only the first missing permission is requested on each resume. When the permission
        // dialog closes, the activity resumes again and the chain moves on to the next check.
        // Binding happens only once all three checks pass.
        if (!marshmallowPermission.checkPermissionForReadStorage())
            marshmallowPermission.requestPermissionForReadStorage();
        else if (!marshmallowPermission.checkPermissionForRecord())
            marshmallowPermission.requestPermissionForRecord();
        else if (!marshmallowPermission.checkPermissionForModifyAudio())
            marshmallowPermission.requestPermissionForModifyAudio();
        else if (!isBound) {
            Intent intent = new Intent(this, MusicService.class);
            // The service is started as well as bound, so it keeps running after this activity
            // unbinds.
            startService(intent);
            // Storing the result here means later resumes skip this branch. Without that they
            // would bind again and start another self-reposting Updater, which would double the
            // polling.
            isBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            // The first view refresh waits 1000 ms to give the binding time to connect. After
            // that, Updater reposts itself every 200 ms.
            updateHandler.postDelayed(new Updater(), 1000);
        }

    }

    /**
     * Compares class names against every entry the ActivityManager reports as running. It returns
     * false when nothing matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to MusicService, cast the IBinder and get the service instance
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            // Replaces the MusicService object created in onCreate with the running, bound
            // instance. From then on, every listener and Updater works on the service that plays
            // the audio.
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // After a disconnect, playpauseListener and onProgressChanged do nothing, because they
            // check musicService for null.
            musicService = null;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when the service is still listed as running and MusicService.bound says a
        // binding exists.
        if (isMyServiceRunning(MusicService.class) && MusicService.bound) {
            unbindService(mConnection);
        }
        // Drops the pending Updater post so the 200 ms loop stops touching views after the
        // activity is destroyed.
        updateHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Each run mirrors the service into the drawer. Song image, titles and album art are reloaded
     * on every tick, not only when the song changes.
     */
    private class Updater implements Runnable {
        @Override
        public void run() {

            if (musicService.mp != null) {
                int position;
                // This branch runs once after a restore. It seeks the player to the saved
                // "song_progress" and clears isPrefs, so later ticks read the live position from
                // the service.
                if (isPrefs) {
                    position = getApplicationContext().getSharedPreferences("music_pref", MODE_PRIVATE).getInt("song_progress", 0);
                    musicService.setPosition(position);
                    musicService.mp.seekTo(position);
                    isPrefs = false;
                } else
                    position = musicService.getPosition();
                int duration = musicService.mp.getDuration();
                textViewCurrentDuration.setText(MusicFile.formatDuration(position));
                textViewTotalDuration.setText(MusicFile.formatDuration(duration));
                // The duration is set as the SeekBar maximum so that progress values are plain
                // milliseconds. For example, 60000 ms into a 240000 ms song fills a quarter of the
                // bar.
                songProgress.setMax(duration);
                songProgress.setProgress(position);

                String image_uri = MusicService.arrayListSong.get(musicService.i).getImageUri();
                // An IllegalArgumentException from Picasso is swallowed, so a bad image URI does
                // not stop this tick from updating the rest of the views.
                try {
                    Picasso.with(MusicActivity.this).load(image_uri).placeholder(R.drawable.thumb512).error(R.drawable.thumb512).fit().centerCrop().into(large_image);
                } catch (IllegalArgumentException e) {

                }
                textViewSongTitle.setText(MusicFile.song_name);
                textViewArtists.setText(MusicFile.artist_name);
                imageViewAlbmart.setImageBitmap(MusicFile.bmp);

                // Both play icons follow the service state. Any state not listed here leaves the
                // icons as they are.
                switch (musicService.mState) {
                    case Stopped:
                    case Paused:
                        play.setImageResource(R.drawable.play);
                        imageViewHandlePlay.setImageResource(R.drawable.play);
                        break;

                    case Preparing:
                    case Playing:

                        // pause button should be shown here, since playback
                        // is either playing or being prepared to play
                        play.setImageResource(R.drawable.pause);
                        imageViewHandlePlay.setImageResource(R.drawable.pause);
                        break;
                }
            }

            // Reposts itself whether or not a player exists. The loop ends only when onDestroy
            // clears updateHandler.
            updateHandler.postDelayed(this, 200);

        }

    }

    @Override
    public void onClick(View view) {
        // The handle button and the main play button share one action. Repeat and shuffle first
        // show the interstitial if it is ready, then clear the other mode and toggle their own.
        // For example, with shuffle on, tapping repeat turns shuffle off and repeat on.
        switch (view.getId()) {
            case R.id.imageViewHandlePlay:
                playpauseListener();
                break;
            case R.id.imageViewPlay:
                playpauseListener();
                break;
            case R.id.imageViewPrev:
                prevListener();
                break;
            case R.id.imageViewNext:
                nextListener();
                break;
            case R.id.imageViewRepeate:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (isShuffle) {
                    isShuffle = false;
                    shuffle.setImageResource(R.drawable.shuffle_off);

                }

                if (isRepeate) {
                    isRepeate = false;
                    repeate.setImageResource(R.drawable.repeate_off);
                } else {
                    isRepeate = true;
                    repeate.setImageResource(R.drawable.repeate);
                }
                break;
            case R.id.imageViewShuffle:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (isRepeate) {
                    isRepeate = false;
                    repeate.setImageResource(R.drawable.repeate_off);
                }

                if (isShuffle) {
                    isShuffle = false;
                    shuffle.setImageResource(R.drawable.shuffle_off);
                } else {
                    isShuffle = true;
                    shuffle.setImageResource(R.drawable.shuffle);
                }
                break;
        }
    }

    /**
     * If a player already exists, the call toggles it. If not, the song at the current index is
     * copied into MusicFile and played from the start. Nothing happens until the service and its
     * id_array exist.
     */
    private void playpauseListener() {
        if (musicService != null && musicService.id_array != null) {
            if (musicService.mp != null) {
                musicService.processPlayPauseRequest();
            } else {
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
                musicService.processPlayNowRequest();
            }
        }
    }

    private void nextListener() {
        if (musicService.id_array != null && musicService.id_array.length != 0) {
            // The branches are checked in order. Shuffle picks a random index from 0 up to
            // length-1, which may be the current one, but only while i is not the last index; at
            // the last index, shuffle falls through to the other branches. Repeat keeps i
            // unchanged. Otherwise i moves forward and wraps. For example, with 5 songs and i = 4
            // it becomes 0.
            if (isShuffle && musicService.i < musicService.id_array.length - 1) {
                Random rand = new Random();
                musicService.i = rand.nextInt(musicService.id_array.length);
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            } else if (isRepeate) {
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            } else if (musicService.i < musicService.id_array.length - 1) {
                musicService.i = musicService.i + 1;
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];

            } else {
                musicService.i = 0;
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];

            }
            if (musicService != null)
                musicService.processPlayNowRequest();
        }
    }

    /**
     * This mirrors nextListener, moving backwards and wrapping from index 0 to the last index. For
     * example, with 5 songs i goes from 0 to 4. The wrap uses songs_array's length, so songs_array
     * and id_array must have the same length.
     */
    private void prevListener() {
        if (musicService.id_array != null && musicService.id_array.length != 0) {
            if (isShuffle && musicService.i < musicService.id_array.length - 1) {
                Random rand = new Random();
                musicService.i = rand.nextInt(musicService.id_array.length);
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            } else if (isRepeate) {
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            } else if (musicService.i > 0) {
                musicService.i = musicService.i - 1;
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            } else {
                musicService.i = MusicService.songs_array.length - 1;
                MusicFile.id = musicService.id_array[musicService.i];
                MusicFile.song_name = MusicService.songs_array[musicService.i];
                MusicFile.artist_name = MusicService.artist_array[musicService.i];
            }
            if (musicService != null)
                musicService.processPlayNowRequest();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move the service position. The Updater's own setProgress calls
        // arrive with fromUser false, so they do not seek the player again.
        if (fromUser && musicService != null) {
            musicService.setPosition(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void playSong(int position) {
        // Sets the shared index and MusicFile fields from the service arrays, then starts
        // playback. Illegal-argument, illegal-state and null-pointer exceptions are printed and
        // ignored.
        try {
            musicService.i = position;
            MusicFile.id = musicService.id_array[position];
            Log.e("MusicFile.id ", "" + MusicFile.id);
            MusicFile.song_name = MusicService.songs_array[position];
            MusicFile.artist_name = MusicService.artist_array[position];

            if (musicService != null) {
                musicService.processPlayNowRequest();
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        marshmallowPermission = new MarshmallowPermission(this);
        // This gives musicService a value before the binding connects. onServiceConnected later
        // swaps in the bound instance.
        musicService = new MusicService();
        initViews();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Tabs and restore wait until the service reports its song list is loaded.
                        // Each miss tries again 100 ms later.
                        if (MusicService.isloaded) {
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);
                            setupTabIcons();

                            // Restore the last saved song and its progress
                            // The id was saved as an int in onBackPressed; it is widened back to
                            // long here to compare against getId().
                            long song_id = getApplicationContext().getSharedPreferences("music_pref", MODE_PRIVATE).getInt("song_id", 0);
                            // A linear search for the saved id. The first match sets the index,
                            // shows the saved title, artist, progress and duration, and loads both
                            // images. The break then ends the search. If no song matches, nothing
                            // is restored.
                            for (int idx = 0; idx < MusicService.arrayListSong.size(); ++idx) {
                                if (song_id == MusicService.arrayListSong.get(idx).getId()) {
                                    try {
                                        musicService.i = idx;
                                        MusicFile.song_name = MusicService.songs_array[musicService.i];
                                        MusicFile.artist_name = MusicService.artist_array[musicService.i];
                                        textViewSongTitle.setText(MusicFile.song_name);
                                        textViewArtists.setText(MusicFile.artist_name);
                                        int position = getApplicationContext().getSharedPreferences("music_pref", MODE_PRIVATE).getInt("song_progress", 0), duration = getApplicationContext().getSharedPreferences("music_pref", MODE_PRIVATE).getInt("song_duration", 0);
                                        musicService.setPosition(position);
                                        textViewCurrentDuration.setText(MusicFile.formatDuration(position));
                                        textViewTotalDuration.setText(MusicFile.formatDuration(duration));
                                        songProgress.setMax(duration);
                                        songProgress.setProgress(position);

                                        String image_uri = MusicService.arrayListSong.get(musicService.i).getImageUri();
                                        Picasso.with(MusicActivity.this).load(image_uri).placeholder(R.drawable.thumb512).error(R.drawable.thumb512).fit().centerCrop().into(large_image);
                                        Picasso.with(MusicActivity.this).load(image_uri).placeholder(R.drawable.thum128).error(R.drawable.thum128).fit().centerCrop().into(imageViewAlbmart);
                                        // Tells the next Updater tick to seek the player to the
                                        // saved progress, not read the position from the service.
                                        isPrefs = true;
                                    } catch (IllegalArgumentException e) {
                                    } catch (NullPointerException e) {

                                    }
                                    break;
                                }
                            }

                            // Ends the polling, because a runnable is reposted only in the else
                            // branch.
                            handler.removeCallbacks(runnable);
                        } else {
                            handler.postDelayed(runnable, 100);
                        }
                    }
                });
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Tab indexes 0 to 2 must follow the order in which setupViewPager adds the Album, Songs and
     * Equalizer fragments. getTabAt returns null if fewer tabs exist.
     */
    private void setupTabIcons() {
        TextView tabAlbum = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabAlbum.setText("Albums");

        tabLayout.getTabAt(0).setCustomView(tabAlbum);

        TextView tabAllSong = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabAllSong.setText("Songs");

        tabLayout.getTabAt(1).setCustomView(tabAllSong);

        TextView tabEqualizer = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabEqualizer.setText("Equalizer");
        tabLayout.getTabAt(2).setCustomView(tabEqualizer);
    }

    /**
     * The adapter's order decides tab positions, and setupTabIcons depends on that order. The
     * equalizer fragment is also stored in the static field so it can be reached outside the
     * pager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ArtistsFragment artistsFragment = new ArtistsFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AlbumFragment(), "Album");
        adapter.addFrag(new SongsFragment(), "Songs");
        equalizerFragment = (EqualizerFragment) Fragment.instantiate(this, EqualizerFragment.class.getName());
        adapter.addFrag(equalizerFragment, "Equalizer");
        viewPager.setAdapter(adapter);
    }

    /**
     * Created when the activity is constructed on the main thread, so Updater runs there and can
     * touch the views directly.
     */
    private Handler updateHandler = new Handler();
}
