// Stand-in for the device's equalizer effect: a shadow of android.media.audiofx.Equalizer with five
// bands (60 Hz, 230 Hz, 910 Hz, 3.6 kHz, 14 kHz), levels from -1500 to 1500 mB that start at 0 and
// keep what is set, and ten presets in the order Normal, Classical, Dance, Flat, Folk, Heavy Metal,
// Hip Hop, Jazz, Pop, Rock.
package standin;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    private static final short[][] PRESETS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};

    private final short[] levels = new short[5];

    @Implementation
    protected short getNumberOfBands() {
        return (short) levels.length;
    }

    @Implementation
    protected short[] getBandLevelRange() {
        return new short[]{-1500, 1500};
    }

    @Implementation
    protected int getCenterFreq(short band) {
        // A band or preset outside the arrays throws ArrayIndexOutOfBoundsException here and
        // below, where Equalizer throws IllegalArgumentException.
        return CENTER_FREQUENCIES[band];
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        levels[band] = level;
    }

    @Implementation
    protected void usePreset(short preset) {
        System.arraycopy(PRESETS[preset], 0, levels, 0, levels.length);
    }
}
