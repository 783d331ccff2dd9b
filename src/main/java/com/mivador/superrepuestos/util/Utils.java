/*
 * Navigation drawer resources: one icon id per item position, where the first five entries are 0,
 * plus two color ids.
 */
package com.mivador.superrepuestos.util;

import android.content.Context;

import com.mivador.superrepuestos.R;

public class Utils {

	
	public static int[] iconNavigation = new int[]{
			0,
			0,
			0,
			0,
			0,
			R.drawable.ic_action_settings,
			R.drawable.ic_action_about
	};
	
	public static int[] colors = new int[]{
		
			R.color.black,
			R.color.red
	};
	
	/**
	 * posicao indexes nav_menu_items directly, so a position outside that array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getTitleItem(Context context, int posicao){
		
		String[] titulos = context.getResources().getStringArray(R.array.nav_menu_items);
		return titulos[posicao];

	}
}
