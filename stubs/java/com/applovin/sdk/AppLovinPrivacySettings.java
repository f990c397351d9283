// Stand-in for the AppLovin SDK's privacy settings (not served): keeps the flags.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean ageRestricted;
    private static boolean userConsent;

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        ageRestricted = restricted;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestricted;
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }
}
