/*
 * Persists SuspiciousCar entities with greenDAO in an eleven-column table: _id as INTEGER PRIMARY
 * KEY and ten TEXT columns. Properties lists each field with its ordinal, createTable declares the
 * columns in that same order, bindValues writes an entity's getters into a statement at ordinal +
 * 1, and readEntity reads a cursor at offset + ordinal into the entity's constructor or setters.
 * Because all four rely on that one order, adding or moving a field means changing every one of
 * them together; updateKeyAfterInsert, getKey and hasKey work only on the id.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps SuspiciousCar entities to the SUSPICIOUS_CAR table. */
public class SuspiciousCarDao extends AbstractDao<SuspiciousCar, Long> {

    /**
     * createTable and dropTable spell the table name out again as a literal, so renaming it needs
     * all three changed.
     */
    public static final String TABLENAME = "SUSPICIOUS_CAR";

    public static class Properties {
        /**
         * Only Id is marked as primary key by the true argument; its column name _id differs in
         * style from the upper-case names of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plate = new Property(1, String.class, "plate", false, "PLATE");
        public final static Property PlateColor = new Property(2, String.class, "plateColor", false, "PLATE_COLOR");
        public final static Property VehicleType = new Property(3, String.class, "vehicleType", false, "VEHICLE_TYPE");
        public final static Property VehicleColor = new Property(4, String.class, "vehicleColor", false, "VEHICLE_COLOR");
        public final static Property Frame = new Property(5, String.class, "frame", false, "FRAME");
        public final static Property Engine = new Property(6, String.class, "engine", false, "ENGINE");
        public final static Property Whose = new Property(7, String.class, "whose", false, "WHOSE");
        public final static Property Idcard = new Property(8, String.class, "idcard", false, "IDCARD");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        /**
         * Ordinal 10 is the last, so a cursor passed to readEntity must hold at least offset + 11
         * columns.
         */
        public final static Property DataTypeCn = new Property(10, String.class, "dataTypeCn", false, "DATA_TYPE_CN");
    }

    public SuspiciousCarDao(DaoConfig config) {
        super(config);
    }

    public SuspiciousCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list must follow Properties ordinals exactly, because statements bind by
        // position and cursors are read by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"SUSPICIOUS_CAR\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PLATE\" TEXT," + // 1: plate
                "\"PLATE_COLOR\" TEXT," + // 2: plateColor
                "\"VEHICLE_TYPE\" TEXT," + // 3: vehicleType
                "\"VEHICLE_COLOR\" TEXT," + // 4: vehicleColor
                "\"FRAME\" TEXT," + // 5: frame
                "\"ENGINE\" TEXT," + // 6: engine
                "\"WHOSE\" TEXT," + // 7: whose
                "\"IDCARD\" TEXT," + // 8: idcard
                "\"TYPE\" TEXT," + // 9: type
                "\"DATA_TYPE_CN\" TEXT);"); // 10: dataTypeCn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored car; with ifExists false it raises an SQL error when the
        // table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUSPICIOUS_CAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuspiciousCar entity) {
        // Clearing first makes every null field below bind as SQL NULL; without it a reused
        // statement would keep the previous entity's value at that index.
        stmt.clearBindings();

        // A null id is left unbound so SQLite assigns the INTEGER PRIMARY KEY itself on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The bind index is ordinal + 1 because statement parameters start at 1: plate has ordinal
        // 1 and binds at 2.
        String plate = entity.getPlate();
        if (plate != null) {
            stmt.bindString(2, plate);
        }

        // Example: PlateColor is ordinal 2, so it binds at index 3, the third column PLATE_COLOR.
        String plateColor = entity.getPlateColor();
        if (plateColor != null) {
            stmt.bindString(3, plateColor);
        }

        String vehicleType = entity.getVehicleType();
        if (vehicleType != null) {
            stmt.bindString(4, vehicleType);
        }

        String vehicleColor = entity.getVehicleColor();
        if (vehicleColor != null) {
            stmt.bindString(5, vehicleColor);
        }

        String frame = entity.getFrame();
        if (frame != null) {
            stmt.bindString(6, frame);
        }

        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(7, engine);
        }

        String whose = entity.getWhose();
        if (whose != null) {
            stmt.bindString(8, whose);
        }

        // idcard, at ordinal 8 and index 9, is stored as plain text; nothing here checks it
        // against any other record.
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(9, idcard);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        // dataTypeCn closes the list at index 11, equal to the number of columns in the table.
        String dataTypeCn = entity.getDataTypeCn();
        if (dataTypeCn != null) {
            stmt.bindString(11, dataTypeCn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuspiciousCar entity) {
        // Mirrors the DatabaseStatement overload field for field and index for index; the two must
        // change together or the two statement types would store values in different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String plate = entity.getPlate();
        if (plate != null) {
            stmt.bindString(2, plate);
        }

        String plateColor = entity.getPlateColor();
        if (plateColor != null) {
            stmt.bindString(3, plateColor);
        }

        String vehicleType = entity.getVehicleType();
        if (vehicleType != null) {
            stmt.bindString(4, vehicleType);
        }

        String vehicleColor = entity.getVehicleColor();
        if (vehicleColor != null) {
            stmt.bindString(5, vehicleColor);
        }

        String frame = entity.getFrame();
        if (frame != null) {
            stmt.bindString(6, frame);
        }

        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(7, engine);
        }

        String whose = entity.getWhose();
        if (whose != null) {
            stmt.bindString(8, whose);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(9, idcard);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String dataTypeCn = entity.getDataTypeCn();
        if (dataTypeCn != null) {
            stmt.bindString(11, dataTypeCn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; the isNull check keeps a NULL _id as null
        // instead of relying on what getLong gives for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SuspiciousCar readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, in ordinal order; with offset 0, column 0 is id
        // and column 10 is dataTypeCn, and with offset 2 they shift to columns 2 and 12.
        SuspiciousCar entity = new SuspiciousCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // plateColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vehicleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vehicleColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // frame
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // engine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // whose
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idcard
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // dataTypeCn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SuspiciousCar entity, int offset) {
        // Refills an existing entity instead of creating one, overwriting every field, with null
        // wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlateColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVehicleType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVehicleColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFrame(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEngine(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWhose(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdcard(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDataTypeCn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SuspiciousCar entity, long rowId) {
        // Copies the SQLite row id into the entity after insert so later getKey and hasKey calls
        // see it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SuspiciousCar entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuspiciousCar entity) {
        // Dereferences entity without a check, so callers must pass a non-null one; getKey above
        // tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
