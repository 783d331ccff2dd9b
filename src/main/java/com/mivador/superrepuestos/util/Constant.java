/*
 * String keys naming three fragments and a saved last position, each value equal to its constant's
 * name.
 */
package com.mivador.superrepuestos.util;

public class Constant {
	
	public static final String FRAGMENT_VIEWPAGER= "FRAGMENT_VIEWPAGER";
	public static final String FRAGMENT_SHOPAPPS = "FRAGMENT_SHOPAPPS";
	public static final String FRAGMENT_MYAPPS = "FRAGMENT_MYAPPS";

	public static final String LAST_POSITION = "LAST_POSITION";

}
