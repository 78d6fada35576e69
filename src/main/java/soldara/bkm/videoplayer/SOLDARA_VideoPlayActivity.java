/*
 * Plays a video chosen from a list full screen through an MKPlayer, and lets the user step to the
 * next or previous list entry, open an equalizer dialog, or hand playback to a background service.
 * onCreate reads the path, name and index from the starting intent, wires the player callbacks and
 * starts playback. The callbacks then move the static index through the shared list and record the
 * current path in SOLDARA_ConstantValues and in the "MyPref" preferences. The equalizer dialog
 * maps seek bars onto the bands of an Equalizer bound to the player's audio session, saving band
 * levels and the chosen preset index in the SOLDARA_AppPreferences store and the on/off switch in
 * the default preferences. Leaving the screen may first show an interstitial ad loaded at
 * creation, then stops the player and unmutes the music stream.
 */
package soldara.bkm.videoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.khizar1556.mkvideoplayer.MKPlayer;

import java.util.ArrayList;

import soldara.bkm.videoplayer.Adapters.SOLDARA_VideoListAdapter;
import soldara.bkm.videoplayer.Constants.SOLDARA_ConstantValues;
import soldara.bkm.videoplayer.Models.SOLDARA_VideoListModel;
import soldara.bkm.videoplayer.util.SOLDARA_AppPreferences;

public class SOLDARA_VideoPlayActivity extends AppCompatActivity {
    /**
     * Player for a bundled audio file, created each time the equalizer dialog opens; its being
     * non-null is what tells releaseEqualizers there is something to free.
     */
    public MediaPlayer mMediaPlayer;
    public LinearLayout mLinearLayout;
    Dialog dialog;
    /**
     * Equalizer on the video's audio session, recreated on each dialog open; the seek bars, the
     * preset spinner and the switch all act on it.
     */
    public Equalizer mEqualizer;
    public Equalizer mMusicEqualizer;
    Intent videoIntent;
    String path, name;
    public AudioManager audioManager;
    /**
     * Static, so the next and previous callbacks and other screens see the same list and index.
     * The list is taken from SOLDARA_VideoListAdapter.videoListModels when the activity is
     * created.
     */
    public static ArrayList<SOLDARA_VideoListModel> videoListResult;
    /**
     * Index into videoListResult of the video now playing; the next and previous callbacks wrap it
     * round at both ends.
     */
    public static int pos;
    SharedPreferences.Editor editor;
    /**
     * The dialog's band seek bars, looked up from the layout on each open; band i drives
     * seekBar[i], and each bar's view id is set to i so the preset spinner can find it again with
     * findViewById.
     */
    public SeekBar[] seekBar = new SeekBar[5];
    /**
     * Singleton whose preferences field is rebound to the app's private store in onCreate and
     * again on each dialog open; it holds the "seek_<band>" progress values and the "position"
     * preset index.
     */
    public SOLDARA_AppPreferences properties;
    public String statusBarColor, realThemeColor;
    Context mContext = this;
    public MKPlayer mkPlayer;
    /**
     * sp and the eqEnable reads use the default preferences, while sharedPreferences is the
     * "MyPref" file that records the current path and name.
     */
    SharedPreferences sp, sharedPreferences;
    InterstitialAd interstitialAd;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation after the base handling; nothing in the layout or the
        // player is changed here.
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("tacg", "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("tacg", "Portrait");
        } else {
            Log.w("tacg", "other: " + newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, as window features cannot be requested
        // once content is set; the screen is then kept on for as long as the activity is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.soldara_activity_video_play);

        // Loading starts at creation so an ad has time to arrive before onBackPressed checks
        // isLoaded.
        loadInterstitial();

        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        path = this.getIntent().getStringExtra("path");
        videoListResult = SOLDARA_VideoListAdapter.videoListModels;
        name = this.getIntent().getStringExtra("name");
        // Bundle.getInt returns 0 when "pos" is absent, so a missing index starts at the list's
        // first entry; the intent must carry extras, or getExtras returns null here.
        pos = getIntent().getExtras().getInt("pos");

        // Published in a shared static so code outside this activity can read the current file;
        // the next and previous callbacks keep it updated.
        SOLDARA_ConstantValues.video_path = path;

        properties = SOLDARA_AppPreferences.getInstance();
        // The singleton's preferences and editor are set here so the dialog and seek bar listeners
        // below can read and write through properties.
        properties.preferences = getSharedPreferences(properties.app, Context.MODE_PRIVATE);
        properties.edit_preferences = properties.preferences.edit();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        Log.e("pos", "oncreate" + pos);

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        mkPlayer = new MKPlayer(this);

        // The same intent is reused by onPopupClick to stop and then start the service.
        videoIntent = new Intent(mContext, SOLDARA_VideoService.class);


        mkPlayer.setPlayerCallbacks(new MKPlayer.playerCallbacks() {
            @Override
            public void onNextClick() {
                // Advances and wraps past the end: with 3 entries and pos 2, pos becomes 3, equals
                // the size and is reset to 0, so the first video plays. Both branches then publish
                // the path, commit path and name to "MyPref" synchronously, and hand the name and
                // path to the player.
                pos++;

                if (pos == videoListResult.size()) {
                    pos = 0;
                    Log.e("pos", "" + pos);
                    String path = videoListResult.get(pos).getPath();
                    String name = videoListResult.get(pos).getName();
                    SOLDARA_ConstantValues.video_path = path;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("path", path);
                    editor.putString("name", name);
                    editor.commit();

                    mkPlayer.setName(name);
                    mkPlayer.play(path);

                } else {

                    String path = videoListResult.get(pos).getPath();
                    String name = videoListResult.get(pos).getName();

                    SOLDARA_ConstantValues.video_path = path;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("path", path);
                    editor.putString("name", name);
                    editor.commit();

                    mkPlayer.setName(name);
                    mkPlayer.play(path);


                }


            }

            @Override
            public void onPreviousClick() {
                // Steps back and wraps below the start: with 3 entries and pos 0, pos becomes -1
                // and is set to size - 1 = 2, the last video; the remaining steps match
                // onNextClick.
                pos--;
                if (pos < 0) {
                    pos = videoListResult.size() - 1;
                    Log.e("pos", "" + pos);
                    String path = videoListResult.get(pos).getPath();
                    String name = videoListResult.get(pos).getName();
                    SOLDARA_ConstantValues.video_path = path;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("path", path);
                    editor.putString("name", name);
                    editor.commit();

                    mkPlayer.setName(name);
                    mkPlayer.play(path);

                } else {
                    Log.e("pos", "" + pos);
                    String path = videoListResult.get(pos).getPath();
                    String name = videoListResult.get(pos).getName();
                    SOLDARA_ConstantValues.video_path = path;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("path", path);
                    editor.putString("name", name);
                    editor.commit();

                    mkPlayer.setName(name);
                    mkPlayer.play(path);


                }

            }

            @Override
            public void onEqualizerClick(int audioSessionId) {
                // A new dialog is built on each click; audioSessionId comes from the player and
                // ties the equalizer to the video's sound.
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.soldara_activity_equilizer);
                LinearLayout linearLayout = dialog.findViewById(R.id.pop);

                Switch aSwitch;
                aSwitch = dialog.findViewById(R.id.switchEnable);

                seekBar[0] = dialog.findViewById(R.id.seek_eq1);
                seekBar[1] = dialog.findViewById(R.id.seek_eq2);
                seekBar[2] = dialog.findViewById(R.id.seek_eq3);
                seekBar[3] = dialog.findViewById(R.id.seek_eq4);
                seekBar[4] = dialog.findViewById(R.id.seek_eq5);

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                // The panel is scaled from the screen with integer math, multiplying before
                // dividing so the fraction is not truncated to zero: on a 720 x 1280 screen the
                // width is 720 * 884 / 1080 = 589 and the height 1280 * 1310 / 1920 = 873, or 1280
                // * 1610 / 1920 = 1073 on API level 24 only.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 884 / 1080, height * 1610 / 1920);
                    linearLayout.setLayoutParams(layoutParams);

                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 884 / 1080, height * 1310 / 1920);
                    linearLayout.setLayoutParams(layoutParams);
                }


                properties = SOLDARA_AppPreferences.getInstance();
                properties.preferences = getSharedPreferences(properties.app, Context.MODE_PRIVATE);
                properties.edit_preferences = properties.preferences.edit();

                statusBarColor = properties.preferences.getString("statusBar_color", "#303F9F");
                realThemeColor = properties.preferences.getString("actionBar_color", "#3F51B5");

                //MUSIC TEST FILE
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Frees the player and both equalizers of the previous dialog before new ones are
                // made, so repeated opens do not pile up effect instances.
                releaseEqualizers();
                // A second player built on a bundled audio file gets its own equalizer
                // (mMusicEqualizer). The switch below toggles it together with the video's equalizer.
                mMediaPlayer = MediaPlayer.create(mContext, R.raw.test_audio_file);
                mMusicEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
                //VIDEO
                mEqualizer = new Equalizer(1000, audioSessionId);


                mLinearLayout = dialog.findViewById(R.id.linearLayoutEqual);

                mLinearLayout.setPadding(0, 0, 0, 20);
                // Band count and level range come from the device; levels are in millibels, so
                // each bar spans max - min and a band's level is progress + min. For a range of
                // -1200 to 1200, the bar's max is 2400 and progress 600 sets -600 mB.
                final short bands = mEqualizer.getNumberOfBands();
                final short minEQLevel = mEqualizer.getBandLevelRange()[0];
                final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
                for (short i = 0; i < bands; i++) {
                    final short band = i;

                    TextView freqTextView = new TextView(SOLDARA_VideoPlayActivity.this);
                    freqTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    // getCenterFreq reports milliHertz, hence the division by 1000; the dB labels
                    // likewise divide millibels by 100.
                    freqTextView.setText((mEqualizer.getCenterFreq(band) / 1000) + " Hz");


                    TextView minDbTextView = new TextView(SOLDARA_VideoPlayActivity.this);
                    minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    minDbTextView.setText((minEQLevel / 100) + " dB");
                    minDbTextView.setRotation(90);


                    TextView maxDbTextView = new TextView(SOLDARA_VideoPlayActivity.this);
                    maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    maxDbTextView.setText((maxEQLevel / 100) + " dB");
                    maxDbTextView.setRotation(90);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            100);
                    seekBar[i].setMax(maxEQLevel - minEQLevel);
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The on/off state lives in the default preferences under "eqEnable" and
                    // defaults to off, so the bars stay disabled until the switch is turned on.
                    Boolean switchfirst = sharedPref.getBoolean("eqEnable", false);
                    seekBar[i].setEnabled(switchfirst);

                    // 1500 is the default returned when no level was saved for this band; a saved
                    // value is both shown on the bar and applied to the band.
                    int savedProgress = properties.preferences.getInt("seek_" + i, 1500);

                    if (savedProgress != 1500) {
                        seekBar[i].setProgress(savedProgress);
                        mEqualizer.setBandLevel(band, (short) (savedProgress + minEQLevel));

                    } else {

                        seekBar[i].setProgress(mEqualizer.getBandLevel(band));
                        mEqualizer.setBandLevel(band, (short) (savedProgress + minEQLevel));

                    }


                    seekBar[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Fires for user drags and for setProgress calls alike, so the preset
                            // spinner's resync also passes through here.
                            mEqualizer.setBandLevel(band, (short) (progress + minEQLevel));


                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                            // Saving only when the drag ends keeps writes to one per gesture;
                            // resetting "position" to 0 marks the settings as Custom, so the next
                            // open reapplies the saved band levels instead of a preset.
                            properties.edit_preferences.putInt("seek_" + band, seekBar.getProgress()).commit();
                            properties.edit_preferences.putInt("position", 0).commit();


                        }
                    });

                    // Removes the thumb and draws the bar with bg_seek_eq alone.
                    seekBar[i].setThumb(null);
                    seekBar[i].setThumbOffset(10000);
                    seekBar[i].setProgressDrawable(getResources().getDrawable(R.drawable.bg_seek_eq));
                    seekBar[i].setBackground(null);

                    // Rebuilds the preset spinner; being inside the loop it runs once per band,
                    // and the adapter and listener of the last run are the ones that stay.
                    equalizeSound();

                }
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                Boolean switchfirst = sharedPref.getBoolean("eqEnable", false);
                // The switch and the video equalizer start from the saved eqEnable value; setting
                // the checked state before the listener is attached means this does not cause a
                // preference write.
                aSwitch.setChecked(switchfirst);
                mEqualizer.setEnabled(switchfirst);




                // View ids 0 to 4 let equalizeSound's spinner listener find bar i with
                // dialog.findViewById(i).
                for (int i = 0; i < 5; i++) {
                    seekBar[i].setId(i);
                    seekBar[i].setEnabled(switchfirst);
                }
                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // apply writes in the background, unlike the commit calls used for band
                        // levels; both equalizers and all five bars then follow the switch.
                        editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        editor.putBoolean("eqEnable", isChecked);
                        editor.apply();
                        mEqualizer.setEnabled(isChecked);
                        mMusicEqualizer.setEnabled(isChecked);

                        for (int i = 0; i < 5; i++) {
                            seekBar[i].setId(i);
                            seekBar[i].setEnabled(isChecked);
                        }

                    }
                });

                // Reapplies the saved state on open: position 0 means Custom and restores each
                // band's saved level, while any other value k selects device preset k - 1, because
                // the spinner lists "Custom" before the presets; spinner item 2, for example,
                // applies preset 1.
                int i = properties.preferences.getInt("position", 0);
                if (i == 0) {
                    for (short a = 0; a < mEqualizer.getNumberOfBands(); a++) {
                        int savedProgress = properties.preferences.getInt("seek_" + a, 1500);
                        Log.i("seek_" + a, ":" + savedProgress);
                        if (savedProgress != 1500) {
                            mEqualizer.setBandLevel(a, (short) (savedProgress + minEQLevel));
                        } else {
                            mEqualizer.setBandLevel(a, (short) (savedProgress + minEQLevel));
                        }

                    }
                } else {
                    mEqualizer.usePreset((short) (i - 1));
                }



                // Check for permissions
                if (!hasAudioSettingsPermission(mContext)) {
                    // RECORD_AUDIO is requested with code 1234 only when it is missing; the answer
                    // arrives in onRequestPermissionsResult.
                    requestAudioSettingsPermission(SOLDARA_VideoPlayActivity.this);
                }
                hasAudioSettingsPermission(mContext);

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    //---when the end of a media source has been reached---
                    @Override
                    public void onCompletion(MediaPlayer mediaplayer) {

                    }
                });

                dialog.show();

            }

            @Override
            public void onPopupClick(int audioSessionId) {

                // Stopping first means the service is started anew even if an instance is already
                // running; onBackPressed then leaves this screen, possibly after an ad.
                stopService(videoIntent);
                startService(videoIntent);
                onBackPressed();

            }
        });
        mkPlayer.play(path);
        mkPlayer.setName(name);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last dialog's player and equalizers when the activity goes away.
        releaseEqualizers();
    }

    /**
     * Releases the player and equalizers of the last equalizer dialog, if one was opened, as each
     * equalizer holds one of the device's few effect slots.
     */
    private void releaseEqualizers() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMusicEqualizer.release();
            mEqualizer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when playing; onResume does not restart playback.
        if (mkPlayer.isPlaying()) {
            mkPlayer.onPause();
        }
    }




    /* ************************************************ */
    /* ************ PERMISSIONS MANAGEMENT ************* */
    /* ************************************************ */

    /**
     * Request audio settings permission
     */
    public static void requestAudioSettingsPermission(Activity activity) {
        // The request code 1234 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
    }

    /**
     * Permission results
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1234) {
            // Shows a toast when the result array is empty, as happens when the request is
            // cancelled, or when the first result is not a grant; a grant is silent.
            if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* ************************************************ */
    /* **************** AUDIO EFFECTS ****************** */
    /* ************************************************ */

    private void setupEqualizerFxAndUI() {

        // Builds its own seek bars in code rather than using the layout's, one per band, each in a
        // horizontal row with 40 px side margins and an id equal to its band index, matching the
        // lookup in equalizeSound; level mapping and saving follow the dialog code in
        // onEqualizerClick.
        mLinearLayout = dialog.findViewById(R.id.linearLayoutEqual);

        mLinearLayout.setPadding(0, 0, 0, 20);
        final short bands = mEqualizer.getNumberOfBands();
        final short minEQLevel = mEqualizer.getBandLevelRange()[0];
        final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
        for (short i = 0; i < bands; i++) {
            final short band = i;
            TextView freqTextView = new TextView(this);
            freqTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            freqTextView.setText((mEqualizer.getCenterFreq(band) / 1000) + " Hz");
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView minDbTextView = new TextView(this);
            minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            minDbTextView.setText((minEQLevel / 100) + " dB");
            minDbTextView.setRotation(90);
            TextView maxDbTextView = new TextView(this);
            maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            maxDbTextView.setText((maxEQLevel / 100) + " dB");
            maxDbTextView.setRotation(90);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    100);
            SeekBar seekBar = new SeekBar(this);
            seekBar.setId(i);
            seekBar.setPadding(0,30,0,30);
            seekBar.setLayoutParams(layoutParams);
            seekBar.setMax(maxEQLevel - minEQLevel);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            Boolean switchfirst = sharedPref.getBoolean("eqEnable", false);
            seekBar.setEnabled(switchfirst);

            int savedProgress = properties.preferences.getInt("seek_" + i, 1500);

            if (savedProgress != 1500) {
                seekBar.setProgress(savedProgress);
                mEqualizer.setBandLevel(band, (short) (savedProgress + minEQLevel));

            } else {

                seekBar.setProgress(mEqualizer.getBandLevel(band));
                mEqualizer.setBandLevel(band, (short) (savedProgress + minEQLevel));

            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    properties.edit_preferences.putInt("seek_" + band, seekBar.getProgress()).commit();
                    properties.edit_preferences.putInt("position", 0).commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mEqualizer.setBandLevel(band, (short) (progress + minEQLevel));
                }
            });

            seekBar.setThumb(null);
            seekBar.setThumbOffset(10000);
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_seek_eq));
            seekBar.setBackground(null);
            LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    90);
            LayoutParameters.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutParameters.setMargins(40, 0, 40, 0);
            row.setLayoutParams(LayoutParameters);
            row.addView(seekBar);
            mLinearLayout.addView(row);

            equalizeSound();

        }

    }

    // ===============================================
    // =========== EQUALIZER PRESETS =================
    // ===============================================
    private void equalizeSound() {
        // Index 0 is the "Custom" entry and index k + 1 is device preset k, so spinner positions
        // and the saved "position" value are offset by one from preset numbers.
        ArrayList<String> equalizerPresetNames = new ArrayList<String>();
        ArrayAdapter<String> equalizerPresetSpinnerAdapter = new ArrayAdapter<>(this, R.layout.soldara_spinner_item, equalizerPresetNames);
        equalizerPresetSpinnerAdapter.setDropDownViewResource(R.layout.soldara_my_spinner_item);
        Spinner equalizerPresetSpinner = dialog.findViewById(R.id.spinner);
        equalizerPresetNames.add("Custom");
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            equalizerPresetNames.add(mEqualizer.getPresetName(i));
        }
        equalizerPresetSpinner.setAdapter(equalizerPresetSpinnerAdapter);

        int position = properties.preferences.getInt("position", 0);
        // Restores the last saved choice, or 0 (Custom) when none was saved.
        equalizerPresetSpinner.setSelection(position);


        equalizerPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Custom leaves the band levels as they are, while a preset overwrites them;
                // either way the bars are then resynced from the equalizer, so a band at -600 mB
                // with a minimum of -1200 shows progress 600.
                if (position != 0) {
                    mEqualizer.usePreset((short) (position - 1));
                }
                final short bands = mEqualizer.getNumberOfBands();

                final short minEQLevel = mEqualizer.getBandLevelRange()[0];
                for (short i = 0; i < bands; i++) {
                    // Bars are found by the view id set to their band index.
                    SeekBar mSeekbar = dialog.findViewById(i);
                    mSeekbar.setProgress(mEqualizer.getBandLevel(i) - minEQLevel);
                }
                // setProgress above does not fire onStopTrackingTouch, so a preset's levels are
                // not stored as seek_ values; only the preset index is saved.
                properties.edit_preferences.putInt("position", position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Check if the audio settings permission is granted
     */
    public static boolean hasAudioSettingsPermission(Context context) {
        // True only when RECORD_AUDIO is granted to the given context.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onBackPressed() {
        // With an ad loaded, closing waits for the ad's close callback, which stops the player,
        // unmutes the music stream and finishes; otherwise the default back handling finishes at
        // once and the same cleanup follows.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mkPlayer.stop();
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            mkPlayer.stop();
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource and the request from ConsentSDK; each
        // created activity makes one interstitial and loads it once, and it is shown only through
        // onBackPressed.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
