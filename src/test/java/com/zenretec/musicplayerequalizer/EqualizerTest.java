/*
 * Robolectric tests of the Equalizer tab. Before each test the static equalizer's five bands are
 * reset to known levels, the activity is launched over the stub library, and the third tab is
 * selected and the looper drained so its views exist. The tests check that the bars map a level to
 * progress with a 1500 offset on a 0–3000 range, that dragging an upright bar changes its band,
 * and that a preset picked from the popup updates the bands, the bars and the shown name.
 */
package com.zenretec.musicplayerequalizer;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.fragments.EqualizerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    /**
     * Distinct per band, so a mix-up between bars shows; all lie inside the ±1500 range the bars
     * cover.
     */
    private static final short[] LEVELS = {-600, -300, 0, 300, 600};
    private static final int[] BARS = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5};
    private MusicActivity activity;

    @Before
    public void openTheEqualizerTab() throws Exception {
        // The effect is static and outlives a test: each test starts from these levels.
        for (short band = 0; band < 5; band++) {
            // Set before launch so the fragment finds these levels when it builds its bars.
            EqualizerFragment.mEqualizer.setBandLevel(band, LEVELS[band]);
        }
        activity = Start.launch(new File("stubs/music")).get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Runs the pending tab change so the Equalizer fragment's views exist before any lookup.
        ShadowLooper.idleMainLooper();
    }

    private SeekBar bar(int band) {
        return activity.findViewById(BARS[band]);
    }

    @Test
    public void bandsAreLabelledByFrequencyAndOpenAtTheirLevelsLeavingThem() {
        int[] labels = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};
        String[] expected = {"60 Hz", "230 Hz", "910 Hz", "3 Khz", "14 Khz"};
        for (int band = 0; band < 5; band++) {
            assertEquals(expected[band], ((TextView) activity.findViewById(labels[band])).getText().toString());
            assertEquals(3000, bar(band).getMax());
            // Progress is level + 1500, so -600 shows as 900 and 600 as 2100.
            assertEquals(LEVELS[band] + 1500, bar(band).getProgress());
            assertEquals(LEVELS[band], EqualizerFragment.mEqualizer.getBandLevel((short) band));
        }
    }

    @Test
    public void draggingABarUpRaisesItsBand() {
        SeekBar bar = bar(2);
        assertTrue(bar.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // The middle of the bar's height maps to progress 1500, which is level 0 on a 3000 max.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, bar.getHeight() / 4f, 0));
        // A quarter of the height from the top gives 3000 - 3000/4 = 2250; the tolerance covers
        // pixel rounding.
        assertEquals(2250, bar.getProgress(), 30);
        // 2250 - 1500 = 750 has reached the effect, so bar changes are pushed to the band during
        // the drag.
        assertEquals(750, EqualizerFragment.mEqualizer.getBandLevel((short) 2), 30);
    }

    @Test
    public void aPresetFromTheListIsAppliedShownAndMovesTheBars() {
        TextView presetName = activity.findViewById(R.id.textViewPresetName);
        presetName.performClick();
        // The preset list opens as a popup window, which is found through the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView presets = (ListView) popup.getContentView();
        // Ten presets are expected, with Rock as the last one.
        assertEquals(10, presets.getAdapter().getCount());
        assertEquals("Rock", presets.getAdapter().getItem(9));

        // Clicking the row goes through the list's item-click listener, as a finger tap would.
        shadowOf(presets).performItemClick(9);
        assertEquals("Rock", presetName.getText().toString());
        // The expected Rock levels; each bar must show its level plus 1500.
        int[] rock = {500, 300, -100, 300, 500};
        for (int band = 0; band < 5; band++) {
            assertEquals(rock[band], EqualizerFragment.mEqualizer.getBandLevel((short) band));
            assertEquals(rock[band] + 1500, bar(band).getProgress());
        }
    }
}
