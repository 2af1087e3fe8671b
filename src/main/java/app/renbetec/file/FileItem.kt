/*
 * Wraps a File and splits its name at the last dot into a base name and a lowercased extension.
 * Equality compares the absolute path, the modification time and the length, so the same path
 * counts as a different item after the file changes on disk.
 */
package app.renbetec.file

import java.io.File
import java.util.Locale

class FileItem(val file: File) {

    var name: String
        private set

    var extension: String
        private set

    init {
        val fileName = file.name
        // "Report.PDF" gives "Report" and "pdf", "archive.tar.gz" gives "archive.tar" and "gz",
        // and ".bashrc" gives an empty name and "bashrc"; with no dot, the name is the whole file
        // name and the extension is empty.
        val dotId = fileName.lastIndexOf(".", ignoreCase = true)
        try {
            name = if (dotId >= 0) fileName.substring(0, dotId) else fileName
            extension = if (dotId >= 0) fileName.substring(dotId + 1).lowercase(Locale.getDefault()) else ""
        } catch (e: Exception) {
            name = fileName
            extension = ""
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FileItem) {
            return false
        }
        // The checks run in order and the first mismatch returns false; lastModified and length
        // read the file system on each call.
        if (file.absolutePath != other.file.absolutePath) {
            return false
        }
        if (file.lastModified() != other.file.lastModified()) {
            return false
        }
        if (file.length() != other.file.length()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    override fun toString(): String {
        return "Path: ${file.absolutePath}, time: ${file.lastModified()}"
    }
}
