/*
 * Holds one stored fuel price with a text note; the constructor sets all three fields, and the
 * accessors read or replace them unchanged.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table GASOLINA: the fuel price per gallon/litre the user set, as text.
 */
public class DBGasolina {

    private Long id_gasolina;
    /**
     * Kept as a String, so any arithmetic must parse it first, and the caller must handle a null
     * or non-numeric value.
     */
    private String preciogalon;
    private String descripcion;

    public DBGasolina(Long id_gasolina, String preciogalon, String descripcion) {
        this.id_gasolina = id_gasolina;
        this.preciogalon = preciogalon;
        this.descripcion = descripcion;
    }

    public Long getId_gasolina() {
        return id_gasolina;
    }

    public void setId_gasolina(Long id_gasolina) {
        this.id_gasolina = id_gasolina;
    }

    public String getPreciogalon() {
        return preciogalon;
    }

    public void setPreciogalon(String preciogalon) {
        this.preciogalon = preciogalon;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
