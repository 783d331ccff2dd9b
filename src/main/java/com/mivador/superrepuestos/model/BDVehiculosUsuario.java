/*
 * Holds one row of user vehicle data as plain fields: for modelo, motor, usovehiculo, transmision,
 * tipocombustible, marca and year it keeps both a Long id field and a String field, plus
 * idusuarioapp, estado, fechamodificacion, placa and kmestimado. BDVehiculosUsuarioDao builds it
 * with the long constructor when reading a row, fills it through the setters when refreshing, and
 * reads it through the getters when binding statements. Nothing here checks or converts values;
 * every field may be null.
 */
package com.mivador.superrepuestos.model;

public class BDVehiculosUsuario {
    /**
     * idvehiculo is the field the DAO treats as the entity key, and an insert does not overwrite
     * it.
     */
    private Long idvehiculo;
    private Long idmodelo;
    private String modelo;
    private Long idmotor;
    private String motor;
    private Long idusovehiculo;
    private String usovehiculo;
    private Long idtransmision;
    private String transmision;
    private Long idtipocombustible;
    private String tipocombustible;
    private Long idmarca;
    private String marca;
    private Long idyear;
    private String year;
    /**
     * idusuarioapp is a String here, while BDUsuario keeps its idusuarioapp as a Long, so
     * comparing the two takes a conversion.
     */
    private String idusuarioapp;
    private String estado;
    private String fechamodificacion;
    private String placa;
    /**
     * Declared last, yet kmestimado is the eighth constructor argument and the DAO's column 7,
     * right after usovehiculo.
     */
    private String kmestimado;

    /**
     * Argument order follows the DAO's cursor columns, not the field order: kmestimado comes right
     * after usovehiculo and placa last, so readEntity can pass offset + 0 through offset + 19 in
     * sequence. Many arguments share a type, so reordering parameters here without reordering that
     * call would still compile and store values in the wrong fields.
     */
    public BDVehiculosUsuario(Long idvehiculo, Long idmodelo, String modelo, Long idmotor, String motor, Long idusovehiculo,
                              String usovehiculo, String kmestimado, Long idtransmision, String transmision, Long idtipocombustible,
                              String tipocombustible, Long idmarca, String marca, Long idyear, String year, String idusuarioapp,
                              String estado, String fechamodificacion, String placa) {
        this.idvehiculo = idvehiculo;
        this.idmodelo = idmodelo;
        this.modelo = modelo;
        this.idmotor = idmotor;
        this.motor = motor;
        this.idusovehiculo = idusovehiculo;
        this.usovehiculo = usovehiculo;
        this.kmestimado = kmestimado;
        this.idtransmision = idtransmision;
        this.transmision = transmision;
        this.idtipocombustible = idtipocombustible;
        this.tipocombustible = tipocombustible;
        this.idmarca = idmarca;
        this.marca = marca;
        this.idyear = idyear;
        this.year = year;
        this.idusuarioapp = idusuarioapp;
        this.estado = estado;
        this.fechamodificacion = fechamodificacion;
        this.placa = placa;
    }

    /**
     * Getters and setters do no checks; null is accepted and stored as given.
     */
    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getKmestimado() {
        return kmestimado;
    }

    public void setKmestimado(String kmestimado) {
        this.kmestimado = kmestimado;
    }

    public Long getIdvehiculo() {
        return idvehiculo;
    }

    public void setIdvehiculo(Long idvehiculo) {
        this.idvehiculo = idvehiculo;
    }

    public Long getIdmodelo() {
        return idmodelo;
    }

    public void setIdmodelo(Long idmodelo) {
        this.idmodelo = idmodelo;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public Long getIdmotor() {
        return idmotor;
    }

    public void setIdmotor(Long idmotor) {
        this.idmotor = idmotor;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    public Long getIdusovehiculo() {
        return idusovehiculo;
    }

    public void setIdusovehiculo(Long idusovehiculo) {
        this.idusovehiculo = idusovehiculo;
    }

    public String getUsovehiculo() {
        return usovehiculo;
    }

    public void setUsovehiculo(String usovehiculo) {
        this.usovehiculo = usovehiculo;
    }

    public Long getIdtransmision() {
        return idtransmision;
    }

    public void setIdtransmision(Long idtransmision) {
        this.idtransmision = idtransmision;
    }

    public String getTransmision() {
        return transmision;
    }

    public void setTransmision(String transmision) {
        this.transmision = transmision;
    }

    public Long getIdtipocombustible() {
        return idtipocombustible;
    }

    public void setIdtipocombustible(Long idtipocombustible) {
        this.idtipocombustible = idtipocombustible;
    }

    public String getTipocombustible() {
        return tipocombustible;
    }

    public void setTipocombustible(String tipocombustible) {
        this.tipocombustible = tipocombustible;
    }

    public Long getIdmarca() {
        return idmarca;
    }

    public void setIdmarca(Long idmarca) {
        this.idmarca = idmarca;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public Long getIdyear() {
        return idyear;
    }

    public void setIdyear(Long idyear) {
        this.idyear = idyear;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIdusuarioapp() {
        return idusuarioapp;
    }

    public void setIdusuarioapp(String idusuarioapp) {
        this.idusuarioapp = idusuarioapp;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFechamodificacion() {
        return fechamodificacion;
    }

    public void setFechamodificacion(String fechamodificacion) {
        this.fechamodificacion = fechamodificacion;
    }

    /**
     * Leaves every field null, which bindValues writes as NULL in every column.
     */
    public BDVehiculosUsuario(){

    }

}
