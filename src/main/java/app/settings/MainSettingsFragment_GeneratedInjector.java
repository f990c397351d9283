package app.settings;

/**
 * Injector for MainSettingsFragment
 * */
public interface MainSettingsFragment_GeneratedInjector {
	/**
	 * injects dependencies into the given MainSettingsFragment instance
	 * */
	void inject(MainSettingsFragment mainSettingsFragment);
}
