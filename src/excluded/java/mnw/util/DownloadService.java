package mnw.util;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;

import zorioutils.files.FileUtils;
import zorioutils.http.HttpUtils;

/**
 * Downloads and extracts the specified maps archive file.
 */
public class DownloadService extends IntentService {

    private String destDir;
    private String archiveName = "tmp.zip";
    private String entryName;
    private ResultReceiver receiver;
    private boolean failed;




    public DownloadService() {
        super("DownloadService");
    }




    @Override
    protected void onHandleIntent(Intent intent) {

        this.receiver = intent.getParcelableExtra("receiver");
        this.failed = false;

        // state: downloading
        this.sendState(4);
        this.downloadArchive(intent);

        // Extraction runs only after a successful download. The temporary archive is deleted in
        // either case.
        if (!this.failed)
            this.extractArchive();

        // clean up
        FileUtils.delete(this.destDir + this.archiveName);

        // state: finished, only reported if nothing failed
        if (!this.failed)
            this.sendState(5);

        this.stopSelf();
    }




    /**
     * Download specified (.zip) archive and write it to disk.
     * @param intent - The intent that initiated this service.
     */
    private void downloadArchive(Intent intent) {

        // task: download
        Bundle task = new Bundle();
        task.putInt("task", 0);
        // The receiver tells messages apart by result code: 8343 state, 8344 progress, 8345 task,
        // 8346 failure.
        this.receiver.send(8345, task);

        // kb
        Bundle progress = new Bundle();
        int downloaded = 0;

        String url = intent.getStringExtra("url");

        try {

            // open HTTP connection
            HttpEntity httpEntity = HttpUtils.getEntity(url);
            int lengthKb = (int) httpEntity.getContentLength();
            InputStream in = httpEntity.getContent();

            // create output stream
            File rootDir = Environment.getExternalStorageDirectory();
            this.destDir = rootDir + "/games/com.mojang/minecraftWorlds/";
            File tmpDir = new File(this.destDir);
            tmpDir.mkdirs();

            // create ouput file
            File tmpFile = new File(this.destDir + this.archiveName);
            OutputStream out = new FileOutputStream(tmpFile);

            byte buf[] = new byte[1024];
            int read;

            // stream download
            while ((read = in.read(buf)) != -1) {

                downloaded += read;

                int downloadedKb = downloaded / 1024;
                // Sent as {downloadedKb, totalKb}. lengthKb holds the byte count from
                // getContentLength and is converted here. For example, 3,500,000 of 7,000,000
                // bytes gives {3417, 6835}.
                int[] downloadedKbLengthKb = {downloadedKb, lengthKb / 1024};
                progress.putIntArray("progressKb", downloadedKbLengthKb);
                this.receiver.send(8344, progress);

                out.write(buf, 0, read);

            }
            out.flush();
            out.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            this.handleIoError(e);
        }

    }




    /**
     * Extract the downloaded archive in its root destination.
     */
    private void extractArchive() {

        // task: extract
        Bundle task = new Bundle();
        task.putInt("task", 1);
        this.receiver.send(8345, task);

        Bundle progress = new Bundle();
        int extracted = 0;

        try {

            // calculate total uncompressed size
            long extractedMax = 0;

            // The archive is read twice because ZipInputStream only moves forward. This first pass
            // sums entry sizes so the second pass can report percentages.
            InputStream fis = new FileInputStream(this.destDir + this.archiveName);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            byte buff[] = new byte[1024];
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {   // foreach entry in this archive
                extractedMax += ze.getSize();
            }
            fis.close();

            // extract archive
            fis = new FileInputStream(this.destDir + this.archiveName);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            int progressPercent;

            boolean zipEmpty = true;

            while ((ze = zis.getNextEntry()) != null) {   // foreach entry in this archive

                this.entryName = ze.getName();

                // trim blanks from each path segment
                String[] split = this.entryName.split("/");
                // Blanks around each segment are dropped, so " world /level.dat" becomes
                // "world/level.dat". String.split discards trailing empty strings, so "maps/"
                // becomes "maps".
                for (int i = 0; i < split.length; i++)
                    split[i] = split[i].trim();
                this.entryName = "";
                for (int i = 0; i < split.length; i++)
                    this.entryName += split[i] + ((i + 1 < split.length) ? "/" : "");

                // Runs before anything is written for this entry, so a rejected name aborts the
                // whole extraction through the catch below and is reported as a failure.
                this.checkEntryPath(this.entryName);

                if (ze.isDirectory()) {

                    // create the maps directory
                    if (!TextUtils.equals(new File(this.destDir + this.entryName).getPath(), new File(this.destDir).getPath())) {

                        // remove an existing directory of the same name first
                        File file = new File(this.destDir + this.entryName);
                        // A world of the same name is replaced, not merged.
                        FileUtils.deleteRecursive(file);

                        file.mkdirs();
                    }
                    zipEmpty = false;

                } else {

                    // create file from archive entry
                    File file = new File(this.destDir + this.entryName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();

                    int readCount;
                    FileOutputStream fosIn = new FileOutputStream(this.destDir + this.entryName);
                    while ((readCount = zis.read(buff)) != -1) {

                        extracted += readCount;
                        // The multiplication is done in long so large archives do not overflow
                        // int. For example, 512 KB extracted of 2048 KB gives 25. Unknown sizes
                        // (-1) can leave no positive total; the progress then stays 0.
                        progressPercent = extractedMax > 0 ? (int) (extracted * 100L / extractedMax) : 0;
                        progress.putInt("progress", progressPercent);
                        this.receiver.send(8344, progress);

                        fosIn.write(buff, 0, readCount);

                    }
                    fosIn.close();
                    zis.closeEntry();
                    zipEmpty = false;

                }

            }
            zis.close();

            // An archive with no entries is reported as an I/O failure.
            if (zipEmpty)
                throw new IOException("MyException: Zip file was empty");

        } catch (IOException e) {
            e.printStackTrace();
            this.handleIoError(e);
            return;
        }

        progress.putInt("progress", 100);
        this.receiver.send(8344, progress);
    }




    /**
     * Ensures that an archive entry resolves to a location inside the destination directory.
     * @param name - The archive entry name.
     * @throws IOException if the entry resolves outside of the destination directory.
     */
    private void checkEntryPath(String name) throws IOException {
        File base = new File(this.destDir).getCanonicalFile();
        File target = new File(this.destDir + name).getCanonicalFile();
        // Canonical paths resolve ".." and symbolic links. Appending the separator stops a sibling
        // such as "minecraftWorldsX" from passing the prefix test, while an entry that resolves to
        // the base directory itself is still allowed.
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator))
            throw new IOException("Zip entry outside of destination folder: " + name);
    }




    private void sendState(int state) {
        Bundle mcState = new Bundle();
        mcState.putInt("state", state);
        this.receiver.send(8343, mcState);
    }




    /**
     * Collects crash analytics information and sends a failure message.
     * @param e - The occured exception.
     */
    private void handleIoError(IOException e) {

        Crashlytics.logException(e);
        this.sendFailure((Exception) e);

    }




    /**
     * Sends a failure message.
     * @param e - The occured exception.
     */
    private void sendFailure(Exception e) {

        // This flag gates extraction and the finished state in onHandleIntent.
        this.failed = true;

        // exception codes: 2 out of storage, 3 I/O, 4 timeout
        Bundle exceptionCode = new Bundle();
        // Out-of-storage errors are recognised by the ENOSPC text in the exception, because no
        // dedicated exception type is checked.
        if (e.toString().contains("ENOSPC"))
            exceptionCode.putInt("exception", 2);
        else if (e instanceof TimeoutException || e instanceof SocketTimeoutException)
            exceptionCode.putInt("exception", 4);
        else
            exceptionCode.putInt("exception", 3);

        this.receiver.send(8346, exceptionCode);

    }

}
