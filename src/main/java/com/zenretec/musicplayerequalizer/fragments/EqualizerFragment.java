/*
 * Lets the user shape playback sound with five vertical bars and a preset picker, all driving one
 * Equalizer held in a static field. When the activity is created, the fragment finds its views and
 * reads the equalizer's level range, then sets each bar's maximum and position from the current
 * band levels. Moving a bar writes minEQLevel plus the bar's progress into the matching band.
 * Picking a preset from the popup applies it, reads the five levels back and moves the bars
 * through setBand. A banner ad at the bottom stays hidden until it loads.
 */
package com.zenretec.musicplayerequalizer.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.adapter.PresetListAdapter;
import com.zenretec.musicplayerequalizer.customviews.VerticalSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class EqualizerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    short numberOfBands;
    /**
     * Lowest and highest band levels the equalizer reports, in millibels. A bar's progress runs
     * from 0 to maxEQLevel - minEQLevel and is shifted by minEQLevel to get a level.
     */
    short minEQLevel;
    short maxEQLevel;
    private AudioManager audioManager;
    /**
     * Last known level of each band, indexed 0 to 4 to match bar1 to bar5; it is refreshed before
     * the bars are set up and after each preset.
     */
    private int[] bandValue;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private VerticalSeekBar bar1, bar2, bar3, bar4, bar5;
    private ListView presetlist;
    private PopupWindow presetPopupWindow;
    private ArrayList<String> presets_name;
    private TextView textViewPresetName;
    /**
     * Created when the class loads, with priority 0 on audio session 0, the global output mix; as
     * a static field it is shared by every instance of this fragment.
     */
    public static Equalizer mEqualizer = new Equalizer(0, 0);
    private View rootView;

    static {
        // Enabled once, at class load, so band settings are active before any fragment is shown.
        mEqualizer.setEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_equalizer, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews creates bandValue and the preset label, setupEqualizerUi finds
        // the bars and reads the level range, and only then can setupEqualizerFxAndUI size and
        // position the bars.
        initViews();
        setupEqualizerUi();
        setupEqualizerFxAndUI();

        final AdView mAdView = (AdView) rootView.findViewById(R.id.bottomAdView);
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };

        // The listener is attached and the view hidden before loadAd, so the banner appears only
        // once onAdLoaded fires.
        mAdView.setAdListener(listener);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initViews() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        textViewPresetName = (TextView) rootView.findViewById(R.id.textViewPresetName);
        bandValue = new int[5];
        // Display names for the preset popup; a name's position in this list is the preset number
        // passed to usePreset when it is chosen.
        presets_name = new ArrayList<>();
        presets_name.add("Normal");
        presets_name.add("Classical");
        presets_name.add("Dance");
        presets_name.add("Flat");
        presets_name.add("Folk");
        presets_name.add("Heavy Metal");
        presets_name.add("Hip Hop");
        presets_name.add("Jazz");
        presets_name.add("Pop");
        presets_name.add("Rock");

        textViewPresetName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // presetlistdialog runs first so that presetPopupWindow exists before its state is
                // checked; the tap then toggles the popup below the label.
                presetlistdialog();
                if (presetPopupWindow.isShowing()) {

                    presetPopupWindow.dismiss();
                } else {

                    presetPopupWindow.showAsDropDown(view, 0, 0);
                }

            }
        });
    }

    public void setupEqualizerUi() {
        bar1 = (VerticalSeekBar) rootView.findViewById(R.id.bar1);
        bar2 = (VerticalSeekBar) rootView.findViewById(R.id.bar2);
        bar3 = (VerticalSeekBar) rootView.findViewById(R.id.bar3);
        bar4 = (VerticalSeekBar) rootView.findViewById(R.id.bar4);
        bar5 = (VerticalSeekBar) rootView.findViewById(R.id.bar5);

        bar1.setOnSeekBarChangeListener(this);
        bar2.setOnSeekBarChangeListener(this);
        bar3.setOnSeekBarChangeListener(this);
        bar4.setOnSeekBarChangeListener(this);
        bar5.setOnSeekBarChangeListener(this);

        numberOfBands = mEqualizer.getNumberOfBands();

        // Index 0 of the range is the lowest allowed band level and index 1 the highest, both in
        // millibels.
        minEQLevel = mEqualizer.getBandLevelRange()[0];
        maxEQLevel = mEqualizer.getBandLevelRange()[1];
    }

    private void setupEqualizerFxAndUI() {
        // setMax reports progress 0 to the listener, which writes the minimum into the band, so the
        // levels are read first.
        for (short b = 0; b < 5; b++)
            bandValue[b] = mEqualizer.getBandLevel(b);
        tv1 = (TextView) getView().findViewById(R.id.tv1);
        // getCenterFreq returns milliHertz, so dividing by 1000 gives whole Hz; for example 60000
        // shows as 60 Hz.
        tv1.setText(mEqualizer.getCenterFreq((short) 0) / 1000 + " Hz");
        // A bar cannot go below 0, so the level range is shifted to start there: with levels from
        // -1000 to 1000 the maximum is 2000, and a band at 250 sits at progress 1250.
        bar1.setMax(maxEQLevel - minEQLevel);
        bar1.setProgress(bandValue[0] - minEQLevel);

        tv2 = (TextView) getView().findViewById(R.id.tv2);
        tv2.setText(mEqualizer.getCenterFreq((short) 1) / 1000 + " Hz");
        bar2.setMax(maxEQLevel - minEQLevel);
        bar2.setProgress(bandValue[1] - minEQLevel);

        tv3 = (TextView) getView().findViewById(R.id.tv3);
        tv3.setText(mEqualizer.getCenterFreq((short) 2) / 1000 + " Hz");
        bar3.setMax(maxEQLevel - minEQLevel);
        bar3.setProgress(bandValue[2] - minEQLevel);

        tv4 = (TextView) getView().findViewById(R.id.tv4);
        // Dividing milliHertz by 1000000 gives whole kHz, truncated, so 3600000 shows as 3 Khz and
        // 14000000 as 14 Khz.
        tv4.setText(mEqualizer.getCenterFreq((short) 3) / 1000000 + " Khz");
        bar4.setMax(maxEQLevel - minEQLevel);
        bar4.setProgress(bandValue[3] - minEQLevel);

        tv5 = (TextView) getView().findViewById(R.id.tv5);
        tv5.setText(mEqualizer.getCenterFreq((short) 4) / 1000000 + " Khz");
        bar5.setMax(maxEQLevel - minEQLevel);
        bar5.setProgress(bandValue[4] - minEQLevel);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The bar's view id picks the band. fromUser is ignored, so any progress change the
        // listener receives, including one set from code, is written to the band.
        int id = seekBar.getId();
        switch (id) {

            case R.id.bar1:

                // The level is minEQLevel + progress, the reverse of the shift used when the bars
                // are set; with minEQLevel at -1000, progress 1250 sets band 0 to 250 millibels.
                mEqualizer.setBandLevel((short) 0, (short) (minEQLevel + progress));
                Log.e("progress",""+progress);
                break;
            case R.id.bar2:
                mEqualizer.setBandLevel((short) 1, (short) (minEQLevel + progress));
                break;
            case R.id.bar3:
                mEqualizer.setBandLevel((short) 2, (short) (minEQLevel + progress));
                break;
            case R.id.bar4:
                mEqualizer.setBandLevel((short) 3, (short) (minEQLevel + progress));
                break;
            case R.id.bar5:
                mEqualizer.setBandLevel((short) 4, (short) (minEQLevel + progress));
                break;


        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Moves each bar to its value plus 1500, so a value of -300 puts the bar at 1200, then calls
     * updateThumb on each VerticalSeekBar to redraw its thumb.
     */
    public void setBand(int[] bandvalue) {
            bar1.setProgress(bandvalue[0]+1500);
            bar2.setProgress(bandvalue[1]+1500);
            bar3.setProgress(bandvalue[2]+1500);
            bar4.setProgress(bandvalue[3]+1500);
            bar5.setProgress(bandvalue[4]+1500);
            bar1.updateThumb();
            bar2.updateThumb();
            bar3.updateThumb();
            bar4.updateThumb();
            bar5.updateThumb();
    }

    /**
     * Inflates the preset list, gives it a PresetListAdapter over presets_name and the item
     * listener, and creates the popup only on the first call.
     */
    public void presetlistdialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.presetlist, null);
        presetlist = (ListView) view.findViewById(R.id.listView1);

        presetlist.setAdapter(new PresetListAdapter(getActivity(), R.layout.preset_list_item, presets_name));

        presetlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterview, View view, int i, long l) {

                // The tapped row index is used directly as the preset number, so row 3 applies
                // preset 3; after usePreset the five band levels are read back into bandValue and
                // pushed to the bars.
                switch (i) {
                    case 0:
                        mEqualizer.usePreset((short) 0);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 1:
                        mEqualizer.usePreset((short) 1);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 2:
                        mEqualizer.usePreset((short) 2);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 3:
                        mEqualizer.usePreset((short) 3);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 4:
                        mEqualizer.usePreset((short) 4);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 5:
                        mEqualizer.usePreset((short) 5);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 6:
                        mEqualizer.usePreset((short) 6);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 7:
                        mEqualizer.usePreset((short) 7);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 8:
                        mEqualizer.usePreset((short) 8);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                    case 9:
                        mEqualizer.usePreset((short) 9);
                        for (int j = 0; j < 5; j++) {
                            bandValue[j] = mEqualizer.getBandLevel((short) j);
                        }
                        setBand(bandValue);
                        break;
                }
                // The label text comes from presets_name, not from the equalizer's own preset
                // names.
                textViewPresetName.setText(presets_name.get(i));
                if (presetPopupWindow.isShowing()) {
                    presetPopupWindow.dismiss();
                }
            }
        });

        if (presetPopupWindow == null) {
            // The width is the label's measured width at the time of the first call, and the
            // height matches the parent.
            presetPopupWindow = new PopupWindow(view, textViewPresetName.getWidth(), WindowManager.LayoutParams.MATCH_PARENT);
            // Outside touches, a background drawable and focus together let a tap outside the
            // popup or the Back key close it.
            presetPopupWindow.setOutsideTouchable(true);
            presetPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            presetPopupWindow.setFocusable(true);
        }
    }

}
