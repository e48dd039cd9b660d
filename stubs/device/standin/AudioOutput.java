// Stand-in for the device's audio output: Robolectric's MediaPlayer is told each song's real
// duration, as the media store stand-in read it from the song's file, so that playback prepares,
// runs and ends with the clock.
package standin;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioOutput {
    public static void install(Context context) {
        Cursor songs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DURATION}, null, null, null);
        while (songs.moveToNext()) {
            DataSource source = DataSource.toDataSource(context,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.getLong(0)));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(songs.getInt(1), 0));
        }
        songs.close();
    }
}
