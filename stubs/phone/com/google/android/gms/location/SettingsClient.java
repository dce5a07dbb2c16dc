// Stand-in for Google Play services location (stubs/): checks that the device's GPS is on; when it
// is off the answer is resolvable by the system's location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * The request is ignored and only whether location is on is checked, unlike the real client,
     * which checks the settings the requests need.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationSettingsResult result = check(context);
        if (result.getStatus().isSuccess()) {
            return Tasks.forResult(new LocationSettingsResponse(result));
        }
        return Tasks.forException(new ResolvableApiException(result.getStatus()));
    }

    static LocationSettingsResult check(Context context) {
        if (new FusedLocationProviderClient(context).isLocationEnabled()) {
            return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS));
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                "Location is off", settings));
    }
}
