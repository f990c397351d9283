// Stand-in for Firebase's app holder (not served): gives the Firebase stand-ins that take no
// context the running application.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }
}
