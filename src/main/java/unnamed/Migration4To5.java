/*
 * Room schema migration from version 4 to 5 that adds two integer columns,
 * trigger_content_update_delay and trigger_max_content_delay, to the workspec table. The NOT NULL
 * DEFAULT -1 gives existing rows the value -1 instead of violating the constraint.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class Migration4To5 extends Migration {
    @NotNull
    public static final Migration4To5 MIGRATION_4_5 = new Migration4To5();

    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public final void migrate(@NotNull SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
        database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
    }
}
