package com.google.android.gms.maps;

public final class R {
  private R() {}

  public static final class attr {
    public static int ambientEnabled = 0x7f040035;
    public static int backgroundColor = 0x7f04004e;
    public static int cameraBearing = 0x7f0400a1;
    public static int cameraMaxZoomPreference = 0x7f0400a2;
    public static int cameraMinZoomPreference = 0x7f0400a3;
    public static int cameraTargetLat = 0x7f0400a4;
    public static int cameraTargetLng = 0x7f0400a5;
    public static int cameraTilt = 0x7f0400a6;
    public static int cameraZoom = 0x7f0400a7;
    public static int latLngBoundsNorthEastLatitude = 0x7f040296;
    public static int latLngBoundsNorthEastLongitude = 0x7f040297;
    public static int latLngBoundsSouthWestLatitude = 0x7f040298;
    public static int latLngBoundsSouthWestLongitude = 0x7f040299;
    public static int liteMode = 0x7f0402fa;
    public static int mapId = 0x7f0402ff;
    public static int mapType = 0x7f040300;
    public static int uiCompass = 0x7f040507;
    public static int uiMapToolbar = 0x7f040508;
    public static int uiRotateGestures = 0x7f040509;
    public static int uiScrollGestures = 0x7f04050a;
    public static int uiScrollGesturesDuringRotateOrZoom = 0x7f04050b;
    public static int uiTiltGestures = 0x7f04050c;
    public static int uiZoomControls = 0x7f04050d;
    public static int uiZoomGestures = 0x7f04050e;
    public static int useViewLifecycle = 0x7f040514;
    public static int zOrderOnTop = 0x7f040533;

    private attr() {}
  }

  public static final class id {
    public static int hybrid = 0x7f0901b0;
    public static int none = 0x7f090296;
    public static int normal = 0x7f090298;
    public static int satellite = 0x7f090336;
    public static int terrain = 0x7f0903ce;

    private id() {}
  }

  public static final class styleable {
    public static int[] MapAttrs = {
      0x7f040035, 0x7f04004e, 0x7f0400a1, 0x7f0400a2,
      0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f0400a6,
      0x7f0400a7, 0x7f040296, 0x7f040297, 0x7f040298,
      0x7f040299, 0x7f0402fa, 0x7f0402ff, 0x7f040300,
      0x7f040507, 0x7f040508, 0x7f040509, 0x7f04050a,
      0x7f04050b, 0x7f04050c, 0x7f04050d, 0x7f04050e,
      0x7f040514, 0x7f040533
    };
    public static int MapAttrs_ambientEnabled = 0;
    public static int MapAttrs_backgroundColor = 1;
    public static int MapAttrs_cameraBearing = 2;
    public static int MapAttrs_cameraMaxZoomPreference = 3;
    public static int MapAttrs_cameraMinZoomPreference = 4;
    public static int MapAttrs_cameraTargetLat = 5;
    public static int MapAttrs_cameraTargetLng = 6;
    public static int MapAttrs_cameraTilt = 7;
    public static int MapAttrs_cameraZoom = 8;
    public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;
    public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;
    public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;
    public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;
    public static int MapAttrs_liteMode = 13;
    public static int MapAttrs_mapId = 14;
    public static int MapAttrs_mapType = 15;
    public static int MapAttrs_uiCompass = 16;
    public static int MapAttrs_uiMapToolbar = 17;
    public static int MapAttrs_uiRotateGestures = 18;
    public static int MapAttrs_uiScrollGestures = 19;
    public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
    public static int MapAttrs_uiTiltGestures = 21;
    public static int MapAttrs_uiZoomControls = 22;
    public static int MapAttrs_uiZoomGestures = 23;
    public static int MapAttrs_useViewLifecycle = 24;
    public static int MapAttrs_zOrderOnTop = 25;

    private styleable() {}
  }
}
