package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table ESTADO: the read state of one promotion ("1" new, "2" seen), keyed by the promotion id.
 */
public class DBEstado {

    private Long id_estado;
    private String estado;
    private String comentario;

    public DBEstado(Long id_estado, String estado, String comentario) {
        this.id_estado = id_estado;
        this.estado = estado;
        this.comentario = comentario;
    }

    public Long getId_estado() {
        return id_estado;
    }

    public void setId_estado(Long id_estado) {
        this.id_estado = id_estado;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

}
