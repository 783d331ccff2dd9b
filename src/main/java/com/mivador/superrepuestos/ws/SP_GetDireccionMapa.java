package com.mivador.superrepuestos.ws;

// Only declared by the map screens (ActivityMapaCombustible3, 3S2); nothing calls it.
public class SP_GetDireccionMapa {
}
