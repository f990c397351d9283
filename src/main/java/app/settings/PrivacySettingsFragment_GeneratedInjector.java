package app.settings;

/**
 * Injector for PrivacySettingsFragment
 * */
public interface PrivacySettingsFragment_GeneratedInjector {
	/**
	 * injects dependencies into the given PrivacySettingsFragment instance
	 * */
	void inject(PrivacySettingsFragment privacySettingsFragment);
}
