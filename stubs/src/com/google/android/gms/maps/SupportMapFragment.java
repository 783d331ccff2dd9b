// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment). The app's layouts
// hold a MapView, so the code only looks this fragment up (and finds none).
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
}
