package app.settings;

/**
 * Injector for PrivacySettingsFragment
 * */
public interface PrivacySettingsFragmentInjector {
	/**
	 * injects dependencies into the given PrivacySettingsFragment instance
	 * */
	void inject(PrivacySettingsFragment privacySettingsFragment);
}
