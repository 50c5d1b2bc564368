// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's Room
// database "hc.sdk.database" and its migrations.
package com.synevik.library.repository.storage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.synevik.library.repository.storage.database.dao.AgentsDao
import com.synevik.library.repository.storage.database.dao.DraftMessagesDao
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.database.dao.KbDao
import com.synevik.library.repository.storage.database.dao.MessagesDao
import com.synevik.library.repository.storage.database.models.chat.agents.DAgent
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import com.synevik.library.repository.storage.database.models.chat.files.DFile
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel
import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory
import com.synevik.library.repository.storage.database.models.kb.viewers.DViewingHistory

@Database(
    entities = [DAgent::class, DDraftMessage::class, DFile::class, DMessageOutModel::class,
        DRatingHistory::class, DViewingHistory::class],
    version = HcSdkDatabase.VERSION,
)
abstract class HcSdkDatabase : RoomDatabase() {
    abstract fun messagesDao(): MessagesDao
    abstract fun filesDao(): FilesDao
    abstract fun draftMessagesDao(): DraftMessagesDao
    abstract fun agentsDao(): AgentsDao
    abstract fun kbDao(): KbDao

    companion object {
        const val VERSION = 4
    }
}

/** Version 2 keeps drafts. */
val migration1 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(SQL_CREATE_DRAFTS)
    }
}

/** Version 3 keeps attached files and their uploads. */
val migration2 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(SQL_CREATE_FILES)
    }
}

/** Version 4 remembers which customer wrote an outgoing message. */
val migration3 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `DMessageOutModel` ADD COLUMN `customerId` INTEGER")
    }
}

internal const val SQL_CREATE_AGENTS = "CREATE TABLE IF NOT EXISTS `DAgent` (`id` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `role` TEXT NOT NULL, `fullName` TEXT NOT NULL, `locale` TEXT NOT NULL, `isOnline` INTEGER NOT NULL, `isDisabled` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, PRIMARY KEY(`id`))"
internal const val SQL_CREATE_DRAFTS = "CREATE TABLE IF NOT EXISTS `DDraftMessage` (`chatId` INTEGER NOT NULL, `text` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`chatId`))"
internal const val SQL_CREATE_FILES = "CREATE TABLE IF NOT EXISTS `DFile` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, `cdnName` TEXT NOT NULL, `size` INTEGER NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`uri`))"
internal const val SQL_CREATE_MESSAGES = "CREATE TABLE IF NOT EXISTS `DMessageOutModel` (`cid` TEXT NOT NULL, `id` INTEGER NOT NULL, `emailSubject` TEXT, `contentParts` TEXT NOT NULL, `type` TEXT NOT NULL, `from` TEXT NOT NULL, `time` TEXT NOT NULL, `files` TEXT, `department` TEXT, `article` TEXT, `botAnswer` TEXT, `timeMilliseconds` INTEGER NOT NULL, `agentId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `flagCreateChat` INTEGER NOT NULL, `flagBotAnswer` INTEGER NOT NULL, `isBroadcastChat` INTEGER NOT NULL, `isPrivate` INTEGER NOT NULL, `customerId` INTEGER, PRIMARY KEY(`cid`))"
internal const val SQL_CREATE_RATINGS = "CREATE TABLE IF NOT EXISTS `DRatingHistory` (`id` INTEGER NOT NULL, `article` INTEGER NOT NULL, `type` INTEGER NOT NULL, `customer` INTEGER NOT NULL, `locale` TEXT NOT NULL, PRIMARY KEY(`id`))"
internal const val SQL_CREATE_VIEWS = "CREATE TABLE IF NOT EXISTS `DViewingHistory` (`article` INTEGER NOT NULL, `customer` INTEGER NOT NULL, `locale` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
