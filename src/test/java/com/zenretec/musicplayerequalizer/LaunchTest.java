/*
 * Robolectric tests of startup. One test launches over the stub music folder and checks that the
 * music service starts, the three tabs carry custom title views in order, and the library holds
 * four songs in two albums. Another drives a fresh activity through pause and resume, granting one
 * permission per round, to show that permissions are asked for one at a time in a fixed order and
 * the service starts only after the last one. A third launches over an empty folder, where the
 * lists are empty and the player buttons create no media player.
 */
package com.zenretec.musicplayerequalizer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.services.MusicService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A fresh empty directory for each test, used as a library with no music.
     */
    @Rule
    public TemporaryFolder emptyFolder = new TemporaryFolder();

    @Test
    public void launchStartsTheServiceAndShowsTheTabsOverTheLibrary() throws Exception {
        MusicActivity activity = Start.launch(new File("stubs/music")).get();

        // Reads the first queued service start from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Albums", "Songs", "Equalizer"};
        for (int i = 0; i < titles.length; i++) {
            // The tabs use custom views, so each title is read from that view rather than from the
            // tab's own text.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText());
        }
        assertEquals(4, MusicService.arrayListSong.size());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerViewAlbum)).getAdapter().getItemCount());
    }

    @Test
    public void asksOnePermissionPerResumeAndStartsTheServiceOnlyOnceAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the activity through create, start and resume with nothing granted, so the
        // first request has already been made when the loop begins.
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        String[] inTurn = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS};
        for (String permission : inTurn) {
            assertEquals(permission, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
            // Nothing may start while any permission is still missing.
            assertNull(shadowOf(app).getNextStartedService());
            shadowOf(app).grantPermissions(permission);
            // Pausing and resuming makes the activity check again and ask for the next missing
            // permission.
            controller.pause().resume();
        }
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anEmptyLibraryShowsEmptyListsAndThePlayerControlsDoNothing() throws Exception {
        MusicActivity activity = Start.launch(emptyFolder.getRoot()).get();

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerViewAlbum)).getAdapter().getItemCount());
        assertEquals(0, MusicService.arrayListSong.size());
        // With no songs, play, next and previous must not create a player, which the null mp
        // confirms.
        activity.findViewById(R.id.imageViewPlay).performClick();
        activity.findViewById(R.id.imageViewNext).performClick();
        activity.findViewById(R.id.imageViewPrev).performClick();
        assertNull(Start.service.mp);
    }
}
