/*
 * Declares what the document screen needs from its host: choosing a file, turning a content Uri
 * into a path, and showing the choose-file or translating fragment.
 */
package app.document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentNavigator {
    void chooseFile(int i);

    @Nullable
    String getPath(@NotNull Context context, @NotNull Uri uri);

    void showTranslatingFragment(@Nullable String fileName, @Nullable String fileSize, @Nullable Uri fileUri, @NotNull String orientation);

    void showChooseFileFragment(@NotNull Intent intent);
}
