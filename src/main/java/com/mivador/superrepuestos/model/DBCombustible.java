/*
 * Holds one fuel record with a Long id_combustible and the string values kmGalon, Galon100km,
 * Costo100Km, CostoDistancia, GalonConsumido, id_vehiculo and fecha. It is filled either by the
 * full constructor or by the empty one plus setters, and it does no calculation or parsing of its
 * own.
 */
package com.mivador.superrepuestos.model;

public class DBCombustible {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    Long id_combustible;
    String kmGalon;
    String Galon100km;
    String Costo100Km;
    String CostoDistancia;
    String GalonConsumido;
    String id_vehiculo;
    String fecha;


    public DBCombustible(Long id_combustible, String kmGalon, String galon100km, String costo100Km, String costoDistancia, String galonConsumido, String id_vehiculo, String fecha) {
        this.id_combustible = id_combustible;
        this.kmGalon = kmGalon;
        // The capitalised fields differ from the parameters only in case, and Java names are
        // case-sensitive, so the plain assignment reaches the field without this.
        Galon100km = galon100km;
        Costo100Km = costo100Km;
        CostoDistancia = costoDistancia;
        GalonConsumido = galonConsumido;
        this.id_vehiculo = id_vehiculo;
        this.fecha = fecha;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public DBCombustible() {

    }


    public Long getId_combustible() {
        return id_combustible;
    }

    public void setId_combustible(Long id_combustible) {
        this.id_combustible = id_combustible;
    }

    public String getKmGalon() {
        return kmGalon;
    }

    public void setKmGalon(String kmGalon) {
        this.kmGalon = kmGalon;
    }

    public String getGalon100km() {
        return Galon100km;
    }

    public void setGalon100km(String galon100km) {
        Galon100km = galon100km;
    }

    public String getCosto100Km() {
        return Costo100Km;
    }

    public void setCosto100Km(String costo100Km) {
        Costo100Km = costo100Km;
    }

    public String getCostoDistancia() {
        return CostoDistancia;
    }

    public void setCostoDistancia(String costoDistancia) {
        CostoDistancia = costoDistancia;
    }

    public String getGalonConsumido() {
        return GalonConsumido;
    }

    public void setGalonConsumido(String galonConsumido) {
        GalonConsumido = galonConsumido;
    }

    public String getId_vehiculo() {
        return id_vehiculo;
    }

    public void setId_vehiculo(String id_vehiculo) {
        this.id_vehiculo = id_vehiculo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
