// Stand-in for Facebook Audience Network's AdSettings (not served): keeps the settings.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static boolean mixedAudience;
    private static final List<String> testDevices = new ArrayList<>();

    public static void setMixedAudience(boolean mixed) {
        mixedAudience = mixed;
    }

    public static boolean isMixedAudience() {
        return mixedAudience;
    }

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
