/*
 * Room database class for four tables: ingredients, ingredients in process, employees and
 * categories. `createOpenHelper` wraps a `RoomOpenHelper` delegate that creates or drops the
 * tables, forwards create and open events to registered callbacks, and checks the actual schema
 * after a migration. `createInvalidationTracker` tells Room which tables to watch for changes. The
 * four DAO accessors each create their DAO lazily, once, passing this database so that every DAO
 * shares its transactions and connection.
 */
package ru.velrevik.labelprinter.data.datasource;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import ru.velrevik.labelprinter.data.dao.CategoryDao;
import ru.velrevik.labelprinter.data.dao.CategoryDao_Impl;
import ru.velrevik.labelprinter.data.dao.EmployeeDao;
import ru.velrevik.labelprinter.data.dao.EmployeeDao_Impl;
import ru.velrevik.labelprinter.data.dao.IngredientDao;
import ru.velrevik.labelprinter.data.dao.IngredientDao_Impl;
import ru.velrevik.labelprinter.data.dao.IngredientInProcessDao;
import ru.velrevik.labelprinter.data.dao.IngredientInProcessDao_Impl;

@SuppressWarnings("unchecked")
public class StorageDataSource_Impl extends StorageDataSource {
  /**
   * Volatile so that a DAO published under the lock in its accessor is seen fully built by threads
   * that read it without the lock.
   */
  private volatile IngredientDao _ingredientDao;

  private volatile IngredientInProcessDao _ingredientInProcessDao;

  private volatile EmployeeDao _employeeDao;

  private volatile CategoryDao _categoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2. The identity string passed after the delegate must
    // equal the one written into `room_master_table` in `createAllTables`; changing one without
    // the other breaks opening the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The ingredient id is AUTOINCREMENT, so SQLite assigns it and does not reuse ids of
        // deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IngredientEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `name` TEXT NOT NULL, `abbr` TEXT NOT NULL, `category` INTEGER NOT NULL, `defrostTime` INTEGER NOT NULL, `lifetime` INTEGER NOT NULL, `lifetimeOpen` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `isHint` INTEGER NOT NULL)");
        // The in-process table keeps its own copy of the ingredient fields in the `i_` columns and
        // declares no foreign key to `IngredientEntity`, so later changes to an ingredient row are
        // not reflected here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IngredientInProcessEntity` (`id` TEXT NOT NULL, `startProcessTime` INTEGER NOT NULL, `isNotifyEnable` INTEGER NOT NULL, `isHint` INTEGER NOT NULL, `i_id` INTEGER NOT NULL, `i_networkId` INTEGER NOT NULL, `i_name` TEXT NOT NULL, `i_abbr` TEXT NOT NULL, `i_category` INTEGER NOT NULL, `i_defrostTime` INTEGER NOT NULL, `i_lifetime` INTEGER NOT NULL, `i_lifetimeOpen` INTEGER NOT NULL, `i_isLocal` INTEGER NOT NULL, `i_isHint` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmployeeEntity` (`id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds the schema identity record. INSERT OR REPLACE on the fixed id
        // keeps it a single row across repeated creates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5083041ce7f0e2bb42355d412f75f3f2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; `room_master_table` is left, and
        // `createAllTables` later replaces its row.
        _db.execSQL("DROP TABLE IF EXISTS `IngredientEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IngredientInProcessEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EmployeeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` may be null when no callbacks are registered. The loop uses indexes over a
        // size captured once at the start.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // `mDatabase` is set and the invalidation tracker initialised before user callbacks run,
        // so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table's expected layout is rebuilt here and compared with `TableInfo.read` from the
        // live database. Any difference in column names, types, NOT NULL flags or primary key
        // position throws with both layouts in the message. In each `Column`, the last argument is
        // the primary key position: 1 for the key column and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsIngredientEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsIngredientEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIngredientEntity.put("networkId", new TableInfo.Column("networkId", "INTEGER", true, 0));
        _columnsIngredientEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsIngredientEntity.put("abbr", new TableInfo.Column("abbr", "TEXT", true, 0));
        _columnsIngredientEntity.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsIngredientEntity.put("defrostTime", new TableInfo.Column("defrostTime", "INTEGER", true, 0));
        _columnsIngredientEntity.put("lifetime", new TableInfo.Column("lifetime", "INTEGER", true, 0));
        _columnsIngredientEntity.put("lifetimeOpen", new TableInfo.Column("lifetimeOpen", "INTEGER", true, 0));
        _columnsIngredientEntity.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0));
        _columnsIngredientEntity.put("isHint", new TableInfo.Column("isHint", "INTEGER", true, 0));
        // The expected foreign key and index sets are empty, so a migration that adds an index or
        // foreign key to this table also fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredientEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredientEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredientEntity = new TableInfo("IngredientEntity", _columnsIngredientEntity, _foreignKeysIngredientEntity, _indicesIngredientEntity);
        final TableInfo _existingIngredientEntity = TableInfo.read(_db, "IngredientEntity");
        // Tables are checked in sequence, and the first mismatch throws, so tables after it are
        // not examined in that pass.
        if (! _infoIngredientEntity.equals(_existingIngredientEntity)) {
          throw new IllegalStateException("Migration didn't properly handle IngredientEntity(ru.velrevik.labelprinter.data.entity.IngredientEntity).\n"
                  + " Expected:\n" + _infoIngredientEntity + "\n"
                  + " Found:\n" + _existingIngredientEntity);
        }
        // These 14 columns must match those in `IngredientInProcessDao_Impl`'s insert statement
        // and `createAllTables`; adding a field means changing all three places.
        final HashMap<String, TableInfo.Column> _columnsIngredientInProcessEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsIngredientInProcessEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsIngredientInProcessEntity.put("startProcessTime", new TableInfo.Column("startProcessTime", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("isNotifyEnable", new TableInfo.Column("isNotifyEnable", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("isHint", new TableInfo.Column("isHint", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_id", new TableInfo.Column("i_id", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_networkId", new TableInfo.Column("i_networkId", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_name", new TableInfo.Column("i_name", "TEXT", true, 0));
        _columnsIngredientInProcessEntity.put("i_abbr", new TableInfo.Column("i_abbr", "TEXT", true, 0));
        _columnsIngredientInProcessEntity.put("i_category", new TableInfo.Column("i_category", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_defrostTime", new TableInfo.Column("i_defrostTime", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_lifetime", new TableInfo.Column("i_lifetime", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_lifetimeOpen", new TableInfo.Column("i_lifetimeOpen", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_isLocal", new TableInfo.Column("i_isLocal", "INTEGER", true, 0));
        _columnsIngredientInProcessEntity.put("i_isHint", new TableInfo.Column("i_isHint", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredientInProcessEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredientInProcessEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredientInProcessEntity = new TableInfo("IngredientInProcessEntity", _columnsIngredientInProcessEntity, _foreignKeysIngredientInProcessEntity, _indicesIngredientInProcessEntity);
        final TableInfo _existingIngredientInProcessEntity = TableInfo.read(_db, "IngredientInProcessEntity");
        if (! _infoIngredientInProcessEntity.equals(_existingIngredientInProcessEntity)) {
          throw new IllegalStateException("Migration didn't properly handle IngredientInProcessEntity(ru.velrevik.labelprinter.data.entity.IngredientInProcessEntity).\n"
                  + " Expected:\n" + _infoIngredientInProcessEntity + "\n"
                  + " Found:\n" + _existingIngredientInProcessEntity);
        }
        // The employee table is keyed by a TEXT id, unlike the integer keys of ingredients and
        // categories.
        final HashMap<String, TableInfo.Column> _columnsEmployeeEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsEmployeeEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsEmployeeEntity.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0));
        _columnsEmployeeEntity.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployeeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployeeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployeeEntity = new TableInfo("EmployeeEntity", _columnsEmployeeEntity, _foreignKeysEmployeeEntity, _indicesEmployeeEntity);
        final TableInfo _existingEmployeeEntity = TableInfo.read(_db, "EmployeeEntity");
        if (! _infoEmployeeEntity.equals(_existingEmployeeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle EmployeeEntity(ru.velrevik.labelprinter.data.entity.EmployeeEntity).\n"
                  + " Expected:\n" + _infoEmployeeEntity + "\n"
                  + " Found:\n" + _existingEmployeeEntity);
        }
        // The category id is a plain INTEGER primary key without AUTOINCREMENT, so callers supply
        // it.
        final HashMap<String, TableInfo.Column> _columnsCategoryEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategoryEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryEntity = new TableInfo("CategoryEntity", _columnsCategoryEntity, _foreignKeysCategoryEntity, _indicesCategoryEntity);
        final TableInfo _existingCategoryEntity = TableInfo.read(_db, "CategoryEntity");
        if (! _infoCategoryEntity.equals(_existingCategoryEntity)) {
          throw new IllegalStateException("Migration didn't properly handle CategoryEntity(ru.velrevik.labelprinter.data.entity.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategoryEntity + "\n"
                  + " Found:\n" + _existingCategoryEntity);
        }
      }
    }, "5083041ce7f0e2bb42355d412f75f3f2");
    // The helper configuration takes the context and database name from Room's configuration and
    // installs the open callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual helper comes from the factory in the configuration, so the underlying SQLite
    // implementation can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table that observers may watch; a table left out here would never raise change
    // notifications.
    return new InvalidationTracker(this, "IngredientEntity","IngredientInProcessEntity","EmployeeEntity","CategoryEntity");
  }

  @Override
  public IngredientDao ingredientDao() {
    // Fast path reads the volatile field without locking once the DAO exists.
    if (_ingredientDao != null) {
      return _ingredientDao;
    } else {
      // Checked again under the lock, so concurrent first calls still create only one DAO
      // instance.
      synchronized(this) {
        if(_ingredientDao == null) {
          _ingredientDao = new IngredientDao_Impl(this);
        }
        return _ingredientDao;
      }
    }
  }

  @Override
  protected IngredientInProcessDao ingredientInProcessDao() {
    // Same lazy, locked creation as `ingredientDao`, here for the in-process DAO.
    if (_ingredientInProcessDao != null) {
      return _ingredientInProcessDao;
    } else {
      synchronized(this) {
        if(_ingredientInProcessDao == null) {
          _ingredientInProcessDao = new IngredientInProcessDao_Impl(this);
        }
        return _ingredientInProcessDao;
      }
    }
  }

  @Override
  protected EmployeeDao employeeDao() {
    // Same lazy single-instance pattern for the employee DAO.
    if (_employeeDao != null) {
      return _employeeDao;
    } else {
      synchronized(this) {
        if(_employeeDao == null) {
          _employeeDao = new EmployeeDao_Impl(this);
        }
        return _employeeDao;
      }
    }
  }

  @Override
  protected CategoryDao categoryDao() {
    // Same lazy single-instance pattern for the category DAO; every DAO created here shares this
    // database instance.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }
}
