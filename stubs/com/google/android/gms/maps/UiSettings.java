package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (a renderer, not rebuilt): keeps which controls and
 * gestures are on.
 */
public class UiSettings {
    public boolean compassEnabled = true;
    public boolean tiltGesturesEnabled = true;
    public boolean rotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
