/*
 * Shows a splash screen while the local map and synonym tables are refreshed from an update feed,
 * then opens ActivityMain with the same extras. Without a connection it opens ActivityMain at once
 * and skips the screen. Otherwise onCreate stores and logs the game version and runs UpdateTask.
 * doInBackground clears the database once, reports progress and fetches the feed; processUpdates
 * replaces the maps and adds synonyms; onPostExecute sets the upgrade flags and opens
 * ActivityMain.
 */
package mnw.mcpe_maps;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import app.ads.IntentUtils;
import app.rater.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dao.MapDao;
import dao.SynonymDao;

import java.io.IOException;
import java.util.Locale;

import net.ConnectivityChecker;

import mnw.mcpe_maps.room.MapsDatabase;

import helpers.ViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends Hilt_ActivitySplash {

    /**
     * Written only from onProgressUpdate, which runs on the main thread.
     */
    private TextView progressText;

    ViewHelper fontManager;
    FirebaseCrashlytics crashlytics;
    FirebaseAnalytics analytics;
    AppPrefs prefs;
    MapDao mapDao;
    SynonymDao synonymDao;
    MapsDatabase database;

    private void initViews() {
        TextView appName = findViewById(R.id.tv_app_name);
        progressText = findViewById(R.id.tv_update_progress);
        fontManager.setFont("Minecrafter.ttf", appName);
    }

    /**
     * Copying the incoming extras passes any DEEP_LINK_MAP_ID on to ActivityMain.handleDeepLink.
     */
    public void openMain() {
        Intent startIntent = new Intent(ActivitySplash.this, ActivityMain.class);
        startIntent.putExtras(getIntent());
        startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ConnectivityChecker.isConnected(this)) {
            openMain();
            return;
        }

        String newMCVersion = String.valueOf(IntentUtils.getGameVersion(this));

        prefs.putString("prefs_mc_version", newMCVersion);

        final Bundle params = new Bundle();
        // At most the first five characters; a shorter version string is sent whole.
        params.putString("version_code", newMCVersion.substring(0, Math.min(5, newMCVersion.length())));
        analytics.logEvent("MY_MC_VERSION_CODE", params);

        setContentView(R.layout.act_splash);

        initViews();

        // The task receives prefs and crashlytics explicitly but reads mapDao, synonymDao,
        // database and progressText from this activity.
        UpdateTask task = new UpdateTask(prefs, crashlytics);

        task.execute();


    }


    class UpdateTask extends AsyncTask<Void, Integer, Void> {

        private final AppPrefs prefs;
        private final FirebaseCrashlytics crashlytics;

        public UpdateTask(AppPrefs prefs, FirebaseCrashlytics crashlytics) {
            this.prefs = prefs;
            this.crashlytics = crashlytics;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The updated_to_db_v3 flag limits the full table wipe to the first run that sees it
            // unset.
            if (!prefs.getBoolean("updated_to_db_v3", Boolean.FALSE)) {
                database.clearAllTables();
                prefs.putBoolean("updated_to_db_v3", true);
            }

            // Code 0 shows the checking message before the network request starts.
            publishProgress(0);
            try {
                JSONObject updateObject = fetchUpdates();
                processUpdates(updateObject);
            } catch (Exception e) {
                crashlytics.recordException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!prefs.getBoolean("updated_to_db_v2", Boolean.FALSE)) {
                prefs.putBoolean("updated_to_db_v2", true);
            }
            // Set only after the first update attempt. From then on, fetchUpdates asks for maps
            // beyond the stored count.
            if (!prefs.getBoolean("updated_to_db_v6", Boolean.FALSE)) {
                prefs.putBoolean("updated_to_db_v6", true);
            }
            openMain();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            switch (values[0]) {
                case 0:
                    progressText.setText(R.string.checking_for_updates);
                    break;
                case 1:
                    // The publish call puts the array size at index 1 and the one-based position
                    // at index 2. With 40 maps, at the third one the string receives 3 and then
                    // 40.
                    int progress = values[1];
                    int total = values[2];
                    progressText.setText(getString(R.string.retrieving_new_maps, total, progress));
                    break;
                case 2:
                    progressText.setText(R.string.launching_app);
                    break;
            }
        }

        private void processUpdates(JSONObject updateObject) throws JSONException {
            // Taken before any clearing. Each entry whose id is at most this count is stored as it
            // was, and the others are new maps, stored marked as new.
            int maps_count = mapDao.count();
            JSONArray maps_array = updateObject.optJSONArray("maps");
            if (maps_array != null) {
                int maps_size = maps_array.length();

                // Stored maps are cleared only when the feed sends at least one map; a missing or
                // empty array leaves them in place. Synonyms below are added without any clearing.
                if (maps_size > 0) {
                    clearMaps();
                }

                for (int i = 0; i < maps_size; i++) {
                    publishProgress(1, maps_size, i + 1);

                    final JSONObject obj = maps_array.getJSONObject(i);
                    if (Integer.parseInt(obj.getString("id")) <= maps_count) {
                        model.MapItem map = new model.MapItem(obj, false);
                        mapDao.insert(map);
                    } else {
                        model.MapItem map = new model.MapItem(obj, true);
                        mapDao.insert(map);
                    }

                }
            }

            JSONArray syns_array = updateObject.optJSONArray("synonyms");
            if (syns_array != null) {
                int syns_size = syns_array.length();

                for (int i = 0; i < syns_size; i++) {
                    JSONObject obj = syns_array.getJSONObject(i);
                    model.Synonym syn = new model.Synonym(obj);
                    synonymDao.insert(syn);
                }
            }
        }

        private JSONObject fetchUpdates()
                throws IllegalArgumentException, IllegalStateException, IOException {
            JSONObject result = null;
            // While updated_to_db_v6 is unset, the request starts from map 0 and so asks for every
            // map. Synonyms always start from the stored count.
            int maps_count = prefs.getBoolean("updated_to_db_v6", Boolean.FALSE) ? mapDao.count() : 0;
            int syns_count = synonymDao.count();
            String lang = Locale.getDefault().getLanguage();
            // The update.feed system property points the feed at another server, such as the stand-in.
            String from_url = System.getProperty("update.feed", "https://updates.example/maps/get_updates_v2.php") + "?should_work=1&from_map_id=" + maps_count + "&from_syn_id=" + syns_count + "&lang=" + lang;
            String strJSON = ConnectivityChecker.readContent(ConnectivityChecker.openConnection(from_url).getContent());
            try {
                result = new JSONObject(strJSON);
            } catch (JSONException e) {
                // A body that is not valid JSON is recorded, and null goes back to doInBackground.
                crashlytics.recordException(e);
            }
            return result;
        }

        private void clearMaps() {
            mapDao.clear();
        }

    }
}
