/*
 * Posts a notification for a finished map download; tapping it opens the file through the
 * FileProvider. The channel is created before every post, which Android ignores when the channel
 * already exists. The download id becomes the notification id.
 */
package app.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import mnw.mcpe_maps.R;

public class NotificationHelper {

    private static void createChannel(Context context) {
        // Channels exist only from API 26; on older versions the builder's priority takes their
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(
                    "downloaded_maps_channel",
                    "Downloaded maps",
                    importance
            );
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void showDownloadNotification(Context context, CharSequence title, String uri, long id) {
        createChannel(context);
        // Only the path of the given URI is used, so it must point to a file under the
        // FileProvider's configured roots, or getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(
                context,
                "mnw.mcpe_maps.fileprovider",
                new File(Uri.parse(uri).getPath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_IMMUTABLE is added only from API 23. Intents with different file URIs stay separate
        // PendingIntents even with request code 0, so UPDATE_CURRENT replaces only one for the
        // same file.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "downloaded_maps_channel")
                .setSmallIcon(R.drawable.ic_check)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.successfully_downloaded))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The cast keeps the low 32 bits, so ids 1 and 4294967297 both become 1 and the second
        // notification replaces the first.
        notificationManager.notify((int)id, builder.build());
    }

}
