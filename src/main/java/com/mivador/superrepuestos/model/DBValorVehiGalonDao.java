/*
 * Maps DBValorVehiGalon entities to and from rows of the VALORVEHIGALON table through greenDAO's
 * AbstractDao, which calls the hooks here. bindValues fills the insert and update statements.
 * readKey and the two readEntity methods turn cursor rows back into entities. updateKeyAfterInsert
 * copies the new row id into the entity. All of these depend on one column order: Properties
 * ordinals 0 to 5, the CREATE TABLE columns, bind indexes 1 to 6 and cursor offsets +0 to +5 must
 * stay aligned. Every column but id is TEXT, so galones and km travel as strings.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;VALORVEHIGALON&quot;.
*/
public class DBValorVehiGalonDao extends AbstractDao<DBValorVehiGalon, Long> {

    /**
     * greenDAO's DaoConfig reads this static field by reflection to learn the table name, so it
     * must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VALORVEHIGALON";

    /**
     * Properties of entity DBValorVehiGalon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks ordinal 0 as the primary key; each ordinal is also the cursor
         * offset that readEntity uses, so reordering these properties breaks reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property idvehiculo = new Property(1, String.class, "idvehiculo", false, "idvehiculo");
        public final static Property iduser = new Property(2, String.class, "iduser", false, "iduser");
        public final static Property galones = new Property(3, String.class, "galones", false, "galones");
        public final static Property km = new Property(4, String.class, "km", false, "km");
        public final static Property unidad = new Property(5, String.class, "unidad", false, "unidad");
    };


    public DBValorVehiGalonDao(DaoConfig config) {
        super(config);
    }
    
    public DBValorVehiGalonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table;
        // DaoMaster.OpenHelper passes false because its onCreate runs only for a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // 'id' INTEGER PRIMARY KEY makes id the SQLite rowid alias, so an insert with a null id
        // gets a generated value, which updateKeyAfterInsert then writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'VALORVEHIGALON' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'idvehiculo' TEXT," + // 1: idvehiculo
                "'iduser' TEXT," + // 2: iduser
                "'galones' TEXT," + // 3: galones
                "'km' TEXT," + // 4: km
                "'unidad' TEXT);"); // 5: unidad
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VALORVEHIGALON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBValorVehiGalon entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; a null
        // field then stays unbound and SQLite stores NULL for that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal + 1 because SQLite statement parameters are 1-based, e.g.
            // idvehiculo (ordinal 1) binds at 2.
            stmt.bindLong(1, id);
        }
 
        String idvehiculo = entity.getIdvehiculo();
        if (idvehiculo != null) {
            stmt.bindString(2, idvehiculo);
        }
        String iduser = entity.getIduser();
        if (iduser != null) {
            stmt.bindString(3, iduser);
        }
        String galones = entity.getGalones();
        if (galones != null) {
            stmt.bindString(4, galones);
        }
        String km = entity.getKm();
        if (km != null) {
            stmt.bindString(5, km);
        }
        String unidad = entity.getUnidad();
        if (unidad != null) {
            stmt.bindString(6, unidad);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity columns start partway into the row; a NULL id reads as null
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBValorVehiGalon readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the same 0 to 5 order as Properties; only id needs the
        // isNull check, because getLong would turn NULL into 0.
        DBValorVehiGalon entity = new DBValorVehiGalon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // idvehiculo
            cursor.getString(offset + 2), // iduser
            cursor.getString(offset + 3), // galones
            cursor.getString(offset + 4), // km
            cursor.getString(offset + 5) // unidad
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBValorVehiGalon entity, int offset) {
        // Refreshes an existing instance in place, using the same column offsets as the
        // constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdvehiculo(cursor.getString(offset + 1));
        entity.setIduser(cursor.getString(offset + 2));
        entity.setGalones(cursor.getString(offset + 3));
        entity.setKm(cursor.getString(offset + 4));
        entity.setUnidad(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBValorVehiGalon entity, long rowId) {
        // rowId is SQLite's rowid for the new row, and id is its alias, so the entity now holds
        // its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBValorVehiGalon entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao run updates on these entities, keyed by id.
        return true;
    }
    
}
