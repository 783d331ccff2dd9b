/*
 * Pairs a country id with its display name; both are set by the constructor or the setters and
 * read back unchanged, and the Long id may be null.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table PAIS.
 */
public class BDPais {

    private Long idpais;
    private String nombre;

    public BDPais(Long idpais, String nombre) {
        this.idpais = idpais;
        this.nombre = nombre;
    }

    public Long getIdpais() {
        return idpais;
    }

    public void setIdpais(Long idpais) {
        this.idpais = idpais;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

}
