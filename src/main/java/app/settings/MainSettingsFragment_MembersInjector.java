/*
 * Static setters that write the analytics, crash reporter and AppPrefs instances into
 * MainSettingsFragment's package-private fields. Each one assigns its argument as given, including
 * null.
 */
package app.settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rater.AppPrefs;

public final class MainSettingsFragment_MembersInjector {
	public static void injectAnalytics(MainSettingsFragment mainSettingsFragment, FirebaseAnalytics analytics) {
		mainSettingsFragment.analytics = analytics;
	}

	public static void injectCrashlytics(MainSettingsFragment mainSettingsFragment, FirebaseCrashlytics crashlytics) {
		mainSettingsFragment.crashlytics = crashlytics;
	}

	public static void injectPrefs(MainSettingsFragment mainSettingsFragment, AppPrefs appPrefs) {
		mainSettingsFragment.prefs = appPrefs;
	}
}
