/*
 * Short names for menu item resource ids, so a selection handler can compare an item's id against
 * them; HOME is the platform's home (up) button id.
 */
package com.mivador.superrepuestos.util;

import android.annotation.SuppressLint;

import com.mivador.superrepuestos.R;

public class Menus {
	
	public static final int ADD= R.id.action_agregar;
	public static final int SEARCH= R.id.action_buscar;
	public static final int UPDATE= R.id.action_update;
	public static final int SOCIAL= R.id.action_share;
	public static final int CERCA= R.id.posicion;

	/** Id of the action bar's home (up) button.
	 */
	@SuppressLint("InlinedApi")
	public static final int HOME = android.R.id.home;
}
