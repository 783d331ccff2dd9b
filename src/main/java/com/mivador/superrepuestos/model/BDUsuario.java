/*
 * Mirrors the user record. The constructor sets all nine fields in column order, and the getters
 * and setters pass them through unchanged. FragmentA reads the same table by cursor position,
 * taking idusuarioapp from column 0 and token from column 5, so those two positions must not move.
 */
package com.mivador.superrepuestos.model;

/**
 * Entity mapped to table USUARIO: the signed-in user, one row.
 */
public class BDUsuario {

    /**
     * Boxed Long key; FragmentA reads it with Cursor.getString, so it reaches the wizard as text.
     */
    private Long idusuarioapp;
    private String nombre;
    private String fechanacimiento;
    private String correo;
    private String idpais;
    /**
     * FragmentA passes this token, together with the user id, to the years service call.
     */
    private String token;
    /**
     * Apart from the key, this is the only numeric field; the birth date, country id and the rest
     * are strings.
     */
    private Long menu;
    private String pais;
    private String estados;

    /**
     * Arguments follow the column order of USUARIO (ordinals 0 to 8 in BDUsuarioDao).
     */
    public BDUsuario(Long idusuarioapp, String nombre, String fechanacimiento, String correo, String idpais, String token, Long menu, String pais, String estados) {
        this.idusuarioapp = idusuarioapp;
        this.nombre = nombre;
        this.fechanacimiento = fechanacimiento;
        this.correo = correo;
        this.idpais = idpais;
        this.token = token;
        this.menu = menu;
        this.pais = pais;
        this.estados = estados;
    }

    public Long getIdusuarioapp() {
        return idusuarioapp;
    }

    public void setIdusuarioapp(Long idusuarioapp) {
        this.idusuarioapp = idusuarioapp;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFechanacimiento() {
        return fechanacimiento;
    }

    public void setFechanacimiento(String fechanacimiento) {
        this.fechanacimiento = fechanacimiento;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getIdpais() {
        return idpais;
    }

    public void setIdpais(String idpais) {
        this.idpais = idpais;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getMenu() {
        return menu;
    }

    public void setMenu(Long menu) {
        this.menu = menu;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getEstados() {
        return estados;
    }

    public void setEstados(String estados) {
        this.estados = estados;
    }

}
