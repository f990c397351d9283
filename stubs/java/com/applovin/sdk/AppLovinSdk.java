// Stand-in for the AppLovin SDK (not served): keeps its settings.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    private final Settings settings = new Settings();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        public List<String> testDeviceAdvertisingIds = new ArrayList<>();

        public void setTestDeviceAdvertisingIds(List<String> ids) {
            testDeviceAdvertisingIds = new ArrayList<>(ids);
        }
    }
}
