/*
 * Tests the video player activity end to end. Each test opens the player from the launcher's
 * Camera folder through the intent the launcher starts. It then presses the player's buttons by
 * their text or drives the equalizer dialog. It checks the VideoView, the MyPref entries, the
 * equalizer preferences, the popup service and the release of players and equalizers.
 * PhoneEqualizer replaces Robolectric's Equalizer shadow: it keeps five band levels, has a
 * -1500..1500 range and has two presets named by number.
 */
package soldara.bkm.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import soldara.bkm.videoplayer.Constants.SOLDARA_ConstantValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player, opened as a person would: the launcher, the Camera folder (b.mp4, a.mp4), a video.
 * Its Equalizer stands for the phone's: a level range and two presets, which Robolectric's lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SOLDARA_VideoPlayActivityTest.PhoneEqualizer.class)
public class SOLDARA_VideoPlayActivityTest {

    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        /**
         * Stays -1 until usePreset runs; chosenPresetIsAppliedAndStored reads it to see which
         * preset was applied.
         */
        short preset = -1;
        /**
         * All bands start at zero; getBandLevel and setBandLevel index this array directly, so
         * only bands 0 to 4 work.
         */
        short[] levels = new short[5];

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }

        @Implementation
        protected short[] getBandLevelRange() {
            // A span of 3000 millibels, which is why every seek bar's max is expected to be 3000.
            return new short[]{-1500, 1500};
        }

        @Implementation
        protected short getNumberOfPresets() {
            // Together with the Custom entry this gives the three spinner items checked below.
            return 2;
        }

        @Implementation
        protected String getPresetName(short preset) {
            // Preset 1 reads "Preset 1" and appears at spinner position 2, after Custom and Preset
            // 0.
            return "Preset " + preset;
        }

        @Implementation
        protected void usePreset(short preset) {
            this.preset = preset;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Context app = RuntimeEnvironment.getApplication();
    /**
     * The file where the player records the current path and name, read by assertPlaying.
     */
    SharedPreferences myPref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    String a, b;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install(folder.getRoot());
        // Every data source gets an empty MediaInfo, so the shadow players accept any of the test
        // paths.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        a = new File(folder.getRoot(), "Camera/a.mp4").getPath();
        b = new File(folder.getRoot(), "Camera/b.mp4").getPath();
    }

    /**
     * Taps Camera (row 0), then the video row at position; in Camera, b.mp4 is at 0 and a.mp4 at
     * 1. The launcher's next started intent must target the player and carry the position as
     * "pos". That same intent then builds and sets up the player.
     */
    ActivityController<SOLDARA_VideoPlayActivity> open(int position) {
        SOLDARA_MainActivity launcher = Robolectric.setupActivity(SOLDARA_MainActivity.class);
        SOLDARA_MainActivityTest.list(launcher).findViewHolderForAdapterPosition(0).itemView.performClick();
        SOLDARA_MainActivityTest.list(launcher).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SOLDARA_VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("pos", -1));
        return Robolectric.buildActivity(SOLDARA_VideoPlayActivity.class, intent).setup();
    }

    /**
     * Depth-first search for the first view of the given type; when text is given the view must
     * also show that text, so type must then be a TextView type or the cast fails.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void press(SOLDARA_VideoPlayActivity player, String control) {
        find(player.getWindow().getDecorView(), Button.class, control).performClick();
        // Lets work posted by the click run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowVideoView video(SOLDARA_VideoPlayActivity player) {
        return shadowOf((VideoView) find(player.getWindow().getDecorView(), VideoView.class, null));
    }

    /**
     * Checks every place the current video is recorded: the VideoView's path, the player's state,
     * the title text, the shared video_path and both MyPref keys.
     */
    void assertPlaying(SOLDARA_VideoPlayActivity player, String path, String name) {
        assertEquals(path, video(player).getVideoPath());
        assertTrue(player.mkPlayer.isPlaying());
        assertTrue(find(player.getWindow().getDecorView(), TextView.class, name) != null);
        assertEquals(path, SOLDARA_ConstantValues.video_path);
        assertEquals(path, myPref.getString("path", null));
        assertEquals(name, myPref.getString("name", null));
    }

    @Test
    public void tappedVideoPlaysUnderItsNameAndPausesOnLeaving() {
        ActivityController<SOLDARA_VideoPlayActivity> controller = open(1);
        assertPlaying(controller.get(), a, "a.mp4");

        controller.pause();
        // Leaving the activity must pause the VideoView, not stop it.
        assertEquals(ShadowVideoView.PAUSE, video(controller.get()).getCurrentVideoState());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        SOLDARA_VideoPlayActivity player = open(1).get();
        // The player starts at index 1 (a.mp4). Next gives index 2, which wraps to 0 (b.mp4).
        // Previous from 0 wraps to the last index, 1 (a.mp4), and Previous again gives 0.
        press(player, "Next");
        assertPlaying(player, b, "b.mp4");
        press(player, "Previous");
        assertPlaying(player, a, "a.mp4");
        press(player, "Previous");
        assertPlaying(player, b, "b.mp4");
    }

    @Test
    public void backStopsUnmutesAndFinishes() {
        SOLDARA_VideoPlayActivity player = open(0).get();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mutes music first, so the test can see back unmute it.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

        player.onBackPressed();
        assertEquals(ShadowVideoView.STOP, video(player).getCurrentVideoState());
        assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(player.isFinishing());
    }

    @Test
    public void popupPlaysTheVideoInAFloatingWindow() {
        SOLDARA_VideoPlayActivity player = open(0).get();
        press(player, "Popup");
        // Popup first stops any running popup service, then starts it anew, and finishes the
        // player.
        assertEquals(SOLDARA_VideoService.class.getName(), shadowOf(player).getNextStoppedService().getComponent().getClassName());
        assertEquals(SOLDARA_VideoService.class.getName(), shadowOf(player).getNextStartedService().getComponent().getClassName());
        assertTrue(player.isFinishing());

        // Robolectric records the start but does not run the service, so it is built and started
        // by hand; video_path still holds b.mp4 from open(0).
        ServiceController<SOLDARA_VideoService> service = Robolectric.buildService(SOLDARA_VideoService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // The popup is the last view added to the window manager.
        VideoView popup = (VideoView) windows.get(windows.size() - 1);
        assertEquals(b, shadowOf(popup).getVideoPath());
        assertTrue(popup.isPlaying());

        // A tap only stops the service; the window goes when destroy runs onDestroy.
        popup.performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(windowManager.getViews().contains(popup));
    }

    /**
     * Presses Equalizer and returns the last dialog Robolectric recorded.
     */
    Dialog equalizer(SOLDARA_VideoPlayActivity player) {
        press(player, "Equalizer");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void equalizerOpensWithSlidersPresetsAndSwitch() {
        SOLDARA_VideoPlayActivity player = open(0).get();
        Dialog dialog = equalizer(player);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        assertEquals("Custom", spinner.getItemAtPosition(0));
        assertEquals("Preset 1", spinner.getItemAtPosition(2));
        // All five bars span the 3000-millibel range and stay disabled until the switch turns the
        // equalizer on.
        for (SeekBar seekBar : player.seekBar) {
            assertEquals(3000, seekBar.getMax());
            assertFalse(seekBar.isEnabled());
        }

        ((Switch) dialog.findViewById(R.id.switchEnable)).setChecked(true);
        // The switch state is stored under eqEnable in the default preferences, not in MyPref.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("eqEnable", false));
        assertTrue(player.seekBar[4].isEnabled());
        assertTrue(player.mEqualizer.getEnabled());
    }

    @Test
    public void releasedSliderIsStoredAndShownAtNextOpen() {
        ActivityController<SOLDARA_VideoPlayActivity> controller = open(0);
        SOLDARA_VideoPlayActivity player = controller.get();
        equalizer(player);
        SeekBar seekBar = player.seekBar[2];
        seekBar.setProgress(2000);
        // setProgress alone stores nothing; the value is saved when the touch ends, so
        // onStopTrackingTouch is called by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        SharedPreferences preferences = player.properties.preferences;
        assertEquals(2000, preferences.getInt("seek_2", 0));
        // Moving a slider also stores spinner position 0, Custom.
        assertEquals(0, preferences.getInt("position", -1));

        MediaPlayer first = player.mMediaPlayer;
        Equalizer firstEqualizer = player.mEqualizer, firstMusicEqualizer = player.mMusicEqualizer;
        equalizer(player);
        assertEquals(2000, player.seekBar[2].getProgress());
        // Progress 2000 plus the range minimum of -1500 gives a level of 500 millibels on band 2.
        assertEquals(500, player.mEqualizer.getBandLevel((short) 2));
        // Reopening and leaving release the earlier player and equalizers.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // getId throwing IllegalStateException is taken to show that the effect was released.
        assertThrows(IllegalStateException.class, firstEqualizer::getId);
        assertThrows(IllegalStateException.class, firstMusicEqualizer::getId);
        // Destroying the activity must release the player and the equalizer made by the second
        // open.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mMediaPlayer).getState());
        assertThrows(IllegalStateException.class, player.mEqualizer::getId);
    }

    @Test
    public void chosenPresetIsAppliedAndStored() {
        SOLDARA_VideoPlayActivity player = open(0).get();
        Spinner spinner = equalizer(player).findViewById(R.id.spinner);
        // Position 2 is Preset 1, since position 0 is Custom; the selection listener runs once the
        // looper idles.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 2 maps to preset index 1.
        assertEquals(1, ((PhoneEqualizer) Shadow.extract(player.mEqualizer)).preset);
        assertEquals(2, player.properties.preferences.getInt("position", 0));
    }

    @Test
    public void refusedRecordAudioShowsPermissionDenied() {
        SOLDARA_VideoPlayActivity player = open(0).get();
        equalizer(player);
        // Opening the equalizer must ask for RECORD_AUDIO.
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered directly, with code 1234.
        player.onRequestPermissionsResult(1234, new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
    }
}
