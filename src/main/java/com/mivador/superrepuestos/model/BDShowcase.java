/*
 * Holds one SHOWCASE row: the id and six further values, all stored as nullable Long, so a column
 * that is NULL in the database stays null here rather than becoming 0. BDShowcaseDao builds it
 * through the seven-argument constructor in column order. It reads every field back through the
 * getters when binding an insert.
 */
package com.mivador.superrepuestos.model;

public class BDShowcase {

    /**
     * Set by BDShowcaseDao from the row id after an insert; null beforehand.
     */
    private Long idshowcase;
    private Long bitacora;
    private Long menu;
    private Long redessociales;
    private Long sucursales;
    private Long cotizacion;
    private Long misvehiculos;

    /**
     * Arguments follow columns 0 to 6 of SHOWCASE, the order in which BDShowcaseDao.readEntity
     * passes them.
     */
    public BDShowcase(Long idshowcase, Long bitacora, Long menu, Long redessociales, Long sucursales, Long cotizacion, Long misvehiculos) {
        this.idshowcase = idshowcase;
        this.bitacora = bitacora;
        this.menu = menu;
        this.redessociales = redessociales;
        this.sucursales = sucursales;
        this.cotizacion = cotizacion;
        this.misvehiculos = misvehiculos;
    }

    public Long getIdshowcase() {
        return idshowcase;
    }

    public void setIdshowcase(Long idshowcase) {
        this.idshowcase = idshowcase;
    }

    public Long getBitacora() {
        return bitacora;
    }

    public void setBitacora(Long bitacora) {
        this.bitacora = bitacora;
    }

    public Long getMenu() {
        return menu;
    }

    public void setMenu(Long menu) {
        this.menu = menu;
    }

    public Long getRedessociales() {
        return redessociales;
    }

    public void setRedessociales(Long redessociales) {
        this.redessociales = redessociales;
    }

    public Long getSucursales() {
        return sucursales;
    }

    public void setSucursales(Long sucursales) {
        this.sucursales = sucursales;
    }

    public Long getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(Long cotizacion) {
        this.cotizacion = cotizacion;
    }

    public Long getMisvehiculos() {
        return misvehiculos;
    }

    public void setMisvehiculos(Long misvehiculos) {
        this.misvehiculos = misvehiculos;
    }
}
