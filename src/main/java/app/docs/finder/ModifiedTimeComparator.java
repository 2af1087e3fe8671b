/*
 * Orders FileNameInfo entries by their file's last-modified time and is used by FileScanner to
 * sort each result list.
 */
package app.docs.finder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

public final class ModifiedTimeComparator implements Comparator<FileNameInfo> {
    // Newest first; entries without a file go last
    @Override
    public int compare(@Nullable FileNameInfo first, @Nullable FileNameInfo second) {
        boolean same = Intrinsics.areEqual(first != null ? first.getFile() : null, second != null ? second.getFile() : null);
        // Two entries without files, or two null entries, compare equal.
        if (same) {
            if ((first != null ? first.getFile() : null) == null) {
                return 0;
            }
        }

        if ((first != null ? first.getFile() : null) == null) {
            return 1;
        } else if ((second != null ? second.getFile() : null) == null) {
            return -1;
        } else {
            // Equal absolute paths count as the same entry whatever their timestamps.
            same = Intrinsics.areEqual(first.getFile().getAbsolutePath(), second.getFile().getAbsolutePath());
            if (same) {
                return 0;
            } else if (first.getFile().lastModified() < second.getFile().lastModified()) {
                return 1;
            } else {
                return first.getFile().lastModified() == second.getFile().lastModified() ? 0 : -1;
            }
        }
    }

}
