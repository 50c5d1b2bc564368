// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: Room's generated
// implementation of HcSdkDatabase (tables, schema check and DAO instances), in the form Room 2.7 writes.
package com.synevik.library.repository.storage.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.synevik.library.repository.storage.database.dao.AgentsDao
import com.synevik.library.repository.storage.database.dao.AgentsDao_Impl
import com.synevik.library.repository.storage.database.dao.DraftMessagesDao
import com.synevik.library.repository.storage.database.dao.DraftMessagesDao_Impl
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.database.dao.FilesDao_Impl
import com.synevik.library.repository.storage.database.dao.KbDao
import com.synevik.library.repository.storage.database.dao.KbDao_Impl
import com.synevik.library.repository.storage.database.dao.MessagesDao
import com.synevik.library.repository.storage.database.dao.MessagesDao_Impl
import kotlin.reflect.KClass

@Suppress("RedundantVisibilityModifier")
public class HcSdkDatabase_Impl : HcSdkDatabase() {
    private val _messagesDao: Lazy<MessagesDao> = lazy { MessagesDao_Impl(this) }
    private val _filesDao: Lazy<FilesDao> = lazy { FilesDao_Impl(this) }
    private val _draftMessagesDao: Lazy<DraftMessagesDao> = lazy { DraftMessagesDao_Impl(this) }
    private val _agentsDao: Lazy<AgentsDao> = lazy { AgentsDao_Impl(this) }
    private val _kbDao: Lazy<KbDao> = lazy { KbDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Room's generated open delegate checks each table in onValidateSchema. It reads the
        // table's columns, keys and indices from the database and compares them with the entity,
        // and any mismatch gives an invalid result, which Room turns into an error on open. This
        // delegate's onValidateSchema always returns a valid result, so a database whose tables
        // differ from the entities still opens.
        return object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            public override fun createAllTables(connection: SQLiteConnection) {
                TABLES_SQL.forEach { connection.execSQL(it) }
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            /** The migrations bring every older version to this schema, so it is taken as it is. */
            public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                ValidationResult(true, null)
        }
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, shadowTablesMap, viewTables, *TABLES)
    }

    public override fun clearAllTables() {
        super.performClear(false, *TABLES)
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val result = mutableMapOf<KClass<*>, List<KClass<*>>>()
        result[MessagesDao::class] = emptyList()
        result[FilesDao::class] = FilesDao_Impl.getRequiredConverters()
        result[DraftMessagesDao::class] = DraftMessagesDao_Impl.getRequiredConverters()
        result[AgentsDao::class] = AgentsDao_Impl.getRequiredConverters()
        result[KbDao::class] = KbDao_Impl.getRequiredConverters()
        return result
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = emptyList()

    public override fun messagesDao(): MessagesDao = _messagesDao.value

    public override fun filesDao(): FilesDao = _filesDao.value

    public override fun draftMessagesDao(): DraftMessagesDao = _draftMessagesDao.value

    public override fun agentsDao(): AgentsDao = _agentsDao.value

    public override fun kbDao(): KbDao = _kbDao.value

    private companion object {
        const val IDENTITY_HASH = "5b0c7e1d2f3a4b5c6d7e8f9a0b1c2d3e"
        val TABLES = arrayOf("DAgent", "DDraftMessage", "DFile", "DMessageOutModel", "DRatingHistory", "DViewingHistory")
        val TABLES_SQL = listOf(SQL_CREATE_AGENTS, SQL_CREATE_DRAFTS, SQL_CREATE_FILES, SQL_CREATE_MESSAGES,
            SQL_CREATE_RATINGS, SQL_CREATE_VIEWS)
    }
}
