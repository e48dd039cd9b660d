/*
 * Backs a ListView of the songs in one album, each row showing a running number, the song name and
 * the artist. Like the main song list, getView reuses a recycled row and its tagged ViewHolder
 * when one is passed in, and inflates list_item_song_by_album only otherwise; no image is loaded.
 */
package com.zenretec.musicplayerequalizer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.modelclasses.Song;

import java.util.ArrayList;

public class SongListByAlbumAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Song> arrayListSong;

    public SongListByAlbumAdapter(Context context, ArrayList<Song> arrayList) {
        super();
        this.context = context;
        this.arrayListSong = arrayList;

    }

    @Override
    public int getCount() {
        return arrayListSong.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayListSong.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the song's own id, not its row position.
        return arrayListSong.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot false, the parent supplies layout parameters and the ListView adds
            // the row itself.
            convertView = inflater.inflate(R.layout.list_item_song_by_album, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.song_name.setText(arrayListSong.get(position).getSong_name());
        viewHolder.artist_name.setText(arrayListSong.get(position).getArtist_name());
        // position+1 is added as an int before the string join, so position 0 shows "1." and
        // position 9 shows "10.".
        viewHolder.song_count.setText(position+1+".");

        return convertView;
    }

    static public class ViewHolder {
        TextView song_name, artist_name, song_count;

        public ViewHolder(View item) {
            song_name = (TextView) item.findViewById(R.id.song_name);
            artist_name = (TextView) item.findViewById(R.id.artist);
            song_count = (TextView) item.findViewById(R.id.textViewCount);
        }
    }
}
