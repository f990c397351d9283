/*
 * Shows the privacy settings screen with two switches: send analytics and send crash reports. Both
 * are stored under AppPrefs keys that default to true. Like the main settings screen, it pads its
 * list below the action bar once the activity exists. It then sets each switch from prefs and
 * attaches a change listener. A change is saved and logged as an analytics event. Analytics
 * collection switches at once, while the crash-report change only shows a restart notice.
 */
package app.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.rater.AppPrefs;
import mnw.mcpe_maps.ActivityMain;
import mnw.mcpe_maps.R;

public class PrivacySettingsFragment extends Hilt_PrivacySettingsFragment {
    private ActivityMain activity;

    AppPrefs prefs;
    FirebaseAnalytics analytics;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_privacy, rootKey);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ActivityMain) getActivity();
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        getView().setPadding(0, actionBarHeight, 0, 0);
        setupSwitches();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    private void setupSwitches() {
        SwitchPreferenceCompat pref = findPreference("pref_send_analytics");
        // With no stored value the switch shows as on, because the default is true.
        pref.setChecked(prefs.getBoolean("analytics_enabled", true));
        pref.setOnPreferenceChangeListener(this::onAnalyticsChanged);

        pref = findPreference("pref_send_crash_reports");
        pref.setChecked(prefs.getBoolean("crashlytics_enabled", true));
        pref.setOnPreferenceChangeListener(this::onCrashReportsChanged);
    }

    private boolean onAnalyticsChanged(Preference pref, Object val) {
        // A SwitchPreferenceCompat passes its new checked state as a Boolean.
        Boolean value = (Boolean) val;
        prefs.putBoolean("analytics_enabled", value);
        // The event is logged before collection is switched, so it is sent while the old setting
        // is still in force.
        analytics.logEvent(value ? "SETTINGS_ANALYTICS_ENABLED" : "SETTINGS_ANALYTICS_DISABLED", null);
        analytics.setAnalyticsCollectionEnabled(value);

        // Returning true lets the switch accept the new value.
        return true;
    }

    private boolean onCrashReportsChanged(Preference pref, Object val) {
        Boolean value = (Boolean) val;
        prefs.putBoolean("crashlytics_enabled", value);
        analytics.logEvent(value ? "SETTINGS_CRASHLYTICS_ENABLED" : "SETTINGS_CRASHLYTICS_DISABLED", null);
        // The crash-report setting is only saved here, and the toast tells the user a restart is
        // needed.
        Toast.makeText(activity, R.string.restart_needed, Toast.LENGTH_SHORT).show();

        return true;
    }

    public static PrivacySettingsFragment newInstance() {
        return new PrivacySettingsFragment();
    }
}
