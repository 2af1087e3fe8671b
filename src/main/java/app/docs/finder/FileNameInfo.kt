/*
 * Splits a file's name at its first dot into a base name and a lowercased extension, and treats
 * two instances as equal only when the path, modification time and size all match.
 */
package app.docs.finder

import java.io.File

class FileNameInfo(val file: File) {
    var baseName = ""
        private set
    var extension = ""
        private set

    init {
        val fileName = file.name
        // Only the first dot counts, so "report.final.PDF" gives baseName "report" and extension
        // "final.pdf"; ".env" gives an empty baseName.
        var dotIndex = fileName.indexOf(".", 0, true)
        // 获取不带格式文件后缀的文件名
        try {
            baseName = if (dotIndex >= 0) fileName.substring(0, dotIndex) else fileName
            extension = if (dotIndex >= 0) fileName.substring(dotIndex + 1).toLowerCase() else ""
        } catch (e: Exception) {
            baseName = fileName
            extension = ""
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FileNameInfo) {
            return false
        }
        // Any later write that changes the file's timestamp or length makes a fresh instance
        // unequal to a stored one.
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
