/*
 * Orders FileItems for sorting by file modification time, comparing files by path before time.
 */
package app.renbetec.file;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

// Items without a file go last; otherwise the most recently modified file comes first.
public final class ModifiedTimeComparator implements Comparator<FileItem> {
    @Override
    public int compare(@Nullable FileItem lhs, @Nullable FileItem rhs) {
        // Two items that both lack a file compare equal.
        if (Intrinsics.areEqual(lhs != null ? lhs.getFile() : null, rhs != null ? rhs.getFile() : null) && (lhs != null ? lhs.getFile() : null) == null) {
            return 0;
        }
        if ((lhs != null ? lhs.getFile() : null) == null) {
            return 1;
        }
        if ((rhs != null ? rhs.getFile() : null) == null) {
            return -1;
        }
        if (Intrinsics.areEqual(lhs.getFile().getAbsolutePath(), rhs.getFile().getAbsolutePath())) {
            return 0;
        }
        // Arguments are swapped for descending order: lhs at 100 and rhs at 200 gives compare(200,
        // 100) = 1, so lhs sorts after rhs.
        return Long.compare(rhs.getFile().lastModified(), lhs.getFile().lastModified());
    }
}
