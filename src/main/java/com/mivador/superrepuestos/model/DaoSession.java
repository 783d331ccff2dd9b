/*
 * Builds one greenDAO session over a SQLiteDatabase and holds a DAO for each of thirteen entity
 * tables. The constructor copies each DAO's DaoConfig from the passed map and gives the copy an
 * identity scope of the requested type. It then builds the DAO on that copy with this session and
 * registers it under its entity class, so the base session's generic calls can route by entity
 * type. clear() empties those per-session caches, and the getters hand out the same DAO instances
 * every time.
 */
package com.mivador.superrepuestos.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor map. Each owns the identity scope
     * that clear() empties, so they must stay the same objects the DAOs were built with.
     */
    private final DaoConfig usuarioConfig;
    private final DaoConfig vehiculosusuarioConfig;
    private final DaoConfig piezasConfig;
    private final DaoConfig paisConfig;
    private final DaoConfig bitacoraConfig;
    private final DaoConfig promoConfig;
    private final DaoConfig eventoConfig;
    private final DaoConfig sucursalesConfig;
    private final DaoConfig showcaseConfig;
    private final DaoConfig estadoConfig;
    private final DaoConfig gasolinaConfig;
    private final DaoConfig combustibleConfig;
    private final DaoConfig valorvechiConfig;
    
    /**
     * One DAO per table, built once in the constructor and shared by every caller of the matching
     * getter.
     */
    private final BDUsuarioDao usuariodao;
    private final BDVehiculosUsuarioDao vehiculosusuariodao;
    private final BDPiezaVehDao piezasdao;
    private final BDPaisDao paisdao;
    private final BDBitacoraVehiculoDao bitdao;
    private final BDPromocionDao promodao;
    private final BDEventoDao eventodao;
    private final BDSucursalesDao sucursalesdao;
    private final BDShowcaseDao showcasedao;

    private final DBEstadoDao estadodao;
    private final DBGasolinaDao gasolinaDao;
    private final DBCombustibleDao combustibleDao;
    private final DBValorVehiGalonDao valorvehiDao;

    /**
     * daoConfigMap needs an entry for every one of the thirteen DAO classes. Map.get returns null
     * for a missing one, and the clone call then throws NullPointerException, so the session is
     * never built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        
        // Cloning means the identity scope created on the next line belongs to this copy and not
        // to the config object held in the map.
        usuarioConfig = daoConfigMap.get(BDUsuarioDao.class).clone();
        usuarioConfig.initIdentityScope(type);
        
        vehiculosusuarioConfig = daoConfigMap.get(BDVehiculosUsuarioDao.class).clone();
        vehiculosusuarioConfig.initIdentityScope(type);
        
        piezasConfig = daoConfigMap.get(BDPiezaVehDao.class).clone();
        piezasConfig.initIdentityScope(type);
        
        paisConfig = daoConfigMap.get(BDPaisDao.class).clone();
        paisConfig.initIdentityScope(type);

        bitacoraConfig = daoConfigMap.get(BDBitacoraVehiculoDao.class).clone();
        bitacoraConfig.initIdentityScope(type);
        
        promoConfig = daoConfigMap.get(BDPromocionDao.class).clone();
        promoConfig.initIdentityScope(type);
        
        eventoConfig = daoConfigMap.get(BDEventoDao.class).clone();
        eventoConfig.initIdentityScope(type);
        
        sucursalesConfig = daoConfigMap.get(BDSucursalesDao.class).clone();
        sucursalesConfig.initIdentityScope(type);

        showcaseConfig = daoConfigMap.get(BDShowcaseDao.class).clone();
        showcaseConfig.initIdentityScope(type);
        
        estadoConfig = daoConfigMap.get(DBEstadoDao.class).clone();
        estadoConfig.initIdentityScope(type);

        gasolinaConfig = daoConfigMap.get(DBGasolinaDao.class).clone();
        gasolinaConfig.initIdentityScope(type);

        combustibleConfig = daoConfigMap.get(DBCombustibleDao.class).clone();
        combustibleConfig.initIdentityScope(type);
        
        valorvechiConfig = daoConfigMap.get(DBValorVehiGalonDao.class).clone();
        valorvechiConfig.initIdentityScope(type);
     
        // The DAOs are created only after all configs are cloned and scoped, because each DAO is
        // built on its config; passing this lets a DAO reach the session.
        usuariodao = new BDUsuarioDao(usuarioConfig, this);
        vehiculosusuariodao = new BDVehiculosUsuarioDao(vehiculosusuarioConfig, this);
        piezasdao = new BDPiezaVehDao(piezasConfig, this);
        paisdao = new BDPaisDao(paisConfig, this);
        bitdao = new BDBitacoraVehiculoDao(bitacoraConfig, this);
        promodao = new BDPromocionDao(promoConfig, this);
        eventodao = new BDEventoDao(eventoConfig, this);
        sucursalesdao = new BDSucursalesDao(sucursalesConfig, this);
        showcasedao = new BDShowcaseDao(showcaseConfig, this);
        estadodao = new DBEstadoDao(estadoConfig, this);
        gasolinaDao = new DBGasolinaDao(gasolinaConfig, this);
        combustibleDao = new DBCombustibleDao(combustibleConfig, this);
        valorvehiDao = new DBValorVehiGalonDao(valorvechiConfig, this);

        // Registration keys each DAO by its entity class, which the base session uses to pick the
        // DAO for generic calls on an entity such as insert or delete. The piece DAO is keyed by
        // BDPiezasVeh.
        registerDao(BDUsuario.class, usuariodao);
        registerDao(BDVehiculosUsuario.class, vehiculosusuariodao);
        registerDao(BDPiezasVeh.class, piezasdao);
        registerDao(BDPais.class, paisdao);	
        registerDao(BDBitacoraVehiculo.class, bitdao);	
        registerDao(BDPromocion.class, promodao);
        registerDao(BDEvento.class, eventodao);
        registerDao(BDSucursales.class, sucursalesdao);
        registerDao(BDShowcase.class, showcasedao);
        registerDao(DBEstado.class, estadodao);
        registerDao(DBGasolina.class, gasolinaDao);
        registerDao(DBCombustible.class, combustibleDao);
        registerDao(DBValorVehiGalon.class, valorvehiDao);
    }
    
    /**
     * Drops every cached entity in the thirteen identity scopes without touching the database, so
     * later loads build objects fresh from SQLite rows instead of returning previously held ones.
     */
    public void clear() {
        usuarioConfig.getIdentityScope().clear();
        vehiculosusuarioConfig.getIdentityScope().clear();
        piezasConfig.getIdentityScope().clear();
        paisConfig.getIdentityScope().clear();
        bitacoraConfig.getIdentityScope().clear();
        promoConfig.getIdentityScope().clear();
        eventoConfig.getIdentityScope().clear();
        sucursalesConfig.getIdentityScope().clear();
        showcaseConfig.getIdentityScope().clear();
        estadoConfig.getIdentityScope().clear();
        gasolinaConfig.getIdentityScope().clear();
        combustibleConfig.getIdentityScope().clear();
        valorvechiConfig.getIdentityScope().clear();
    }
    
    /**
     * Returns the same instance as getVehiculosUsuariosDao; both getters read one field.
     */
    public BDVehiculosUsuarioDao getVehiculosusuariodao() {
		return vehiculosusuariodao;
	}
    public DBValorVehiGalonDao getValorvehiDao() {
		return valorvehiDao;
	}
    public DBCombustibleDao getCombustibleDao() {
		return combustibleDao;
	}
    public DBGasolinaDao getGasolinaDao() {
		return gasolinaDao;
	}
    
    public BDUsuarioDao getUsuarioDao() {
        return usuariodao;
    }
    
    public BDVehiculosUsuarioDao getVehiculosUsuariosDao() {
        return vehiculosusuariodao;
    }
    
    public BDPiezaVehDao getPiezasVehDao() {
        return piezasdao;
    }
    
    public BDPaisDao getPais() {
        return paisdao;
    }
    
    public BDBitacoraVehiculoDao getBitacordaDao() {
        return bitdao;
    }
    
    public BDPromocionDao getPromocionDao() {
        return promodao;
    }
    
    public BDEventoDao getEventoDao() {
        return eventodao;
    }
    
    public BDShowcaseDao getShowcaseDao() {
        return showcasedao;
    }
    public DBEstadoDao getEstadodao() {
		return estadodao;
	}
    public BDSucursalesDao getSucursalesDao() {
		return sucursalesdao;
	}

}
