/*
 * Holds one EVENTO row in memory. The constructor takes every column at once, and each field then
 * has a plain getter and setter that store or return the value without checks.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table EVENTO.
 */
public class BDEvento {

    /**
     * The id is a Long rather than a long, so an entity can carry no id at all; the other four
     * fields are free text and may likewise be null.
     */
    private Long ideventoynotica;
    private String titulo;
    private String imagen;
    private String textoredsocial;
    private String descripcion;

    /**
     * Arguments are assigned in declaration order with no validation, so null is accepted for any
     * of them.
     */
    public BDEvento(Long ideventoynotica, String titulo, String imagen, String textoredsocial, String descripcion) {
        this.ideventoynotica = ideventoynotica;
        this.titulo = titulo;
        this.imagen = imagen;
        this.textoredsocial = textoredsocial;
        this.descripcion = descripcion;
    }

    public Long getIdeventoynotica() {
        return ideventoynotica;
    }

    public void setIdeventoynotica(Long ideventoynotica) {
        this.ideventoynotica = ideventoynotica;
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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
