/*
 * Plain holder for one saved row: the constructor sets all six fields, and each getter and setter
 * reads or replaces one of them without checks.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table VALORVEHIGALON: the last trip values (galones, km, unidad) stored per vehicle for prefilling.
 */
public class DBValorVehiGalon {

    /**
     * Only the row id is numeric; idvehiculo and iduser refer to a vehicle and a user as text.
     */
    private Long id;
    private String idvehiculo;
    private String iduser;
    /**
     * galones, km and unidad are strings, so they can be put back into input fields as stored but
     * must be parsed before any calculation.
     */
    private String galones;
    private String km;
    private String unidad;

    public DBValorVehiGalon(Long id, String idvehiculo, String iduser, String galones, String km, String unidad) {
        this.id = id;
        this.idvehiculo = idvehiculo;
        this.iduser = iduser;
        this.galones = galones;
        this.km = km;
        this.unidad = unidad;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdvehiculo() {
        return idvehiculo;
    }

    public void setIdvehiculo(String idvehiculo) {
        this.idvehiculo = idvehiculo;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getGalones() {
        return galones;
    }

    public void setGalones(String galones) {
        this.galones = galones;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

}
