/*
 * Holds one PROMOCION row for BDPromocionDao. That DAO builds it through the five-argument
 * constructor and reads the getters when binding inserts.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table PROMOCION.
 */
public class BDPromocion {

    /**
     * Null on a new object; BDPromocionDao fills it with the row id after an insert.
     */
    private Long idpromocion;
    private String titulo;
    private String imagen;
    private String textoredsocial;
    private String restriccion;
    /**
     * token has no column in PROMOCION and is not set by the constructor. It stays null on every
     * object the DAO builds and is never written to the database, so it lives only while this
     * object is in memory.
     */
    private String token;

    public BDPromocion(Long idpromocion, String titulo, String imagen, String textoredsocial, String restriccion) {
        this.idpromocion = idpromocion;
        this.titulo = titulo;
        this.imagen = imagen;
        this.textoredsocial = textoredsocial;
        this.restriccion = restriccion;
    }

    public Long getIdpromocion() {
        return idpromocion;
    }

    public void setIdpromocion(Long idpromocion) {
        this.idpromocion = idpromocion;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getTextoredsocial() {
        return textoredsocial;
    }

    public void setTextoredsocial(String textoredsocial) {
        this.textoredsocial = textoredsocial;
    }

    public String getRestriccion() {
        return restriccion;
    }

    public void setRestriccion(String restriccion) {
        this.restriccion = restriccion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
