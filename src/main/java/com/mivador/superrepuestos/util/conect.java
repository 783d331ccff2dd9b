package com.mivador.superrepuestos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network before the screens call the web services.
 */
public class conect {

	/**
	 * True when the device has an active network that is connected.
	 */
	public boolean verificaConexion(Context ctx) {
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connec.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
