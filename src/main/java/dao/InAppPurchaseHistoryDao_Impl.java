/*
 * Room implementation of InAppPurchaseHistoryDao over InAppPurchaseDatabase, in the form Room 2.8
 * generates: the product ids fill one placeholder each, and the LiveData runs the query again when
 * the InAppPurchaseHistory table changes.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports5.inapp_purchase.room.entity.InAppPurchaseHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps only the database handle; each call builds its SQL and its LiveData anew, so one instance
 * can serve any number of queries at once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InAppPurchaseHistoryDao_Impl implements InAppPurchaseHistoryDao {
  // Used only to reach the invalidation tracker, which both runs the query and tells the LiveData
  // when to run it again.
  private final RoomDatabase __db;

  public InAppPurchaseHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<InAppPurchaseHistory>> getInAppPurchases(final List<String> productIds, final String purchaseType) {
    // The IN list needs one placeholder per product id, so the SQL is built per call rather than
    // held as a constant: three ids give "WHERE productId IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM InAppPurchaseHistory WHERE productId IN (");
    // A null list still counts as one slot, so the SQL keeps a valid "IN (?)". That slot is bound
    // to NULL below, and "productId IN (NULL)" is never true, so no rows come back. An empty list
    // gets no placeholders.
    final int _inputSize = productIds == null ? 1 : productIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The table name makes the tracker run the lambda again after each write to
    // InAppPurchaseHistory; false means the read is not wrapped in a transaction. The SQL string
    // and the arguments are captured once, so every refresh prepares a new statement from the same
    // ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"InAppPurchaseHistory"}, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite parameters are 1-based, so binding starts at 1 and follows the list order to
        // match the placeholders.
        int _argIndex = 1;
        if (productIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : productIds) {
            if (_item == null) {
              // A null id takes its slot as NULL and matches no row, but it still holds its
              // position.
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            // The index moves on after a null item as well, so the ids after it stay on their own
            // placeholders.
            _argIndex++;
          }
        }
        // Columns are found by name once, before the row loop, so the order of "SELECT *" does not
        // matter; a missing column throws here before any row is read.
        final int _columnIndexOfTransactionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionId");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfTransactionTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionTime");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
        final int _columnIndexOfStartTimeLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeLong");
        final int _columnIndexOfEndTimeLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTimeLong");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
        final int _columnIndexOfStorePrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storePrice");
        final int _columnIndexOfGiveTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "giveTo");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final List<InAppPurchaseHistory> _result = new ArrayList<InAppPurchaseHistory>();
        while (_stmt.step()) {
          final InAppPurchaseHistory _item_1 = new InAppPurchaseHistory();
          // Only transactionId is read with no isNull check; every other column below maps SQL
          // NULL to a Java null.
          _item_1.setTransactionId(_stmt.getText(_columnIndexOfTransactionId));
          _item_1.setAppName(_stmt.isNull(_columnIndexOfAppName) ? null : _stmt.getText(_columnIndexOfAppName));
          _item_1.setTransactionTime(_stmt.isNull(_columnIndexOfTransactionTime) ? null : _stmt.getLong(_columnIndexOfTransactionTime));
          _item_1.setProductId(_stmt.isNull(_columnIndexOfProductId) ? null : _stmt.getText(_columnIndexOfProductId));
          _item_1.setStartTimeLong(_stmt.isNull(_columnIndexOfStartTimeLong) ? null : _stmt.getLong(_columnIndexOfStartTimeLong));
          _item_1.setEndTimeLong(_stmt.isNull(_columnIndexOfEndTimeLong) ? null : _stmt.getLong(_columnIndexOfEndTimeLong));
          _item_1.setDeviceName(_stmt.isNull(_columnIndexOfDeviceName) ? null : _stmt.getText(_columnIndexOfDeviceName));
          // storePrice comes back as a REAL and is narrowed to float, so a stored double can lose
          // digits in the cast.
          _item_1.setStorePrice(_stmt.isNull(_columnIndexOfStorePrice) ? null : (float) _stmt.getDouble(_columnIndexOfStorePrice));
          _item_1.setGiveTo(_stmt.isNull(_columnIndexOfGiveTo) ? null : _stmt.getText(_columnIndexOfGiveTo));
          // An integer column becomes Boolean: 0 gives false, any other value true, and NULL stays
          // null.
          _item_1.setIsUpload(_stmt.isNull(_columnIndexOfIsUpload) ? null : _stmt.getLong(_columnIndexOfIsUpload) != 0);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a setter throws.
        _stmt.close();
      }
    });
  }

  // Room asks for the type converters this DAO uses; none are needed, because every column maps
  // straight to a Java type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
