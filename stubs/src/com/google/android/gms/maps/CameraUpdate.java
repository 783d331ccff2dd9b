// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): a camera move made by
// CameraUpdateFactory, applied by the GoogleMap stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** A negative zoom keeps the zoom the camera has. */
    CameraPosition aplicar(CameraPosition actual) {
        return new CameraPosition(target, zoom < 0 ? actual.zoom : zoom);
    }
}
