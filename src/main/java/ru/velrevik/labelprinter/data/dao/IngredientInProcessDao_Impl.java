/*
 * Maps `IngredientInProcessEntity` objects to rows of the `IngredientInProcessEntity` table and
 * back, flattening the embedded `IngredientEntity` into ten `i_`-prefixed columns. The constructor
 * builds one insert adapter and one delete adapter, and `insert` and `delete` reuse them, each
 * inside its own transaction on the shared `RoomDatabase`. `getAllIngredientsInProcess` runs a
 * plain query, reads every row through a cursor and rebuilds the entities. A row whose ten
 * ingredient columns are all NULL comes back with a null ingredient, which is how `bind` stores a
 * null ingredient.
 */
package ru.velrevik.labelprinter.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.velrevik.labelprinter.data.entity.IngredientEntity;
import ru.velrevik.labelprinter.data.entity.IngredientInProcessEntity;

@SuppressWarnings("unchecked")
public class IngredientInProcessDao_Impl implements IngredientInProcessDao {
  /**
   * Database that supplies the transactions for `insert` and `delete` and the cursor for
   * `getAllIngredientsInProcess`.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the SQL text and binding order
   * are fixed for the life of this object.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIngredientInProcessEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIngredientInProcessEntity;

  public IngredientInProcessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Uses INSERT OR REPLACE, so inserting an entity whose `id` already exists overwrites that row
    // instead of failing on the primary key.
    this.__insertionAdapterOfIngredientInProcessEntity = new EntityInsertionAdapter<IngredientInProcessEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IngredientInProcessEntity`(`id`,`startProcessTime`,`isNotifyEnable`,`isHint`,`i_id`,`i_networkId`,`i_name`,`i_abbr`,`i_category`,`i_defrostTime`,`i_lifetime`,`i_lifetimeOpen`,`i_isLocal`,`i_isHint`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientInProcessEntity value) {
        // A null id is bound as SQL NULL rather than passed to `bindString`.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Bind positions 1 to 14 must follow the column order in `createQuery` exactly; reordering
        // either one puts values into the wrong columns.
        stmt.bindLong(2, value.getStartProcessTime());
        final int _tmp;
        // Booleans are stored as 1 or 0; the reader turns any nonzero value back into true.
        _tmp = value.isNotifyEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHint() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final IngredientEntity _tmpIngredient = value.getIngredient();
        // The ingredient is flattened into positions 5 to 14. When it is null, all ten are bound
        // as NULL, and the reader turns that all-NULL pattern back into a null ingredient.
        if (_tmpIngredient != null) {
          stmt.bindLong(5, _tmpIngredient.getId());
          stmt.bindLong(6, _tmpIngredient.getNetworkId());
          if (_tmpIngredient.getName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpIngredient.getName());
          }
          if (_tmpIngredient.getAbbr() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpIngredient.getAbbr());
          }
          stmt.bindLong(9, _tmpIngredient.getCategory());
          stmt.bindLong(10, _tmpIngredient.getDefrostTime());
          stmt.bindLong(11, _tmpIngredient.getLifetime());
          stmt.bindLong(12, _tmpIngredient.getLifetimeOpen());
          final int _tmp_2;
          _tmp_2 = _tmpIngredient.isLocal() ? 1 : 0;
          stmt.bindLong(13, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpIngredient.isHint() ? 1 : 0;
          stmt.bindLong(14, _tmp_3);
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    // The delete matches on `id` alone, so every other field of the passed entity is ignored.
    this.__deletionAdapterOfIngredientInProcessEntity = new EntityDeletionOrUpdateAdapter<IngredientInProcessEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IngredientInProcessEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientInProcessEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final IngredientInProcessEntity ingredient) {
    // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
    // finally block rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIngredientInProcessEntity.insert(ingredient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IngredientInProcessEntity ingredient) {
    __db.beginTransaction();
    try {
      // `handle` runs the DELETE for this entity's id; when no row has that id, nothing is removed
      // and no error is raised.
      __deletionAdapterOfIngredientInProcessEntity.handle(ingredient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IngredientInProcessEntity> getAllIngredientsInProcess() {
    // Rows are sorted by `startProcessTime`, and `id` breaks ties, so two entries started at the
    // same time always come back in the same order.
    final String _sql = "SELECT * FROM IngredientInProcessEntity ORDER BY startProcessTime, id";
    // The query takes no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, so the column order produced by SELECT * does
      // not matter. `getColumnIndexOrThrow` fails fast if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStartProcessTime = _cursor.getColumnIndexOrThrow("startProcessTime");
      final int _cursorIndexOfIsNotifyEnable = _cursor.getColumnIndexOrThrow("isNotifyEnable");
      final int _cursorIndexOfIsHint = _cursor.getColumnIndexOrThrow("isHint");
      final int _cursorIndexOfIId = _cursor.getColumnIndexOrThrow("i_id");
      final int _cursorIndexOfINetworkId = _cursor.getColumnIndexOrThrow("i_networkId");
      final int _cursorIndexOfIName = _cursor.getColumnIndexOrThrow("i_name");
      final int _cursorIndexOfIAbbr = _cursor.getColumnIndexOrThrow("i_abbr");
      final int _cursorIndexOfICategory = _cursor.getColumnIndexOrThrow("i_category");
      final int _cursorIndexOfIDefrostTime = _cursor.getColumnIndexOrThrow("i_defrostTime");
      final int _cursorIndexOfILifetime = _cursor.getColumnIndexOrThrow("i_lifetime");
      final int _cursorIndexOfILifetimeOpen = _cursor.getColumnIndexOrThrow("i_lifetimeOpen");
      final int _cursorIndexOfIIsLocal = _cursor.getColumnIndexOrThrow("i_isLocal");
      final int _cursorIndexOfIIsHint = _cursor.getColumnIndexOrThrow("i_isHint");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<IngredientInProcessEntity> _result = new ArrayList<IngredientInProcessEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientInProcessEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpStartProcessTime;
        _tmpStartProcessTime = _cursor.getLong(_cursorIndexOfStartProcessTime);
        final boolean _tmpIsNotifyEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNotifyEnable);
        _tmpIsNotifyEnable = _tmp != 0;
        final boolean _tmpIsHint;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHint);
        _tmpIsHint = _tmp_1 != 0;
        final IngredientEntity _tmpIngredient;
        // An ingredient is built unless all ten `i_` columns are NULL. For example, a row saved
        // with a null ingredient has NULL in all ten columns and gives null here, while a row with
        // even one non-NULL `i_` column yields an `IngredientEntity`.
        if (! (_cursor.isNull(_cursorIndexOfIId) && _cursor.isNull(_cursorIndexOfINetworkId) && _cursor.isNull(_cursorIndexOfIName) && _cursor.isNull(_cursorIndexOfIAbbr) && _cursor.isNull(_cursorIndexOfICategory) && _cursor.isNull(_cursorIndexOfIDefrostTime) && _cursor.isNull(_cursorIndexOfILifetime) && _cursor.isNull(_cursorIndexOfILifetimeOpen) && _cursor.isNull(_cursorIndexOfIIsLocal) && _cursor.isNull(_cursorIndexOfIIsHint))) {
          final long _tmpId_1;
          _tmpId_1 = _cursor.getLong(_cursorIndexOfIId);
          final int _tmpNetworkId;
          _tmpNetworkId = _cursor.getInt(_cursorIndexOfINetworkId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfIName);
          final String _tmpAbbr;
          _tmpAbbr = _cursor.getString(_cursorIndexOfIAbbr);
          final int _tmpCategory;
          _tmpCategory = _cursor.getInt(_cursorIndexOfICategory);
          final long _tmpDefrostTime;
          _tmpDefrostTime = _cursor.getLong(_cursorIndexOfIDefrostTime);
          final long _tmpLifetime;
          _tmpLifetime = _cursor.getLong(_cursorIndexOfILifetime);
          final long _tmpLifetimeOpen;
          _tmpLifetimeOpen = _cursor.getLong(_cursorIndexOfILifetimeOpen);
          final boolean _tmpIsLocal;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIIsLocal);
          _tmpIsLocal = _tmp_2 != 0;
          final boolean _tmpIsHint_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIIsHint);
          _tmpIsHint_1 = _tmp_3 != 0;
          _tmpIngredient = new IngredientEntity(_tmpId_1,_tmpNetworkId,_tmpName,_tmpAbbr,_tmpCategory,_tmpDefrostTime,_tmpLifetime,_tmpLifetimeOpen,_tmpIsLocal,_tmpIsHint_1);
        } else {
          _tmpIngredient = null;
        }
        // The id, start time and both flags are read for every row whether or not an ingredient is
        // present.
        _item = new IngredientInProcessEntity(_tmpId,_tmpStartProcessTime,_tmpIsNotifyEnable,_tmpIsHint,_tmpIngredient);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the pooled query
      // statement is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
