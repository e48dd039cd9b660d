// Stand-in for the device's media store (content authority "media"). When it is created it reads
// the tagged WAV files of a music folder into an in-memory SQLite database and answers queries for
// Audio.Media, Audio.Albums and Audio.Artists from it, with the caller's projection and sort order.
// It serves no album art: opening an albumart uri throws FileNotFoundException.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    /** The music folder read when the provider is created. */
    public static File folder = new File("stubs/music");

    private static final String[] TABLES = {"audio", "albums", "artists"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", 0);
        MATCHER.addURI("media", "*/audio/albums", 1);
        MATCHER.addURI("media", "*/audio/artists", 2);
    }

    private SQLiteDatabase db;
    private final Map<String, Integer> albumIds = new HashMap<>(), artistIds = new HashMap<>();

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                        + " album TEXT, album_id INTEGER, duration INTEGER, date_added INTEGER)");
                // The albums view has only _id and album, so asking for a column of the media
                // store's albums table, such as artist or numsongs, fails here.
                d.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album FROM audio GROUP BY album_id");
                d.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                db.insert("audio", null, readWav(file));
            }
        }
        return true;
    }

    /** Title, artist and album from the LIST/INFO chunk; duration from the fmt and data chunks. */
    private ContentValues readWav(File file) {
        ByteBuffer wav;
        try {
            wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> tags = new HashMap<>();
        long byteRate = 0, dataSize = 0;
        wav.position(12);
        while (wav.remaining() >= 8) {
            String chunk = fourCC(wav);
            int size = wav.getInt(), start = wav.position();
            if (chunk.equals("fmt ")) {
                byteRate = wav.getInt(start + 8) & 0xffffffffL;
            } else if (chunk.equals("data")) {
                dataSize = size & 0xffffffffL;
            } else if (chunk.equals("LIST") && fourCC(wav).equals("INFO")) {
                while (wav.position() + 8 <= start + size) {
                    String tag = fourCC(wav);
                    int length = wav.getInt();
                    tags.put(tag, new String(wav.array(), wav.position(), length, StandardCharsets.UTF_8).replace("\0", ""));
                    wav.position(wav.position() + length + (length & 1));
                }
            }
            wav.position(Math.min(wav.limit(), start + size + (size & 1)));
        }
        String title = tags.get("INAM"), artist = tags.get("IART"), album = tags.get("IPRD");
        ContentValues song = new ContentValues();
        song.put("title", title != null ? title : file.getName().replaceFirst("\\.[^.]*$", ""));
        song.put("artist", artist);
        song.put("artist_id", idOf(artistIds, artist));
        song.put("album", album);
        song.put("album_id", idOf(albumIds, album));
        song.put("duration", byteRate == 0 ? 0 : dataSize * 1000 / byteRate);
        song.put("date_added", file.lastModified() / 1000);
        return song;
    }

    private static String fourCC(ByteBuffer buffer) {
        byte[] id = new byte[4];
        buffer.get(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    private static int idOf(Map<String, Integer> ids, String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the three collection uris match, so a single-song uri ending in audio/media/5
        // throws here, while the media store answers it with that row.
        int table = MATCHER.match(uri);
        if (table < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return db.query(TABLES[table], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the media store gives a MIME type for its uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, while the media store adds a row and returns its uri;
        // delete and update likewise change nothing and report 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
