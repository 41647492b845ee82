/*
 * Adds SQLiteStatement's execute calls to the bind methods it inherits from SqliteProgramWrapper.
 */
package db.sqlite;

import android.database.sqlite.SQLiteStatement;

import db.SqliteStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SqliteStatement {
    private final SQLiteStatement statement2;

    SqliteStatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        // The same delegate is kept again, typed as SQLiteStatement, because the parent's field is
        // private and only an SQLiteProgram.
        statement2 = delegate;
    }

    @Override
    public long executeInsert() {
        return statement2.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement2.executeUpdateDelete();
    }
}
