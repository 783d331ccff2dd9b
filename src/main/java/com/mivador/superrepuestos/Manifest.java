/*
 * Holds permission name strings as constants in a nested class, so code can refer to them.
 */
package com.mivador.superrepuestos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mivador.superrepuestos.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = 
                "com.example.locations.permission.MAPS_RECEIVE";
    }
}
