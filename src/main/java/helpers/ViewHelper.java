/*
 * Keeps one process-wide instance that holds the application context and a cache of Typefaces
 * keyed by asset path, so each font file is read from assets only once.
 */
package helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets asset fonts on text views, loading each font once, and wires one click listener to many
 * views.
 */
public class ViewHelper {

    /**
     * Created by the first getInstance call; the context passed in any later call is ignored.
     */
    private static ViewHelper instance;

    private final Context context;
    private final Map<String, Typeface> fonts = new HashMap<>();

    private ViewHelper(Context context) {
        // The application context is kept so the long-lived instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ViewHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ViewHelper(context);
        }
        return instance;
    }

    public void setFont(String assetName, TextView view) {
        Typeface typeface = fonts.get(assetName);
        if (typeface == null) {
            // Runs only on a cache miss; a later call with the same assetName reuses the stored
            // Typeface.
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            fonts.put(assetName, typeface);
        }
        view.setTypeface(typeface);
    }

    /**
     * With no views the loop does nothing.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}
