// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): no rendering. It keeps the
// markers, polylines and camera position the code sets, and calls the click listeners when a
// click is delivered with performMapClick / performMarkerClick (by a test or the host).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView vista;
    private final List<Marker> marcadores = new ArrayList<Marker>();
    private final List<Polyline> lineas = new ArrayList<Polyline>();
    private static int siguienteMarcador;
    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 2);
    private View ventanaInfo;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView vista) {
        this.vista = vista;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker("m" + (siguienteMarcador++), options, marcadores);
        marcadores.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, lineas);
        lineas.add(p);
        return p;
    }

    public void moveCamera(CameraUpdate update) {
        camara = update.aplicar(camara);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camara);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camara;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(marcadores);
    }

    /** The polylines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(lineas);
    }

    /** A click on the map at this point (no marker there): closes an open info window. */
    public void performMapClick(LatLng point) {
        cerrarVentanaInfo();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * A click on a marker. Unless the listener returns true, the camera centres on the marker and
     * its info window (from the InfoWindowAdapter, if one is set) is added to the map view; a
     * click on that window calls the info window listener.
     */
    public void performMarkerClick(final Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(new CameraUpdate(marker.getPosition(), -1));
        cerrarVentanaInfo();
        if (infoWindowAdapter != null) {
            View v = infoWindowAdapter.getInfoWindow(marker);
            if (v == null) {
                v = infoWindowAdapter.getInfoContents(marker);
            }
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (infoWindowClickListener != null) {
                            infoWindowClickListener.onInfoWindowClick(marker);
                        }
                    }
                });
                ventanaInfo = v;
                vista.addView(v);
            }
        }
    }

    private void cerrarVentanaInfo() {
        if (ventanaInfo != null) {
            vista.removeView(ventanaInfo);
            ventanaInfo = null;
        }
    }
}
