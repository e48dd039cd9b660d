/*
 * Robolectric tests of the library views over the stub music folder: the album list, one album's
 * song page with playback and back navigation, the full song list with its row fields, player bar,
 * icons and notification, and an artist list added by hand. Each test launches a fresh activity
 * first. assertPlaying checks three things together: the title reached the shared MusicFile state,
 * the service is Playing, and the service's current index names that title in its title array.
 */
package com.zenretec.musicplayerequalizer;

import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.fragments.ArtistsFragment;
import com.zenretec.musicplayerequalizer.services.MusicFile;
import com.zenretec.musicplayerequalizer.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private MusicActivity activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch(new File("stubs/music")).get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Drains the looper first so work posted by playSong has run before the checks.
     */
    private void assertPlaying(String title) {
        ShadowLooper.idleMainLooper();
        assertEquals(title, MusicFile.song_name);
        assertEquals(MusicService.State.Playing, Start.service.mState);
        // Ties the service's index to the title, so a row mapped to the wrong list index fails
        // here.
        assertEquals(title, MusicService.songs_array[Start.service.i]);
    }

    @Test
    public void albumsTabShowsEveryAlbumWithArt() {
        RecyclerView albums = activity.findViewById(R.id.recyclerViewAlbum);
        // getChildCount counts the laid-out rows, which here are all the albums of the stub
        // folder.
        assertEquals(2, albums.getChildCount());
        assertEquals("Harbour Songs", text(albums.getChildAt(0), R.id.textViewAlbumName));
        assertEquals("Open Fields", text(albums.getChildAt(1), R.id.textViewAlbumName));
        assertNotNull(((ImageView) albums.getChildAt(1).findViewById(R.id.imageViewAlbum)).getDrawable());
    }

    @Test
    public void anAlbumShowsItsNumberedSongsPlaysOneAndBackReturnsToTheAlbums() {
        RecyclerView albums = activity.findViewById(R.id.recyclerViewAlbum);
        // Opens the second album; the idle runs the fragment transaction the click starts.
        albums.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Open Fields", text(activity.findViewById(R.id.frame_container), R.id.textViewAlbumName));
        ListView songs = activity.findViewById(R.id.listViewAlbumSongs);
        assertEquals(2, songs.getChildCount());
        String[] titles = {text(songs.getChildAt(0), R.id.song_name), text(songs.getChildAt(1), R.id.song_name)};
        // Sorted, because these checks don't fix the order of songs within an album.
        Arrays.sort(titles);
        assertEquals("[Blue River, field_recording]", Arrays.toString(titles));
        // Rows are numbered from 1 by position, each with a trailing dot.
        assertEquals("1.", text(songs.getChildAt(0), R.id.textViewCount));
        assertEquals("2.", text(songs.getChildAt(1), R.id.textViewCount));

        String second = text(songs.getChildAt(1), R.id.song_name);
        // The second row must play its song's index in the full list, not the row position 1.
        shadowOf(songs).performItemClick(1);
        assertPlaying(second);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back pops the album page off the stack, so its song list is gone from the hierarchy.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(activity.findViewById(R.id.listViewAlbumSongs));
    }

    @Test
    public void songsTabShowsEverySongAndPlaysTheTappedOne() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ListView songs = activity.findViewById(R.id.listViewSongs);
        assertEquals(4, songs.getChildCount());
        // Finds the row by the title's index in the service's array, which relies on the list and
        // that array sharing one order.
        int night = Arrays.asList(MusicService.songs_array).indexOf("Night Drive");
        View row = songs.getChildAt(night);
        assertEquals("Night Drive", text(row, R.id.song_name));
        assertEquals("Ana Ribeiro", text(row, R.id.artist));
        // The stub track lasts about 4 s and is shown as minutes:seconds.
        assertEquals("0:04", text(row, R.id.song_durr));
        assertNotNull(((ImageView) row.findViewById(R.id.album_art)).getDrawable());

        shadowOf(songs).performItemClick(night);
        assertPlaying("Night Drive");
        // A further second of looper time lets delayed updates reach the player bar and icons.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Night Drive", ((TextView) activity.findViewById(R.id.textViewSongTitle)).getText().toString());
        assertEquals("Ana Ribeiro", ((TextView) activity.findViewById(R.id.textViewArtists)).getText().toString());
        // Both the bar's play button and the drawer handle's button must switch to the pause icon.
        assertEquals(R.drawable.pause, shadowOf(((ImageView) activity.findViewById(R.id.imageViewPlay)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pause, shadowOf(((ImageView) activity.findViewById(R.id.imageViewHandlePlay)).getDrawable()).getCreatedFromResId());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 carries the title as its text.
        assertEquals("Night Drive", shadowOf(notifications).getNotification(1).extras.getString("android.text"));
    }

    @Test
    public void artistsListShowsEveryArtist() {
        // No tab holds ArtistsFragment, so it is added straight into the frame container and
        // committed at once.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new ArtistsFragment()).commitNow();
        RecyclerView artists = activity.findViewById(R.id.recyclerViewArtists);
        // Idling lets the RecyclerView lay out its rows before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, artists.getChildCount());
        assertEquals("Ana Ribeiro", text(artists.getChildAt(0), R.id.textViewAlbumName));
        assertEquals("Tom Hale", text(artists.getChildAt(1), R.id.textViewAlbumName));
        assertNotNull(((ImageView) artists.getChildAt(0).findViewById(R.id.imageViewAlbum)).getDrawable());
    }
}
