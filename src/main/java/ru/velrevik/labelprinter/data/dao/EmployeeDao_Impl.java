/*
 * Reads and writes EmployeeEntity rows through Room, keyed by a string id rather than a number.
 * Inserts replace an existing row with the same id, and deletes match on id. getAllEmployees
 * builds one EmployeeEntity per row from three text columns. Each write runs in its own
 * transaction, and the read closes its cursor and releases its query even when mapping throws.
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

import ru.velrevik.labelprinter.data.entity.EmployeeEntity;

@SuppressWarnings("unchecked")
public class EmployeeDao_Impl implements EmployeeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEmployeeEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEmployeeEntity;

  public EmployeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployeeEntity = new EntityInsertionAdapter<EmployeeEntity>(__db) {
      @Override
      public String createQuery() {
        // An employee whose id is already stored replaces that row, which is how edits are saved.
        return "INSERT OR REPLACE INTO `EmployeeEntity`(`id`,`firstName`,`lastName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeEntity value) {
        // Every column is text and each getter may return null, so each one is checked and NULL is
        // bound in place of a missing value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
      }
    };
    this.__deletionAdapterOfEmployeeEntity = new EntityDeletionOrUpdateAdapter<EmployeeEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the names of the passed entity play no part.
        return "DELETE FROM `EmployeeEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such a delete removes no
        // rows.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final EmployeeEntity employee) {
    // The insert commits only when it returns normally; an exception skips
    // setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeEntity.insert(employee);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EmployeeEntity employee) {
    // Deleting an employee whose id is not stored affects no row, but the transaction still
    // commits.
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployeeEntity.handle(employee);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EmployeeEntity> getAllEmployees() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them, unlike the
    // category and ingredient reads, which sort by id.
    final String _sql = "SELECT * FROM EmployeeEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      // Pre-sized to the row count; an empty table yields an empty list.
      final List<EmployeeEntity> _result = new ArrayList<EmployeeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmployeeEntity _item;
        final String _tmpId;
        // getString returns null for a NULL column, so an entity read back may carry a null id or
        // null names.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item = new EmployeeEntity(_tmpId,_tmpFirstName,_tmpLastName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, and in finally, so an exception while mapping does
      // not leak the query.
      _statement.release();
    }
  }
}
