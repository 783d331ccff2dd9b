/*
 * Holds one PIEZA row: an id plus three text values. BDPiezaVehDao builds it from a cursor through
 * the constructor and reads its getters when binding an insert.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table PIEZA.
 */
public class BDPiezasVeh {

    /**
     * Null until the object is inserted or loaded; BDPiezaVehDao sets it from the row id after an
     * insert.
     */
    private Long idpieza;
    private String nombre;
    private String duracionkm;
    private String duraciontiempo;

    public BDPiezasVeh(Long idpieza, String nombre, String duracionkm, String duraciontiempo) {
        this.idpieza = idpieza;
        this.nombre = nombre;
        this.duracionkm = duracionkm;
        this.duraciontiempo = duraciontiempo;
    }

    public Long getIdpieza() {
        return idpieza;
    }

    public void setIdpieza(Long idpieza) {
        this.idpieza = idpieza;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDuracionkm() {
        return duracionkm;
    }

    public void setDuracionkm(String duracionkm) {
        this.duracionkm = duracionkm;
    }

    public String getDuraciontiempo() {
        return duraciontiempo;
    }

    public void setDuraciontiempo(String duraciontiempo) {
        this.duraciontiempo = duraciontiempo;
    }

}
