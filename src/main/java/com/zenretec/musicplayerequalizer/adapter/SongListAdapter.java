/*
 * Backs a ListView of songs, each row showing the name, the artist, a formatted duration and an
 * album image. getView reuses a recycled row when the ListView passes one in, keeping its
 * ViewHolder in the view's tag so findViewById runs only when a row is first inflated. It then
 * fills every field from the Song at that position.
 */
package com.zenretec.musicplayerequalizer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.modelclasses.Song;
import com.zenretec.musicplayerequalizer.services.MusicFile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Song> arrayListSong;

    public SongListAdapter(Context context, ArrayList<Song> arrayList) {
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
        // Returns the song's own id rather than the row position, so the id handed to ListView
        // item callbacks identifies the song.
        return arrayListSong.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false applies the layout parameters
            // from song_list_item while leaving the ListView to add the row itself.
            convertView = inflater.inflate(R.layout.song_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.song_name.setText(arrayListSong.get(position).getSong_name());
        viewHolder.artist_name.setText(arrayListSong.get(position).getArtist_name());
        // MusicFile.formatDuration turns the Song's raw duration into the text shown.
        viewHolder.song_durr.setText(MusicFile.formatDuration(arrayListSong.get(position).getDuration()));
          try {

              // Picasso shows thum128 while loading and on failure, fitting and center-cropping
              // the image into album_art; any exception from setting up the load is swallowed, so
              // the text fields stay filled.
              Picasso.with(context)
                      .load(arrayListSong.get(position).getImageUri())
                      .placeholder(R.drawable.thum128)
                      .error(R.drawable.thum128).fit().centerCrop()
                      .into(viewHolder.album_art);
          }catch (Exception e){

          }

        return convertView;
    }

    static public class ViewHolder {
        TextView song_name, artist_name, song_durr;
        ImageView album_art;
        public ViewHolder(View item) {
            song_name = (TextView) item.findViewById(R.id.song_name);
            artist_name = (TextView) item.findViewById(R.id.artist);
            song_durr = (TextView) item.findViewById(R.id.song_durr);
            album_art = (ImageView) item.findViewById(R.id.album_art);
        }
    }
}
