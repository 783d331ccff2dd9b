// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): a marker's icon,
// kept as the drawable resource or the hue it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int recurso;
    final float tono;

    BitmapDescriptor(int recurso, float tono) {
        this.recurso = recurso;
        this.tono = tono;
    }
}
