/*
 * Reports whether the device has a connected active network and reads HTTP responses as text.
 * isConnected asks the system connectivity service for the active network, and a missing service
 * or no active network counts as offline; isOnline gives the same answer. openConnection puts
 * fixed timeouts on a new URLConnection, and readContent turns the stream from that connection's
 * getContent into a UTF-8 string.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Network state and plain HTTP reads.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static URLConnection openConnection(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 seconds to connect and 30 seconds to wait on a read.
        // Going past either throws SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    /**
     * Reads the stream that URLConnection.getContent gives, as UTF-8 text.
     */
    public static String readContent(Object content) throws IOException {
        // content must be an InputStream, or the cast throws ClassCastException. The try block
        // closes the stream even when a read fails.
        try (InputStream in = (InputStream) content) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // All bytes are decoded in one step at the end, so a multi-byte character split across
            // two 8192-byte reads still decodes whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
