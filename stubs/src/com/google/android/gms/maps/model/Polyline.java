// Stand-in for Google Maps (com.google.android.gms.maps.model.Polyline): a line kept by the
// GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> mapa;

    public Polyline(PolylineOptions options, List<Polyline> mapa) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.mapa = mapa;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        mapa.remove(this);
    }
}
