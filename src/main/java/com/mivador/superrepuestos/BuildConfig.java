package com.mivador.superrepuestos;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
