/*
 * Builds VIEW intents for map files through the app's FileProvider and reads the installed game's
 * version as one comparable integer. canOpenFile and openFile share buildOpenIntent. canOpenFile
 * only asks whether any activity can handle the intent. openFile grants read access and starts the
 * activity, showing a toast if none is found. Opening the store tries the market scheme first and
 * then the web URL.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import mnw.mcpe_maps.R;

import maps.MapInfo;

public class IntentUtils {

    public static boolean canOpenFile(Context context, MapInfo mapInfo) {
        Intent intent;
        try {
            intent = buildOpenIntent(context, mapInfo);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        // True when at least one installed activity matches the intent's action, URI and type.
        return (activities.size() > 0);
    }

    public static void openFile(Context context, MapInfo mapInfo) {
        Intent i;
        try {
            i = buildOpenIntent(context, mapInfo);
            // Lets the receiving app read the content URI without the file being exposed directly.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.msg_no_apps_to_open_mcworld_files, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent buildOpenIntent(Context context, MapInfo mapInfo) throws IOException {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context,
                    "mnw.mcpe_maps.fileprovider",
                    mapInfo.getFile(context));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // When FileProvider rejects the file, a content URI is built by hand from the same
            // authority and the file's canonical path. getCanonicalPath can throw the IOException
            // this method declares.
            uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority("mnw.mcpe_maps.fileprovider")
                    .encodedPath(mapInfo.getFile(context).getCanonicalPath())
                    .build();
        }
        // Handlers are matched against this MIME type, so canOpenFile depends on apps declaring a
        // matching filter.
        intent.setDataAndType(uri, "*/mcworld");
        return intent;
    }

    public static void openPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
        } catch (ActivityNotFoundException anfe) {
            // If this web intent also finds no activity, the exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
        }
    }

    public static int getGameVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.mojang.minecraftpe", 0);
            return parseVersionCode(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // This value is larger than any parsed version with a major number below 10, so
        // isGameOlderThan returns false for those versions when the game is absent.
        return 999999999; // game is not installed
    }

    public static int parseVersionCode(String versionName) {
        // An empty name, or any character other than a digit, dot or plus, gives 100000000, the
        // same value as "1.0".
        if (versionName.isEmpty() || Pattern.compile("[^0-9.+]").matcher(versionName).find()) {
            return 100000000;
        }
        String[] parts = versionName.replace("+", "").split("\\.");
        return parts.length == 0 ? 100000000 :
                        Integer.parseInt(parts[0]) * 100000000
                        + Integer.parseInt(parts[1]) * 1000000
                        + (parts.length > 2 ? Integer.parseInt(parts[2]) * 1000 : 0)
                        + (parts.length > 3 ? Integer.parseInt(parts[3]) : 0);
    }

    public static boolean isGameOlderThan(Context context, int version) {
        return getGameVersion(context) < version;
    }

}
