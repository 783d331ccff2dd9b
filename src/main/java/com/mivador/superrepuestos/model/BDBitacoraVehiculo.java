/*
 * Plain data holder for one BITACORAVEHICULO row, read and written by BDBitacoraVehiculoDao
 * through its getters, setters and seven-argument constructor.
 */
package com.mivador.superrepuestos.model;

public class BDBitacoraVehiculo {

    /**
     * Table key; null until the entity is inserted, when the DAO writes the new row id back here.
     */
    private Long iddetallebitacora;
    private String idpieza;
    private String nombrepieza;
    /**
     * Both dates are kept as the text they were given; no format is checked or parsed here.
     */
    private String fechanotificacion;
    private String fechacompra;
    private String comentario;
    private String duracion;


    /**
     * The argument order matches columns 0 to 6, which the DAO's readEntity relies on when it
     * passes cursor values by position.
     */
    public BDBitacoraVehiculo(Long iddetallebitacora, String idpieza, String nombrepieza, String fechanotificacion, String fechacompra, String comentario, String duracion) {
        this.iddetallebitacora = iddetallebitacora;
        this.idpieza = idpieza;
        this.nombrepieza = nombrepieza;
        this.fechanotificacion = fechanotificacion;
        this.fechacompra = fechacompra;
        this.comentario = comentario;
        this.duracion = duracion;
    }

    public String getDuracion() {
        return duracion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }



    /**
     * Leaves every field null; the DAO's in-place readEntity can then fill it from a row.
     */
    public BDBitacoraVehiculo() {
        super();
    }

    public Long getIddetallebitacora() {
        return iddetallebitacora;
    }

    public void setIddetallebitacora(Long iddetallebitacora) {
        this.iddetallebitacora = iddetallebitacora;
    }

    public String getIdpieza() {
        return idpieza;
    }

    public void setIdpieza(String idpieza) {
        this.idpieza = idpieza;
    }

    public String getNombrepieza() {
        return nombrepieza;
    }

    public void setNombrepieza(String nombrepieza) {
        this.nombrepieza = nombrepieza;
    }

    public String getFechanotificacion() {
        return fechanotificacion;
    }

    public void setFechanotificacion(String fechanotificacion) {
        this.fechanotificacion = fechanotificacion;
    }

    public String getFechacompra() {
        return fechacompra;
    }

    public void setFechacompra(String fechacompra) {
        this.fechacompra = fechacompra;
    }
}
