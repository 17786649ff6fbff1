/*
 * Persists IngredientEntity rows through Room and splits them into local and federal groups by the
 * isLocal flag. Insert adds a new row, or replaces a stored one when the entity's id is nonzero,
 * and delete matches on id. deleteFederalIngredients removes every federal row in one statement
 * while local rows stay. The three readers share the same column-to-entity mapping under different
 * WHERE clauses, each sorted by id, and each closes its cursor and releases its query in a finally
 * block.
 */
package ru.velrevik.labelprinter.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.velrevik.labelprinter.data.entity.IngredientEntity;

@SuppressWarnings("unchecked")
public class IngredientDao_Impl implements IngredientDao {
  /**
   * Shared by both adapters, the shared delete statement and all three readers.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIngredientEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIngredientEntity;

  /**
   * Prepared once and reused; each acquire must be paired with a release so that the next call can
   * take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFederalIngredients;

  public IngredientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIngredientEntity = new EntityInsertionAdapter<IngredientEntity>(__db) {
      @Override
      public String createQuery() {
        // An ingredient whose id is already stored replaces that row, which is how edits and hint
        // changes are saved.
        return "INSERT OR REPLACE INTO `IngredientEntity`(`id`,`networkId`,`name`,`abbr`,`category`,`defrostTime`,`lifetime`,`lifetimeOpen`,`isLocal`,`isHint`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientEntity value) {
        // id is an autoincrement key: 0 means "not stored yet" and binds NULL, so SQLite gives the
        // row a new id instead of replacing row 0.
        if (value.getId() == 0) {
          stmt.bindNull(1);
        } else {
          // With the check above, an entity with id 0 is added as a new row, while one with id 5
          // overwrites row 5.
          stmt.bindLong(1, value.getId());
        }
        // networkId is a primitive, so it is bound directly with no null check.
        stmt.bindLong(2, value.getNetworkId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAbbr());
        }
        // category, defrostTime, lifetime and lifetimeOpen are all bound as longs; the readers
        // read category back with getInt and the three times with getLong.
        stmt.bindLong(5, value.getCategory());
        stmt.bindLong(6, value.getDefrostTime());
        stmt.bindLong(7, value.getLifetime());
        stmt.bindLong(8, value.getLifetimeOpen());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0; isLocal true and isHint false
        // bind 1 and 0.
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHint() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__deletionAdapterOfIngredientEntity = new EntityDeletionOrUpdateAdapter<IngredientEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone.
        return "DELETE FROM `IngredientEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientEntity value) {
        // The id is bound as it is, 0 included, and a row is removed only when its stored id
        // equals it.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFederalIngredients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Federal rows are the ones with isLocal 0; local rows survive a refresh.
        final String _query = "DELETE FROM IngredientEntity WHERE isLocal = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IngredientEntity ingredient) {
    // The write commits only if insert returns normally; otherwise endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIngredientEntity.insert(ingredient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IngredientEntity ingredient) {
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; since id is the key, that is at most one row.
      __deletionAdapterOfIngredientEntity.handle(ingredient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IngredientEntity> getLocalIngredients() {
    // Any nonzero isLocal counts as local, the same test used when reading the flag.
    final String _sql = "SELECT * FROM IngredientEntity WHERE isLocal != 0 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is closed and the query released in finally, so an exception while mapping does
    // not leak either.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDefrostTime = _cursor.getColumnIndexOrThrow("defrostTime");
      final int _cursorIndexOfLifetime = _cursor.getColumnIndexOrThrow("lifetime");
      final int _cursorIndexOfLifetimeOpen = _cursor.getColumnIndexOrThrow("lifetimeOpen");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfIsHint = _cursor.getColumnIndexOrThrow("isHint");
      // Pre-sized to the row count; when no row matches, the result is an empty list.
      final List<IngredientEntity> _result = new ArrayList<IngredientEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpNetworkId;
        // networkId and category come back through getInt, so they keep the int range even though
        // insert binds them as longs.
        _tmpNetworkId = _cursor.getInt(_cursorIndexOfNetworkId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpDefrostTime;
        _tmpDefrostTime = _cursor.getLong(_cursorIndexOfDefrostTime);
        final long _tmpLifetime;
        _tmpLifetime = _cursor.getLong(_cursorIndexOfLifetime);
        final long _tmpLifetimeOpen;
        _tmpLifetimeOpen = _cursor.getLong(_cursorIndexOfLifetimeOpen);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        // Any nonzero stored value reads as true, so a stored 1 gives true and a stored 0 gives
        // false.
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpIsHint;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHint);
        _tmpIsHint = _tmp_1 != 0;
        _item = new IngredientEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpAbbr,_tmpCategory,_tmpDefrostTime,_tmpLifetime,_tmpLifetimeOpen,_tmpIsLocal,_tmpIsHint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IngredientEntity> getFederalIngredients() {
    // Together with getLocalIngredients this covers every row whose isLocal is not NULL, and
    // insert always binds 0 or 1, so every row written here lands in one of the two lists.
    final String _sql = "SELECT * FROM IngredientEntity WHERE isLocal = 0 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDefrostTime = _cursor.getColumnIndexOrThrow("defrostTime");
      final int _cursorIndexOfLifetime = _cursor.getColumnIndexOrThrow("lifetime");
      final int _cursorIndexOfLifetimeOpen = _cursor.getColumnIndexOrThrow("lifetimeOpen");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfIsHint = _cursor.getColumnIndexOrThrow("isHint");
      final List<IngredientEntity> _result = new ArrayList<IngredientEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientEntity _item;
        final long _tmpId;
        // ids are read as long, matching the long bound on insert, so the entity can be passed
        // back to insert or delete unchanged.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpNetworkId;
        _tmpNetworkId = _cursor.getInt(_cursorIndexOfNetworkId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpDefrostTime;
        _tmpDefrostTime = _cursor.getLong(_cursorIndexOfDefrostTime);
        final long _tmpLifetime;
        _tmpLifetime = _cursor.getLong(_cursorIndexOfLifetime);
        final long _tmpLifetimeOpen;
        _tmpLifetimeOpen = _cursor.getLong(_cursorIndexOfLifetimeOpen);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpIsHint;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHint);
        _tmpIsHint = _tmp_1 != 0;
        _item = new IngredientEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpAbbr,_tmpCategory,_tmpDefrostTime,_tmpLifetime,_tmpLifetimeOpen,_tmpIsLocal,_tmpIsHint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteFederalIngredients() {
    // Acquired before the transaction begins and released after it ends, in finally, so the
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFederalIngredients.acquire();
    __db.beginTransaction();
    try {
      // Removes every federal row in one call; the number of deleted rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFederalIngredients.release(_stmt);
    }
  }

  @Override
  public List<IngredientEntity> getAllIngredients() {
    // There is no WHERE clause, so local and federal rows come back mixed, in id order rather than
    // grouped by isLocal.
    final String _sql = "SELECT * FROM IngredientEntity ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDefrostTime = _cursor.getColumnIndexOrThrow("defrostTime");
      final int _cursorIndexOfLifetime = _cursor.getColumnIndexOrThrow("lifetime");
      final int _cursorIndexOfLifetimeOpen = _cursor.getColumnIndexOrThrow("lifetimeOpen");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfIsHint = _cursor.getColumnIndexOrThrow("isHint");
      final List<IngredientEntity> _result = new ArrayList<IngredientEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpNetworkId;
        _tmpNetworkId = _cursor.getInt(_cursorIndexOfNetworkId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpDefrostTime;
        _tmpDefrostTime = _cursor.getLong(_cursorIndexOfDefrostTime);
        final long _tmpLifetime;
        _tmpLifetime = _cursor.getLong(_cursorIndexOfLifetime);
        final long _tmpLifetimeOpen;
        _tmpLifetimeOpen = _cursor.getLong(_cursorIndexOfLifetimeOpen);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpIsHint;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHint);
        _tmpIsHint = _tmp_1 != 0;
        // All ten columns are passed in the constructor's parameter order, so a new column must be
        // added both here and in the other two readers.
        _item = new IngredientEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpAbbr,_tmpCategory,_tmpDefrostTime,_tmpLifetime,_tmpLifetimeOpen,_tmpIsLocal,_tmpIsHint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released last, after the cursor is closed, the same order as in the other readers.
      _statement.release();
    }
  }
}
