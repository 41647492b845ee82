/*
 * Adapts Android's SQLiteProgram to the db.SqliteProgram interface by passing each bind and close
 * call unchanged to the wrapped statement. As with SQLiteProgram, parameter indexes start at 1, so
 * the first "?" is index 1.
 */
package db.sqlite;

import android.database.sqlite.SQLiteProgram;

import db.SqliteProgram;

class SqliteProgramWrapper implements SqliteProgram {

    private final SQLiteProgram statement;

    SqliteProgramWrapper(SQLiteProgram delegate) {
        this.statement = delegate;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }
}
