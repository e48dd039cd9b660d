/*
 * Robolectric tests of playback through MusicActivity and its MusicService. They cover play and
 * pause from both buttons, pausing during preparation, a file that always errors, the time labels
 * and seek bar, wrap-around next and previous, and the repeat and shuffle toggles. They also cover
 * moving on or repeating when a song ends, back handling, resuming a saved position on a later
 * launch, and audio focus and notification handling. Each test clears the static repeat and
 * shuffle flags, launches over the stub folder and keeps the controller, activity and service, and
 * the helpers advance the main looper's clock so timed and posted work happens.
 */
package com.zenretec.musicplayerequalizer;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.customviews.CustomSlidingDrawer;
import com.zenretec.musicplayerequalizer.services.MusicFile;
import com.zenretec.musicplayerequalizer.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<MusicActivity> controller;
    private MusicActivity activity;
    private MusicService service;

    @Before
    public void launch() throws Exception {
        // These flags are static and survive between tests, so they are cleared before each
        // launch.
        MusicActivity.isRepeate = false;
        MusicActivity.isShuffle = false;
        controller = Start.launch(new File("stubs/music"));
        activity = controller.get();
        service = Start.service;
    }

    /**
     * Advances the main looper's clock, running every main-thread task that falls due within that
     * time.
     */
    private static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Each click is followed by 100 ms of looper time so the work it posts has run.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        run(100);
    }

    /**
     * Plays by title so a test doesn't depend on the order songs load in; returns the index it
     * used.
     */
    private int play(String title) {
        int index = Arrays.asList(MusicService.songs_array).indexOf(title);
        activity.playSong(index);
        run(100);
        return index;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger's tap at the middle of the view, dispatched to the window as the screen does. */
    private void tap(View view) {
        // The window location plus half the size gives the view's centre; dispatching to the decor
        // view sends the touch through the drawer's interception as a real touch would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A full second lets any drawer movement and click work finish.
        run(1000);
    }

    @Test
    public void firstPlayPlaysTheCurrentSongAndTheHandleButtonPausesIt() {
        // The first play, with no song chosen yet, starts the song at the service's current index.
        click(R.id.imageViewPlay);
        assertEquals(MusicService.State.Playing, service.mState);
        assertTrue(service.mp.isPlaying());
        assertEquals(MusicService.songs_array[service.i], MusicFile.song_name);
        // The data source must be the content uri built from the current song's id.
        assertEquals(DataSource.toDataSource(activity, new MusicFile(service.id_array[service.i]).getUri()),
                shadowOf(service.mp).getDataSource());

        CustomSlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
        // A tap on the handle's play button pauses playback and leaves the drawer closed, because
        // the drawer doesn't take touches that start on that button.
        tap(activity.findViewById(R.id.imageViewHandlePlay));
        assertEquals(MusicService.State.Paused, service.mState);
        assertFalse(drawer.isOpened());
        assertEquals(R.drawable.play, icon(R.id.imageViewHandlePlay));

        // A tap elsewhere on the handle opens the drawer and leaves playback paused.
        tap(activity.findViewById(R.id.textViewSongTitle));
        assertTrue(drawer.isOpened());
        assertEquals(MusicService.State.Paused, service.mState);
    }

    @Test
    public void pausingWhileTheSongPreparesKeepsItPaused() {
        // The play click comes before any looper time passes, so the song is still preparing when
        // the button acts as pause.
        activity.playSong(0);
        click(R.id.imageViewPlay);
        assertEquals(MusicService.State.Paused, service.mState);
        // Preparation finishes during the click's 100 ms, yet the player must stay stopped.
        assertFalse(service.mp.isPlaying());
    }

    @Test
    public void aSongThatAlwaysFailsStopsInsteadOfRetrying() {
        // Shadow media info for a track 2000 ms long that takes 100 ms to prepare, with an error
        // scheduled 1 ms into playback.
        ShadowMediaPlayer.MediaInfo corrupt = new ShadowMediaPlayer.MediaInfo(2000, 100);
        corrupt.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        // Registered for song 0's content uri, so every attempt to play that song hits the error.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, new MusicFile(service.id_array[0]).getUri()), corrupt);
        activity.playSong(0);
        run(1000);
        // After a second the service has stopped instead of trying the song again.
        assertEquals(MusicService.State.Stopped, service.mState);
    }

    @Test
    public void timeLabelsAndBarFollowPlaybackAndDraggingSeeks() {
        play("Night Drive");
        // After 1.5 s the current label truncates to 0:01, and the 4 s track's total shows 0:04.
        run(1500);
        assertEquals("0:01", text(R.id.textViewCurrentDuration));
        assertEquals("0:04", text(R.id.textViewTotalDuration));
        SeekBar bar = activity.findViewById(R.id.song_progress);
        assertEquals(4000, bar.getMax());
        // The bar's max is the duration in ms, and its progress follows the service's position
        // within 200 ms.
        assertEquals(service.getPosition(), bar.getProgress(), 200);

        // Calls the listener directly with fromUser true, as a drag would, and the service then
        // seeks to that millisecond.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3000, true);
        run(10);
        // The 20 ms tolerance allows for the 10 ms of playback after the seek.
        assertEquals(3000, service.getPosition(), 20);
    }

    @Test
    public void nextAndPreviousWrapAround() {
        int last = MusicService.songs_array.length - 1;
        activity.playSong(last);
        // Next from the last index wraps to 0, and previous from 0 wraps back to the last index.
        click(R.id.imageViewNext);
        assertEquals(0, service.i);
        assertEquals(MusicService.songs_array[0], MusicFile.song_name);
        click(R.id.imageViewPrev);
        assertEquals(last, service.i);
        assertEquals(MusicService.songs_array[last], MusicFile.song_name);
        // Stepping between songs keeps the player playing.
        assertEquals(MusicService.State.Playing, service.mState);
    }

    @Test
    public void repeatAndShuffleToggleExclusivelyWithTheirIconsWhileNoAdShows() {
        // Turning repeat on shows the lit repeat icon.
        click(R.id.imageViewRepeate);
        assertTrue(MusicActivity.isRepeate);
        assertEquals(R.drawable.repeate, icon(R.id.imageViewRepeate));
        // Turning shuffle on turns repeat off and switches both icons, so only one mode is on at a
        // time.
        click(R.id.imageViewShuffle);
        assertTrue(MusicActivity.isShuffle);
        assertFalse(MusicActivity.isRepeate);
        assertEquals(R.drawable.shuffle, icon(R.id.imageViewShuffle));
        assertEquals(R.drawable.repeate_off, icon(R.id.imageViewRepeate));
        click(R.id.imageViewShuffle);
        assertFalse(MusicActivity.isShuffle);
        assertEquals(R.drawable.shuffle_off, icon(R.id.imageViewShuffle));

        // The ad view stays hidden throughout.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void anEndedSongMovesOnOrRepeats() {
        // 2.1 s is past the end of this track, so playback has moved on to the next index.
        int first = play("Blue River");
        run(2100);
        assertEquals(first + 1, service.i);
        assertEquals(MusicService.State.Playing, service.mState);

        // With repeat on, the end of a song restarts the same index.
        click(R.id.imageViewRepeate);
        int now = service.i;
        // Runs the song's full duration plus 100 ms so its end has passed.
        run(MusicService.arrayListSong.get(now).getDuration() + 100);
        assertEquals(now, service.i);
        assertTrue(service.mp.isPlaying());
    }

    @Test
    public void backClosesTheDrawerThenGoesHomeWhilePlaying() {
        CustomSlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
        // With the drawer open, back only closes the drawer.
        drawer.open();
        activity.onBackPressed();
        assertFalse(drawer.isOpened());

        play("Night Drive");
        // While a song plays, back opens the home screen instead of finishing, so playback
        // continues.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWhilePausedSavesTheSongAndTheNextLaunchResumesIt() throws Exception {
        // Plays for 1.5 s and then pauses, so there is a position to save.
        play("Night Drive");
        run(1500);
        click(R.id.imageViewPlay);
        int saved = service.getPosition();
        // While paused, back finishes the activity and stores the position and duration in the
        // music_pref preferences.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("music_pref", Context.MODE_PRIVATE);
        assertEquals(saved, prefs.getInt("song_progress", -1));
        // The stub track's duration is 4000 ms.
        assertEquals(4000, prefs.getInt("song_duration", -1));
        // Destroys the activity while the service keeps running.
        controller.pause().stop().destroy();
        // The closed screen is no longer updated.
        String shown = text(R.id.textViewCurrentDuration);
        // The service's position moves and the looper runs, yet the closed screen's label must not
        // change.
        service.setPosition(0);
        run(500);
        assertEquals(shown, text(R.id.textViewCurrentDuration));

        // The started service is still running when the app is launched again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, MusicService.class);
        // Makes the activity manager report MusicService as running, so the next launch finds an
        // already-running service.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        activity = Start.launch(new File("stubs/music")).get();
        service = Start.service;
        assertEquals("Night Drive", text(R.id.textViewSongTitle));
        assertEquals("Ana Ribeiro", text(R.id.textViewArtists));
        // The new screen shows the saved position before anything plays.
        assertEquals(MusicFile.formatDuration(saved), text(R.id.textViewCurrentDuration));
        assertEquals("0:04", text(R.id.textViewTotalDuration));
        click(R.id.imageViewPlay);
        run(1000);
        assertEquals("Night Drive", MusicFile.song_name);
        // Play continues from the saved position rather than from the start.
        assertTrue(service.getPosition() >= saved);
    }

    @Test
    public void focusLossPausesAndGainResumesAndRemovingTheTaskRemovesTheNotification() {
        play("Night Drive");
        AudioManager audio = (AudioManager) service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener the service passed in its most recent focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A loss that allows ducking keeps the song playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(service.mp.isPlaying());
        // A full loss pauses the player but leaves the service's state as Playing, so the next
        // gain resumes playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.mp.isPlaying());
        assertEquals(MusicService.State.Playing, service.mState);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.mp.isPlaying());

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Removing the task cancels the single playback notification.
        service.onTaskRemoved(null);
        assertEquals(0, shadowOf(notifications).size());
    }
}
