/*
 * Holder for a named map point: its LatLng, an integer id and a location text, all set once in the
 * constructor and only read through getters.
 */
package com.mivador.superrepuestos.util;

import com.google.android.gms.maps.model.LatLng;

public class Spot {
	private String name;
	private LatLng position;
	private int positionId;
	private String ubicacion;

	public Spot(String name, LatLng position, int positionId,String ubicacion) {
		super();
		this.name = name;
		this.position = position;
		this.positionId = positionId;
		this.ubicacion=ubicacion;

	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getPositionId() {
		return positionId;
	}
	
	public String getUbicion(){
		return ubicacion;	
	}

}
