/*
 * Supplies preset-name strings to a list; ArrayAdapter inflates the given layout for each row and
 * puts the string into it as text.
 */
package com.zenretec.musicplayerequalizer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The equalizer's preset names, one row each from the given layout (a TextView).
 */
public class PresetListAdapter extends ArrayAdapter<String> {
    public PresetListAdapter(Context context, int layout, ArrayList<String> presets) {
        super(context, layout, presets);
    }
}
