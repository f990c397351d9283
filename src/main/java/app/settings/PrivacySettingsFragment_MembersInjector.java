/*
 * Static setters that assign the analytics and AppPrefs instances to PrivacySettingsFragment's
 * package-private fields, exactly as passed.
 */
package app.settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.rater.AppPrefs;

public final class PrivacySettingsFragment_MembersInjector {
	public static void injectAnalytics(PrivacySettingsFragment privacySettingsFragment, FirebaseAnalytics analytics) {
		privacySettingsFragment.analytics = analytics;
	}

	public static void injectPrefs(PrivacySettingsFragment privacySettingsFragment, AppPrefs appPrefs) {
		privacySettingsFragment.prefs = appPrefs;
	}
}
