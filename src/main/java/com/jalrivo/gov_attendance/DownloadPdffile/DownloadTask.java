/*
 * Downloads a file from a url into the PDF folder of the app's external files directory under the
 * given name, starting as soon as the object is constructed. The constructor runs download on a
 * background thread and then posts done to the main looper. done reports a failure, or reports
 * success with an action that opens the file in a PDF viewer through a FileProvider content uri.
 */
package com.jalrivo.gov_attendance.DownloadPdffile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.BaseUrl;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Downloads the PDF at a url off the main thread into the app's PDF folder as name + ".pdf", then
 * tells the user and offers to open it.
 */
public class DownloadTask {

    private final Context context;

    public DownloadTask(Context context, String downloadUrl, String name) {
        this.context = context;
        File folder = new File(context.getExternalFilesDir(null), BaseUrl.pdfDirectory);
        // An existing file of the same name is overwritten by the FileOutputStream.
        File file = new File(folder, name + BaseUrl.pdfExtension);
        Handler main = new Handler(Looper.getMainLooper());
        // Each task gets its own executor; done is posted back because toasts and snackbars have
        // to be shown from the main thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            boolean saved = download(downloadUrl, folder, file);
            main.post(() -> done(saved, file));
        });
    }

    private static boolean download(String downloadUrl, File folder, File file) {
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // FileOutputStream below throws and the download counts as failed.
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Any final status other than 200 counts as failure, and no file is opened or written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the n bytes just read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void done(boolean saved, File file) {
        if (!saved) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
            return;
        }
        // Without an Activity there is no content view to hold a snackbar, so success is only
        // shown as a toast, with no open action.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, R.string.snackbar_pdfCreated, Toast.LENGTH_LONG).show();
            return;
        }
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), R.string.snackbar_pdfCreated, Snackbar.LENGTH_LONG)
                .setAction(R.string.open_file, v -> open(file))
                .show();
    }

    private void open(File file) {
        // The authority is the package name plus .fileprovider, so a provider covering this folder
        // must be declared under that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.snackbar_no_pdf_app, Toast.LENGTH_LONG).show();
        }
    }
}
