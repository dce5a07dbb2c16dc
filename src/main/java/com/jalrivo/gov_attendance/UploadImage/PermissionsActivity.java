/*
 * A screenless helper activity for permissions. A caller starts it through the static method with
 * a list of permissions. It asks for them in onCreate and returns RESULT_OK to the caller's
 * onActivityResult only when no requested permission was denied. An empty grantResults array
 * leaves the result at RESULT_OK.
 */
package com.jalrivo.gov_attendance.UploadImage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the given permissions and finishes with RESULT_OK when all were granted.
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "com.jalrivo.gov_attendance.permissions";
    private static final int REQUEST = 0;

    /**
     * The result arrives in the calling activity's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // The internal request code is separate from the caller's code, which Android carries back
        // through startActivityForResult.
        ActivityCompat.requestPermissions(this, permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int result = RESULT_OK;
        for (int grant : grantResults) {
            // One denial is enough to make the whole result RESULT_CANCELED.
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        // Finishes right after setting the result, which sends it back to the caller.
        finish();
    }
}
