/*
 * Carries one branch's data between the database layer and the screens. The constructor fills all
 * ten fields, and each getter/setter pair reads or replaces one of them with no validation. Only
 * the id is numeric; coordinates, phone numbers and the zone and country references are all kept
 * as strings.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table SUCURSALES: one store branch.
 */
public class BDSucursales {

    /**
     * Boxed Long, so an entity may hold no id.
     */
    private Long idsucursal;
    private String nombre;
    private String direccion;
    private String imagen;
    private String pbx;
    private String fax;
    /**
     * Coordinates stay as text, so a caller drawing a map must parse them, e.g.
     * Double.parseDouble("9.93"), and handle a null or non-numeric value itself.
     */
    private String latitud;
    private String longitud;
    /**
     * idzona and idpais refer to other records by id but are stored as String, unlike the Long
     * idsucursal, so comparing them with a Long key needs a conversion.
     */
    private String idzona;
    private String idpais;

    /**
     * Arguments follow the column order of SUCURSALES (ordinals 0 to 9 in BDSucursalesDao).
     */
    public BDSucursales(Long idsucursal, String nombre, String direccion, String imagen, String pbx, String fax, String latitud, String longitud, String idzona, String idpais) {
        this.idsucursal = idsucursal;
        this.nombre = nombre;
        this.direccion = direccion;
        this.imagen = imagen;
        this.pbx = pbx;
        this.fax = fax;
        this.latitud = latitud;
        this.longitud = longitud;
        this.idzona = idzona;
        this.idpais = idpais;
    }

    public Long getIdsucursal() {
        return idsucursal;
    }

    public void setIdsucursal(Long idsucursal) {
        this.idsucursal = idsucursal;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getPbx() {
        return pbx;
    }

    public void setPbx(String pbx) {
        this.pbx = pbx;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getIdzona() {
        return idzona;
    }

    public void setIdzona(String idzona) {
        this.idzona = idzona;
    }

    public String getIdpais() {
        return idpais;
    }

    public void setIdpais(String idpais) {
        this.idpais = idpais;
    }

}
