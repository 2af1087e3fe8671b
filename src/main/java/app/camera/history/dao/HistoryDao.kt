/*
 * Stores camera-translation history rows in the table_camera_trans_history SQLite table through
 * BaseDao, and keeps each row's original and translated images as JPEG files in
 * files/history/<id>/. Saving writes both bitmaps first and inserts the row only if both writes
 * succeed; a restore inserts the row alone. Reading rebuilds each bean from the cursor and derives
 * its two image paths from the id. Deleting removes the rows by id and then their files. One
 * shared instance is exposed through getInstance.
 */
package app.camera.history.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.text.TextUtils
import app.sqlite.table.BaseDao
import app.sqlite.table.RowCallback
import app.ui.BitmapUtils
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean
import java.io.File

class HistoryDao : BaseDao<CameraTranslateHistoryBean>() {
    /**
     * Fixed file names inside each item's directory, and the directory under filesDir that holds
     * all item directories.
     */
    private val originFileName = "origin.jpg"
    private val translateFileName = "trans.jpg"
    private val dirName = "history"

    companion object {
        private val instance = HistoryDao()

        fun getInstance() = instance
    }

    /**
     * Maps a bean to the table's columns. Null languages are stored as empty strings, and _id is
     * taken from the bean so an insert can replace an existing row.
     */
    fun toContentValues(bean: CameraTranslateHistoryBean): ContentValues {
        val values = ContentValues()
        values.put("fromlan", bean.fromLan ?: "")
        values.put("tolan", bean.toLan ?: "")
        values.put("content", bean.content)
        values.put("is_menu", bean.isMenu)
        values.put("_id", bean.id)
        return values
    }

    /**
     * Any failure, including a null id hitting !!, is swallowed, and the bean is returned with
     * whatever fields were set before it; the image paths are filled only after all columns are
     * read.
     */
    override fun readRow(cursor: Cursor?): CameraTranslateHistoryBean {
        val historyBean = CameraTranslateHistoryBean()
        try {
            historyBean.id = cursor?.getLong(cursor.getColumnIndex("_id"))
            historyBean.fromLan = cursor?.getString(cursor.getColumnIndex("fromlan"))
            historyBean.toLan = cursor?.getString(cursor.getColumnIndex("tolan"))
            historyBean.content = cursor?.getString(cursor.getColumnIndex("content"))
            historyBean.isMenu = cursor?.getInt(cursor.getColumnIndex("is_menu"))
            // The paths are built from the id rather than read from the table, and getItemDir
            // creates the directory as a side effect of reading.
            historyBean.originFile = StringBuilder().append(getItemDir(historyBean.id!!).absolutePath)
                .append(File.separator).append(originFileName).toString()
            historyBean.translateFile = StringBuilder().append(getItemDir(historyBean.id!!).absolutePath)
                .append(File.separator).append(translateFileName).toString()
        } catch (e: Exception) {
        }
        return historyBean
    }

    /**
     * Rows come newest id first. Content is cleared on each bean so the list holds no body text;
     * getContentById fetches it for a single id.
     */
    fun getAll(): MutableList<CameraTranslateHistoryBean> {
        val list: MutableList<CameraTranslateHistoryBean> = ArrayList()
        query("table_camera_trans_history", null, null, null, null, null, "_id desc",
            RowCallback<CameraTranslateHistoryBean> { item ->
                item.content = null
                list.add(item)
            })
        return list
    }

    /**
     * Returns "" when no row has this id; otherwise it returns the matched row's content, which
     * may be null.
     */
    fun getContentById(id: Long): String? {
        var content: String? = ""
        query("table_camera_trans_history", null, "_id=?", arrayOf(id.toString()), null, null, "_id desc",
            RowCallback<CameraTranslateHistoryBean> {
                content = it.content
            })
        return content
    }

    /**
     * Ensures files/history exists, then files/history/<id>. File.delete removes a directory only
     * when it is empty, so a directory already holding images survives, and mkdir leaves an
     * existing directory as it is.
     */
    fun getItemDir(id: Long): File {
        val context = SogouApplication.application
        var baseDir = File(context.filesDir.absolutePath, dirName)
        if (!baseDir.isDirectory || !baseDir.exists()) {
            baseDir.mkdir()
        }
        baseDir = File(baseDir, id.toString())
        baseDir.delete()
        baseDir.mkdir()
        return baseDir
    }

    /**
     * Deletes every row and then the whole history directory tree, so all item images go with
     * them.
     */
    fun clearAll() {
        database.deleteAll("table_camera_trans_history")
        val dir = File(SogouApplication.application.filesDir.absolutePath, dirName)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    /**
     * Returns false without touching the disk when either bitmap is null or recycled.
     */
    fun saveBitmaps(id: Long, originBitmap: Bitmap?, translateBitmap: Bitmap?): Boolean {
        if (originBitmap == null || originBitmap.isRecycled)
            return false
        if (translateBitmap == null || translateBitmap.isRecycled)
            return false
        val baseDir = getItemDir(id)
        val origin = File(baseDir, originFileName)
        val trans = File(baseDir, translateFileName)
        // Both saves run before the results are combined, so a failed original still lets the
        // translated image be written; both use JPEG at quality 100.
        val originSuc = BitmapUtils.saveBitmap(originBitmap, Bitmap.CompressFormat.JPEG, origin.absolutePath, 100)
        val transSuc = BitmapUtils.saveBitmap(translateBitmap, Bitmap.CompressFormat.JPEG, trans.absolutePath, 100)
        return originSuc && transSuc
    }

    fun saveItem(item: CameraTranslateHistoryBean, origin: Bitmap?, trans: Bitmap) {
        saveItemInternal(item, origin, trans, false)
    }

    /**
     * With restore true, the row is inserted without any images. Otherwise the row is inserted
     * only when saveBitmaps returns true, and CONFLICT_REPLACE overwrites any row with the same
     * _id.
     */
    fun saveItemInternal(item: CameraTranslateHistoryBean, origin: Bitmap?, translate: Bitmap?,
                         restore: Boolean) {
        val values = toContentValues(item)
        if (restore) {
            database.insertWithConflict("table_camera_trans_history", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } else if (saveBitmaps(item.id!!, origin, translate)) {
            database.insertWithConflict("table_camera_trans_history", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun deleteItems(items: List<CameraTranslateHistoryBean>) {
        if (items.isEmpty()) {
            return
        }
        // The ids are joined into an SQL list; for example, ids 5 and 9 give "(5,9)", with the
        // trailing comma cut before the closing parenthesis.
        var idStr = "("
        for (it in items) {
            idStr += it.id.toString()
            idStr += ","
        }
        if (idStr.endsWith(",")) {
            idStr = idStr.substring(0, idStr.length - 1)
        }
        idStr += ")"
        val sql = "delete from table_camera_trans_history where _id in $idStr"
        database.execSql(sql)
        // Files are removed after the rows, using the paths readRow set on each bean; a bean
        // without paths skips file deletion.
        for (it in items) {
            deleteFile(it.originFile)
            deleteFile(it.translateFile)
        }
    }

    /**
     * Null or empty paths and missing files are ignored, and the item's directory itself is left
     * in place.
     */
    fun deleteFile(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }
}
