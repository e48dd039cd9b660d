/*
 * Checks formatDuration at 0, just under 10 s (the milliseconds are dropped, giving 0:09) and 65 s
 * (1 minute and a padded 05).
 */
package com.zenretec.musicplayerequalizer;

import com.zenretec.musicplayerequalizer.services.MusicFile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MusicFileTest {
    @Test
    public void formatDurationGivesMinutesAndTwoDigitSeconds() {
        assertEquals("0:00", MusicFile.formatDuration(0));
        assertEquals("0:09", MusicFile.formatDuration(9999));
        assertEquals("1:05", MusicFile.formatDuration(65000));
    }
}
