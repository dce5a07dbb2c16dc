// Stand-in for Google Play services location (stubs/): a settings check's answer, task API.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    private final LocationSettingsResult result;

    LocationSettingsResponse(LocationSettingsResult result) {
        this.result = result;
    }

    public LocationSettingsResult getResult() {
        return result;
    }
}
