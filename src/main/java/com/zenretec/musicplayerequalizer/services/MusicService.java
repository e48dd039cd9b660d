package com.zenretec.musicplayerequalizer.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.modelclasses.Album;
import com.zenretec.musicplayerequalizer.modelclasses.Artists;
import com.zenretec.musicplayerequalizer.modelclasses.Song;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MusicFocusable {

    static final String TAG = "Music Player";

    public MediaPlayer mp = null;

    MusicFocusHelper musicFocusHelper = null;
    public int i = 0;
    public int s=0;

    public static boolean bound = false;
    public static ArrayList<String> songlist;
    public static String[] songs_array;
    public static String[] artist_array;

    public static String[] album;
    public static ArrayList<Artists> artistsArrayList;
    public static ArrayList<Album> albumArrayList;
    public static boolean isloaded = false;
    public static ArrayList<Song> arrayListSong;
    public Long[] id_array;
    public Long[] albmidlong;
    public Long[] durr;
    public ArrayList<String> songs;
    public ArrayList<Long> sngid;
    public Song song;
    Integer[] song_count;
    InputStream in;
    LayoutInflater inflater;
    View view;

    public enum State {
        Stopped,    // media player is stopped and not prepared to play
        Preparing,    // media player is preparing...
        Playing,    // playback active (media player ready!). (but the media player may actually be
        // paused in this state if we don't have audio focus. But we stay in this state
        // so that we know we have to resume playback once we get focus back)
        Paused        // playback paused (media player ready!)
    };

    public State mState = State.Stopped;

    boolean mStartPlayingAfterRetrieve = false;
    Uri mWhatToPlayAfterRetrieve = null;

    enum PauseReason {
        UserRequest,
        FocusLoss
    }
    PauseReason mPauseReason = PauseReason.UserRequest;

    // do we have audio focus?
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but may keep playing ("ducking")
        Focused           // we have full audio focus
    }
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;




    public final float DUCK_VOLUME = 1.0f; // volume used while ducking
    final int NOTIFICATION_ID = 1;
    Notification mNotification = null;


    @Override
    public void onCreate() {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new MusicService.LoadSongName().execute();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            musicFocusHelper = new MusicFocusHelper(getApplicationContext(), this);
        } else {
            // no focus feature, so we always "have" audio focus
            mAudioFocus = AudioFocus.Focused;
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // If the system kills the service it is not recreated automatically.
        return START_NOT_STICKY;
    }


    public void processPlayPauseRequest() {
        switch (mState) {
            // From Stopped, playback starts at whatever MusicFile.id currently holds.
            case Stopped:

                tryToGetAudioFocus();
                playNextSong();

                break;

            case Paused:


                tryToGetAudioFocus();

                mState = State.Playing;
                setUpAsForeground(null);
                configAndStartMediaPlayer();


                break;

            case Playing:
            case Preparing:
                mState = State.Paused;
                if (mp.isPlaying())
                    mp.pause();

                setUpAsForeground(null);
                // Passing false keeps the prepared player so Paused can resume without
                // re-preparing.
                relaxResources(false);    // while paused, we don't need to release everything

                giveUpAudioFocus();
                break;
        }


    }


    public void processPlayNowRequest() {
        tryToGetAudioFocus();
        playNextSong();

    }

    public void setPosition(int pos){
        // A seek while no player exists is dropped silently; pos is in milliseconds.
        if(mp !=null) {

            mp.seekTo(pos);
        }
    }




    // stops acting as a foreground service (No longer playing in background).
    // If releaseMediaPlayer is true, releases the MediaPlayer and cleans up.
    // Needs an updated notification to display while the service is paused.
    void relaxResources(boolean releaseMediaPlayer) {
        // stop being a foreground service (remove the notification)
        stopForeground(true);

        // stop and release the MediaPlayer, if requested
        if (releaseMediaPlayer && mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    void giveUpAudioFocus() {
        // The state drops only if abandoning actually succeeded; otherwise it still reads Focused.
        if (mAudioFocus == AudioFocus.Focused && musicFocusHelper != null && musicFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }


    // Reconfigures MediaPlayer according to audio focus settings and starts/restarts it.
    // If we don't have focus and can't duck, it leaves the MediaPlayer paused; otherwise
    // it sets the volume and starts playback. This method assumes mp != null, so if you
    // are calling it, you have to do so from a context where you are sure this is the case.
    void configAndStartMediaPlayer() {
        // State is left as Playing on purpose so that onGainedAudioFocus knows to resume.
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause, even if mState
            // is State.Playing. But we stay in the Playing state so that we know we have to resume
            // playback once we get the focus back.
            if (mp.isPlaying())
                mp.pause();
            return;
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
            // DUCK_VOLUME is 1.0f, so ducked playback runs at the same volume as full focus.
            mp.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        } else {
            mp.setVolume(1.0f, 1.0f); // we can be loud
        }

        if (!mp.isPlaying())
            mp.start();
    }


    // Requests audio focus if we don't have it yet.
    void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && musicFocusHelper != null && musicFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }




    void playNextSong() {
        mState = State.Stopped;
        // Keeps the MediaPlayer instance so createMediaPlayerIfNeeded can reuse it via reset, but
        // drops foreground status until a new notification is shown.
        relaxResources(false);
        s=0;

         // With no loaded songs nothing is prepared and mState stays Stopped, so onPrepared never
         // fires.
         if (id_array != null && id_array.length != 0) {
            try {

                createMediaPlayerIfNeeded();

                // The stream type has to be set before prepareAsync to take effect.
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The data source comes from MusicFile.id while the album art below comes from
                // albmidlong[i], so callers must keep MusicFile.id and i pointing at the same row.
                mp.setDataSource(getApplicationContext(), new MusicFile(MusicFile.id).getUri());

                try {
                    final InputStream in = getApplicationContext().getContentResolver().openInputStream(getImageUri(albmidlong[i]));
                    MusicFile.bmp = BitmapFactory.decodeStream(in);

                }catch(FileNotFoundException ex){
                    // Missing album art falls back to the bundled thumbnail, so updateNotification
                    // has a bitmap to scale.
                    MusicFile.bmp=BitmapFactory.decodeResource(this.getResources(),R.drawable.thum128);
                }

                mState = State.Preparing;
                // Preparation is asynchronous; playback starts in onPrepared, and until then
                // mState stays Preparing.
                mp.prepareAsync();
            } catch (IOException ex) {
                ex.printStackTrace();

            }
        }

    }

    void createMediaPlayerIfNeeded() {
        if (mp == null) {
            mp = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
            mp.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);

            // we want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
        } else
            mp.reset();
    }


    // Called when the current song finishes; picks the next one and plays it

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Shuffle is tried only while i is below the last index, so finishing the last song falls
        // through to repeat, advance or wrap. With 5 songs, max is 4 and nextInt(5) yields 0 to 4,
        // which can pick the song that just ended.
        if((MusicActivity.isShuffle) && (((id_array.length-1)>i))){
            Random rand=new Random();
            int min =0;
            int max= id_array.length-1;

             i=  rand.nextInt((max-min)+1)+min;
            MusicFile.id=id_array[i];
            MusicFile.song_name=songs_array[i];
            MusicFile.artist_name=artist_array[i];
        }

        else   if(MusicActivity.isRepeate && (id_array.length>i)) {
            MusicFile.id=id_array[i];
            MusicFile.song_name=songs_array[i];
            MusicFile.artist_name=artist_array[i];
        }
        else if((id_array.length-1)>i) {
                // With 5 songs, i = 3 moves to 4; at i = 4 the else branch wraps to 0.
                i = i + 1;
            MusicFile.id=id_array[i];
            MusicFile.song_name=songs_array[i];
            MusicFile.artist_name=artist_array[i];
        }



        else {
            // wrap around to the first song
            i=0;
            MusicFile.id=id_array[i];
            MusicFile.song_name=songs_array[i];
            MusicFile.artist_name=artist_array[i];


        }

        playNextSong();

    }



    // Called when the MediaPlayer is ready to play
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Paused while preparing: the prepared player waits for the next play.
        if (mState == State.Paused)
            return;
        mState = State.Playing;
        updateNotification(MusicFile.song_name);
        configAndStartMediaPlayer();

    }


    void updateNotification(String text) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        Intent resultIntent = new Intent(this, MusicActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means this and setUpAsForeground share one
        // PendingIntent, updated in place. SINGLE_TOP reuses MusicActivity if it is already on
        // top.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle("Music Player");
        mBuilder.setContentText(MusicFile.song_name);


        mBuilder.setSmallIcon(R.drawable.thum128);
        MusicFile.bmp = Bitmap.createScaledBitmap(MusicFile.bmp, 72, 72, true);
        mBuilder.setLargeIcon(MusicFile.bmp);
        mBuilder.setContentIntent(pi);
        mBuilder.setOngoing(true);
        // This posts through NotificationManager rather than startForeground, so it does not make
        // the service foreground.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


    }


    void setUpAsForeground(String text) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.thum128);
        mBuilder.setLargeIcon(icon);
        Intent resultIntent = new Intent(this, MusicActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle("Music Player");
        mBuilder.setContentText(MusicFile.song_name);

        mBuilder.setSmallIcon(R.drawable.thum128);
        MusicFile.bmp = Bitmap.createScaledBitmap(MusicFile.bmp, 72, 72, true);
        mBuilder.setLargeIcon(MusicFile.bmp);
        mBuilder.setContentIntent(pi);
        mBuilder.setOngoing(true);


        // This makes the service foreground under the same NOTIFICATION_ID that updateNotification
        // and onTaskRemoved use.
        startForeground(NOTIFICATION_ID, mBuilder.build());
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();
        // Only a dead media server calls for a fresh player and a retry of the current
        // MusicFile.id; a song that fails to play stays stopped.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
            processPlayNowRequest();
        // Returning true means the MediaPlayer will not also call onCompletion for this error.
        return true; // true indicates we handled the error
    }


    // Called by MusicFocusable

    @Override
    public void onGainedAudioFocus() {
        mAudioFocus = AudioFocus.Focused;

        // restart media player with new focus settings
        if (mState == State.Playing)
            configAndStartMediaPlayer();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {

        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // start/restart/pause media player with new focus settings
        if (mp != null && mp.isPlaying())
            configAndStartMediaPlayer();
    }

    @Override
    public void onDestroy() {
        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();
    }


    NotificationManager mNotificationManager;

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        // Returning true makes the system call onRebind, not onBind, when clients bind again,
        // which keeps bound in sync.
        return true; // request onRebind
    }

    @Override
    public void onRebind(Intent intent) {
        bound = true;
    }



    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return mBinder;
    }


    public final IBinder mBinder = new LocalBinder();


    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Clients run in the same process, so they get the live service object, not a proxy.
         */
        public MusicService getService() {
            // Return this instance of MusicService so clients can call public methods
            return MusicService.this;
        }
    }



    public int getPosition(){
        // Returns 0 when no player exists; positions are in milliseconds.
        return (mp != null) ? mp.getCurrentPosition() : 0;

    }
    public int getDur(){
        return (mp != null) ?  mp.getDuration() : 0;
    }




    // album art uri for the given album id
    public Uri getImageUri(Long albm_id) {
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(sArtworkUri, albm_id);
    }

    public Uri getArtistUri(Long artist_id) {
        Uri sArtistsUri = Uri
                .parse("content://media/external/audio/artists");
        return ContentUris.withAppendedId(sArtistsUri, artist_id);
    }

    public class LoadSongName extends AsyncTask<Object, Object, Object> {


        public Cursor cursor;
        public int count;
        ArrayList<Integer> countarry;
        ArrayList<String> songs;
        ArrayList<Long> albmid;
        ArrayList<String> songartist;
        ArrayList<Long> durationarr;
        ArrayList<String> album_arry;

        @Override
        protected Object doInBackground(Object... params) {
            String[] projection = {MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ARTIST_ID};
            final String ORDER = MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC";
            cursor = getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    ORDER);

            count = cursor.getCount();
            int no = 0;


            arrayListSong = new ArrayList<>();

            //If results found
            if (cursor.moveToFirst()) {
                int songname = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                int songid = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                int artist = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int duration = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                int albmidint = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int albm = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int artist_id = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID);


                do {
                    song = new Song();

                    String songTitle = cursor.getString(songname);
                    songs.add(songTitle);
                    song.setSong_name(songTitle);
                    Long songId = cursor.getLong(songid);
                    sngid.add(songId);
                    song.setId(songId);

                    String artistName = cursor.getString(artist);
                    songartist.add(artistName);
                    song.setArtist_name(artistName);
                    Long durationValue = cursor.getLong(duration);
                    durationarr.add(durationValue);
                    song.setDuration(durationValue);


                    Long albumId = cursor.getLong(albmidint);
                    albmid.add(albumId);
                    song.setImageUri(""+getImageUri(albumId));

                    countarry.add(no++);

                    String albumName = cursor.getString(albm);
                    song.setAlbum_name(albumName);

                    Long artistId = cursor.getLong(artist_id);
                    song.setArtist_id(artistId);
                    song.setArtistUri(""+getArtistUri(artistId));


                    // The arrays are rebuilt after every row so they stay index-aligned:
                    // id_array[k], songs_array[k], artist_array[k] and albmidlong[k] all describe
                    // row k. Rows are newest-first, so index 0 is the most recently added track.
                    id_array=sngid.toArray(new Long[sngid.size()]);
                    songs_array=songs.toArray(new String[songs.size()]);

                    artist_array=songartist.toArray(new String[songartist.size()]);
                    albmidlong=albmid.toArray(new Long[albmid.size()]);
                    arrayListSong.add(song);
                } while (cursor.moveToNext());

            }
            //Avoid memory leaks
            cursor.close();


            String[] artist_projection = {MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                    MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
            artistsArrayList = new ArrayList<>();
            Cursor artistCursor = getApplicationContext().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artist_projection, null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
            if (artistCursor.moveToFirst()) {
                do {
                    Artists artists = new Artists();
                    artists.setArtistName(artistCursor.getString(1));
                    artists.setArtistUri("" + getArtistUri(artistCursor.getLong(0)));
                    artistsArrayList.add(artists);
                } while (artistCursor.moveToNext());
            }
            artistCursor.close();


            // Albums
            String[] album_projection =
                    {MediaStore.Audio.Albums._ID,
                            MediaStore.Audio.Albums.ALBUM};
            albumArrayList = new ArrayList<>();
            Cursor albumCursor = getApplicationContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album_projection, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
            if (albumCursor.moveToFirst()) {

                do {
                    Album album = new Album();

                    // Column indexes 0 and 1 rely on the order of album_projection: _ID, then
                    // ALBUM.
                    Long albm_id = albumCursor.getLong(0);
                    album.setAlbum_id(albm_id);

                    String albumname = albumCursor.getString(1);
                    album.setAlbum_name(albumname);

                    album.setAlbum_uri("" + getImageUri(albm_id));

                    albumArrayList.add(album);

                } while (albumCursor.moveToNext());
            }
            albumCursor.close();
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isloaded = false;

            // Runs on the main thread before doInBackground, which appends to these lists, so they
            // must exist first.
            songs = new ArrayList<>();
            sngid = new ArrayList<>();
            albmid = new ArrayList<>();
            durationarr = new ArrayList<>();
            songartist = new ArrayList<>();
            countarry = new ArrayList<>();
            album_arry = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Until this runs, isloaded is false and the song arrays may be partially built.
            isloaded = true;
            Log.e("postexecute", "postexecute");

        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Only removes the notification when the task is swiped away; mState and the player are
        // untouched.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }


}
