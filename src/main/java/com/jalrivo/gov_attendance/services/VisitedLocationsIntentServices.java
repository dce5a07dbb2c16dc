/*
 * Uploads the visit records stored on the device, one multipart POST per visit. Each intent loads
 * the pending VisitedEntity rows from DBHelper. For rows whose address is "Offline", it first
 * resolves a street address with Geocoder, then queues an upload for each row. The request body is
 * built when Volley sends it: the text fields come from the entity, and the photo is re-read from
 * disk, reduced, rotated by its EXIF tag, scaled to 720 px wide and JPEG-encoded. On success the
 * row id goes to updateVisitrecord and the photo file is deleted. A 505 answer shows the server's
 * message as a toast.
 */
package com.jalrivo.gov_attendance.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class VisitedLocationsIntentServices extends IntentService {
    /**
     * This is the sample size passed to CameraUtils.optimizeBitmap for each visit's photo.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final String TAG = "visited_locations";
    ImageView imageView;
    StoreData storeData;
    /**
     * fulladdress, geocoder and addresses are fields reused across loop iterations, so each visit
     * overwrites the previous visit's values.
     */
    private String fulladdress;
    private Geocoder geocoder;
    private List<Address> addresses;
    private List<VisitedEntity> pendingVisits;
    private DBHelper dbHelper;
    private RequestQueue requestQueue;

    public VisitedLocationsIntentServices() {
        super(TAG);
        setIntentRedelivery(true);
    }

    /**
     * Unlike the no-argument constructor, this one leaves intent redelivery off.
     */
    public VisitedLocationsIntentServices(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
        imageView = new ImageView(this);

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The extra is only logged. A missing extra prints as "null".
        String dataString = intent.getStringExtra("inputExtra");
        Log.d(TAG, dataString + " - jordan");
        pendingVisits = dbHelper.getVisitedLocations(VisitedLocationsIntentServices.this);
        if (pendingVisits.size() == 0) {
        } else {
            for (VisitedEntity visit : pendingVisits) {
                Double latitude = visit.getLatitude();
                Double longitude = visit.getLongitude();
                Log.v("-----------", "fetch_visited_Location");
                // The "Offline" marker is compared ignoring case. Rows that already hold an
                // address skip the lookup and go straight to upload.
                if (visit.getFulladdress().equalsIgnoreCase("Offline")) {
                    geocoder = new Geocoder(VisitedLocationsIntentServices.this, Locale.getDefault());
                    try {
                        // Asks for at most one result. An empty list makes get(0) throw, and the
                        // catch below handles that.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);
                        // When the address line is empty, no upload is queued for this visit on
                        // this pass.
                        if (fulladdress.equalsIgnoreCase("")) {

                        } else {

                            // The resolved address is also kept in StoreData as the most recent
                            // one.
                            storeData.setFulladdress(fulladdress);
                            // Only the in-memory entity changes here. getParams reads it for the
                            // "location" field when the request is sent.
                            visit.setFulladdress(fulladdress);

                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visit.getImagepath());
                            PostLocations(bitmap, visit);

                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // Any geocoding failure still uploads the visit, with this text sent as
                        // its location.
                        visit.setFulladdress("Sorry, Unable to fetch your address");

                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visit.getImagepath());
                        PostLocations(bitmap, visit);

                    }
                } else {
                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visit.getImagepath());
                        PostLocations(bitmap, visit);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * The service's one request queue is made on the first call, and the response arrives after
     * onHandleIntent has moved on, so several uploads can be in flight at once.
     */
    private void PostLocations(final Bitmap image, final VisitedEntity entity) {
        String url = "https://attendance.example/api/punchedlocation?token=" + storeData.getUsertoken();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The file is deleted only after a successful response. getByteData reads
                        // it while building the request, so a failed upload still has its photo
                        // for a later intent.
                        dbHelper.updateVisitrecord(entity.get_id());
                        try {
                            File imgFile = new File(entity.getImagepath());
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                // Only a 505 with a body reaches the user: the body's "msg" field
                                // is shown, or a fixed text if the body is not JSON. Other errors
                                // leave the row and the photo unchanged, with no message.
                                case 505:
                                    String json = new String(networkResponse.data);

                                    try {
                                        JSONObject obj = new JSONObject(json);
                                        Toast.makeText(VisitedLocationsIntentServices.this, obj.optString("msg"), Toast.LENGTH_LONG).show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        Toast.makeText(VisitedLocationsIntentServices.this, "Please try again later!", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These values are read when Volley builds the body, so they include the address
                // set in onHandleIntent.
                params.put("client_name", entity.getPlace());
                params.put("location", entity.getFulladdress());
                params.put("comments", entity.getPurpose());
                params.put("punched_time", entity.getTime());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The photo is decoded from disk again here, independently of the bitmap passed
                // into PostLocations.
                Bitmap bitmap = SetReducedImageSize(entity.getImagepath());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 70 trades size for detail on the 720 px wide image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] byteimage = byteArrayOutputStream.toByteArray();
                if (byteimage != null) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    // The timestamp uses pattern yyyy-MM-dd-HH-mm-ss in GMT. The file name becomes
                    // userid_timestamp_n.jpg with n from 1 to 100, so two uploads in the same
                    // second rarely share a name.
                    df.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String timest = "" + df.format(new Date());
                    String username = storeData.getUserid();
                    String fullimgname = username + "_" + timest + "_" + getRandomDoubleBetweenRange(1, 100) + ".jpg";
                    params.put("image", new DataPart(fullimgname, byteimage, "image/jpeg"));
                }


                return params;
            }
        };
        // The first attempt times out after 5 s. Retries and backoff use Volley's defaults.
        volleyMultipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        );
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(volleyMultipartRequest);
    }

    public static int getRandomDoubleBetweenRange(int min, int max) {
        // Math.random() lies in [0,1). Multiplying by (max-min+1) = 100 and adding 1 gives
        // [1,101), and the cast truncates, so 0.999 maps to 100 and 0.0 maps to 1. The result
        // therefore runs from min to max inclusive.
        return (int) ((Math.random() * ((max - min) + 1)) + min);
    }

    @SuppressLint("ObsoleteSdkInt")
    private Bitmap SetReducedImageSize(String picturePath) {
        WindowManager windowService = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowService.getDefaultDisplay();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);               //getting the metrics from display
        int deviceWidth = displaymetrics.widthPixels;      // getting the device width
        int deviceHeight = displaymetrics.heightPixels;    // getting the device height

        //SET INSAMPLE SIZE
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating the pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // This uses integer division on each axis, so a 4000x3000 photo on a 1080x2340 screen
        // gives min(3, 1) = 1. A photo smaller than the screen gives 0, which BitmapFactory treats
        // as no reduction.
        int scaleFactor = Math.min(photoW / deviceWidth, photoH / deviceHeight);    // you can set some value even 1
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inJustDecodeBounds = false;

        // After this full decode, outWidth and outHeight hold the reduced size, which createBitmap
        // below relies on.
        Bitmap myBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(picturePath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        assert exif != null;
        // A missing or undefined orientation tag matches no case, so rotation stays 0.
        @SuppressLint("InlinedApi") int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        int rotation = 0;
        switch (orientation) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                rotation = 90;
                break;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                rotation = 180;
                break;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                rotation = 270;
                break;
        }
        myBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
        // setRotate replaces the rotation set in the switch, now pivoting on the centre of the
        // full-size photo.
        matrix.setRotate(rotation, (float) photoW / 2, (float) photoH / 2);

        // For 90 or 270 degrees the result's width and height swap, so the scaling below works
        // from the upright size.
        Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bmOptions.outWidth, bmOptions.outHeight, matrix, true);

        //apply some scaling factor
        int width = 720;
        // Scale factor for a 720 px target width, from the rotated size: a 1000x750 rotated bitmap
        // gives scale = 0.72 and height 540.
        double scale = (double) width / (double) rotatedBitmap.getWidth();
        int height = (int) (rotatedBitmap.getHeight() * scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);

        // The decoded source is released, and only the scaled copy is returned to getByteData.
        if (myBitmap != null) {
            myBitmap.recycle();
        }
        return scaledBitmap;
    }
}
