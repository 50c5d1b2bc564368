/*
 * Declares access to the file table: inserts replace clashing rows, lookups go by uri or by
 * cdnName, and updateStatus is a read-then-write marked as one transaction.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.synevik.library.repository.storage.database.models.chat.files.DFile

@Dao
interface FilesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFile(file: DFile): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: List<DFile>): List<Long>

    @Update
    suspend fun updateFile(file: DFile)

    @Query("SELECT * FROM DFile WHERE uri = :uri")
    suspend fun getFileByUri(uri: String): DFile?

    @Query("SELECT * FROM DFile WHERE cdnName = :cdnName")
    suspend fun getFileByCdnName(cdnName: String): DFile?

    @Transaction
    suspend fun updateStatus(uri: String, status: DFile.Status) {
        // A uri with no row does nothing. Otherwise the loaded file gets the new status and is
        // written back through updateFile, which matches it by its uri.
        getFileByUri(uri)?.run {
            this.status = status
            updateFile(this)
        }
    }
}
