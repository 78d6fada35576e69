package soldara.bkm.videoplayer.util;

import android.content.SharedPreferences;

/**
 * Holds the equalizer's preferences file for the whole app. The activity that uses it sets
 * preferences and edit_preferences from the file named by app.
 */
public class SOLDARA_AppPreferences {

    private static SOLDARA_AppPreferences instance;

    public String app = "soldara_equalizer";
    public SharedPreferences preferences;
    public SharedPreferences.Editor edit_preferences;

    /**
     * This is not synchronized. preferences and edit_preferences stay null until the activity sets
     * them.
     */
    public static SOLDARA_AppPreferences getInstance() {
        if (instance == null) {
            instance = new SOLDARA_AppPreferences();
        }
        return instance;
    }
}
