package app.settings;

/**
 * Injector for MainSettingsFragment
 * */
public interface MainSettingsFragmentInjector {
	/**
	 * injects dependencies into the given MainSettingsFragment instance
	 * */
	void inject(MainSettingsFragment mainSettingsFragment);
}
