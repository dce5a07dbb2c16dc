/*
 * Exercises the shared classes that the screens use: the multipart request, the PDF download task
 * and the connection check. The multipart test registers a handler on the stub Backend that
 * records the parsed request, sends a VolleyMultipartRequest through a fresh queue, and compares
 * the fields and file bytes the handler saw with those that were sent. The download test serves
 * bytes at a path, starts a DownloadTask, and waits until the file in the app's external files
 * directory reaches the served length. The connection test clears the shadow ConnectivityManager's
 * active network and expects the check to turn false.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.Backend;
import stubs.Req;

/** The shared classes that the screens rest on. */
public class FoundationTest extends AppTest {

    @Test
    public void multipartBodyIsReadBackAsTheSameFieldsAndFile() {
        AtomicReference<Req> received = new AtomicReference<>();
        // The handler keeps the request as the backend parsed it, so the assertions see what the
        // multipart body decoded to, not what was passed in.
        Backend.register("multipartcheck", r -> {
            received.set(r);
            return "{}";
        });
        // The picture includes a zero byte, 255, CR LF and two hyphens. An exact round trip shows
        // that the body carries raw bytes without text decoding or boundary clashes.
        byte[] picture = {1, 2, 3, 0, (byte) 255, 13, 10, 45, 45};
        AtomicReference<NetworkResponse> answer = new AtomicReference<>();
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST,
                "https://attendance.example/api/multipartcheck", answer::set, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("employee_id", "4");
                // A comma and a space in the value check that field text arrives unchanged.
                params.put("location", "Block C, Hyderabad");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return Collections.singletonMap("time_in_image", new DataPart("4_in.jpg", picture, "image/jpeg"));
            }
        };
        // A fresh queue on a throwaway activity, since Volley needs only a Context.
        Volley.newRequestQueue(Robolectric.setupActivity(Activity.class)).add(request);
        waitFor("the answer", () -> answer.get() != null);
        assertEquals(200, answer.get().statusCode);
        assertEquals("4", received.get().params.get("employee_id"));
        assertEquals("Block C, Hyderabad", received.get().params.get("location"));
        assertEquals("4_in.jpg", received.get().files.get("time_in_image").filename());
        assertArrayEquals(picture, received.get().files.get("time_in_image").bytes());
    }

    @Test
    public void downloadTaskSavesTheServedPdf() throws Exception {
        byte[] pdf = "%PDF-1.4 report".getBytes("UTF-8");
        Backend.storeFileAt("/public/pdf/report.pdf", pdf);
        Activity activity = Robolectric.setupActivity(Activity.class);
        new DownloadTask(activity, "https://reports.example/public/pdf/report.pdf", "today");
        // The saved name joins BaseUrl's directory, the name given to the task (here today) and
        // BaseUrl's extension.
        File saved = new File(activity.getExternalFilesDir(null), BaseUrl.pdfDirectory + "today" + BaseUrl.pdfExtension);
        // Waiting for the full length, rather than for the file to exist, keeps the test from
        // reading a file that is still being written.
        waitFor("the saved file", () -> saved.length() == pdf.length);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void connectionCheckFollowsTheNetwork() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(InternetConnet.InternetConnection.checkConnection(activity));
        // With no active network, checkConnection must return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(InternetConnet.InternetConnection.checkConnection(activity));
    }
}
