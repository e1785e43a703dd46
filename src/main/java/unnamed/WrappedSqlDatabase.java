package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class WrappedSqlDatabase implements SqlDatabase {
    private final SQLiteDatabase database;

    public WrappedSqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execute(String sql) {
        database.execSQL(sql);
    }
}
