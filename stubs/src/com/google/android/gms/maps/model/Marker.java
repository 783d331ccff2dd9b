// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker kept by the
// GoogleMap stand-in. Ids are "m0", "m1", ... in the order the markers were added, numbered
// app-wide across all maps as the real library does.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final List<Marker> mapa;

    public Marker(String id, MarkerOptions options, List<Marker> mapa) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.mapa = mapa;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        mapa.remove(this);
    }
}
