package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import mnw.mcpe_maps.R;

/**
 * Map downloads through the system DownloadManager into the maps folder, with one listener that
 * follows a running download.
 */
public class DownloadManager {

    private static final long POLL_MILLIS = 500;

    public interface DownloadListener {
        void onComplete(boolean isWmb);

        void onPrepare(int downloadId, int progressStringId);

        void onProgress(int progress, String progressText);

        void onError(int errorCode);

        void onReset();
    }

    /**
     * One row of the system's download table.
     */
    public static class DownloadInfo {
        private final int status;
        private final String title;
        private final String fileName;

        DownloadInfo(int status, String title, String fileName) {
            this.status = status;
            this.title = title;
            this.fileName = fileName;
        }

        public boolean isSuccessful() {
            return status == android.app.DownloadManager.STATUS_SUCCESSFUL;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The uri of the downloaded file.
         */
        public String getFileName() {
            return fileName;
        }

        public String getMapId() {
            return fileName == null ? null : Uri.parse(fileName).getLastPathSegment().replace(".mcworld", "");
        }
    }

    private final Context context;
    private final android.app.DownloadManager system;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable poller;

    /**
     * crashlytics is what the app's module hands in; nothing here has a failure to record.
     */
    public DownloadManager(Context context, FirebaseCrashlytics crashlytics) {
        this.context = context;
        this.system = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long download(String url, String title, String fileName) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDestinationUri(FileUtils.buildUri(FileUtils.getFirstFile(context, "maps"), fileName))
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE);
        return system.enqueue(request);
    }

    /**
     * The id of a download of url in the system's table (kept across processes) that has not
     * ended, or -1.
     */
    public long findRunningDownload(String url) {
        try (Cursor rows = system.query(new android.app.DownloadManager.Query())) {
            while (rows != null && rows.moveToNext()) {
                int status = status(rows);
                boolean ended = status == android.app.DownloadManager.STATUS_SUCCESSFUL
                        || status == android.app.DownloadManager.STATUS_FAILED;
                if (!ended && url.equals(rows.getString(rows.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_URI)))) {
                    return rows.getLong(rows.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_ID));
                }
            }
        }
        return -1;
    }

    /**
     * The system's row of download id, the cursor on it, or null when there is none.
     */
    private Cursor row(long id) {
        Cursor cursor = system.query(new android.app.DownloadManager.Query().setFilterById(id));
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    private static int status(Cursor row) {
        return row.getInt(row.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
    }

    /**
     * Follows download id until it ends, replacing any earlier listener. onReset tells the listener
     * to show the download's panels: first, and when its row is gone.
     */
    public void addListener(long id, DownloadListener listener) {
        clearListener();
        listener.onReset();
        poller = new Runnable() {
            @Override
            public void run() {
                if (report(id, listener)) {
                    handler.postDelayed(this, POLL_MILLIS);
                } else {
                    poller = null;
                }
            }
        };
        handler.post(poller);
    }

    /**
     * Tells listener the state of download id; true while the download goes on.
     */
    private boolean report(long id, DownloadListener listener) {
        try (Cursor cursor = row(id)) {
            if (cursor == null) {
                listener.onReset();
                return false;
            }
            switch (status(cursor)) {
                case android.app.DownloadManager.STATUS_SUCCESSFUL:
                    listener.onComplete(false);
                    return false;
                case android.app.DownloadManager.STATUS_FAILED:
                    listener.onError(cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_REASON)));
                    return false;
                case android.app.DownloadManager.STATUS_RUNNING:
                    long done = cursor.getLong(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (total > 0) {
                        listener.onProgress((int) (done * 100 / total), FileUtils.formatSize(done) + " / " + FileUtils.formatSize(total));
                        return true;
                    }
                    // The size is not known yet: as while pending.
                default:
                    listener.onPrepare((int) id, R.string.download_pending);
                    return true;
            }
        }
    }

    public void clearListener() {
        if (poller != null) {
            handler.removeCallbacks(poller);
            poller = null;
        }
    }

    public void cancel(Long id) {
        if (id != null) {
            system.remove(id);
        }
    }

    /**
     * True when the system's download app is switched off.
     */
    public boolean isDisabled() {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // Not installed under that name: nothing is switched off.
            return false;
        }
    }

    public DownloadInfo getDownloadInfo(long id) {
        try (Cursor cursor = row(id)) {
            if (cursor == null) {
                return new DownloadInfo(android.app.DownloadManager.STATUS_FAILED, null, null);
            }
            return new DownloadInfo(
                    status(cursor),
                    cursor.getString(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_LOCAL_URI)));
        }
    }
}
