/*
 * Response type that the converter passes a code and message to through its setters.
 */
package app.wordcard;

import org.jetbrains.annotations.Nullable;

public final class ApiResponse {

    public final void setCode(@Nullable Integer code) {
    }

    public final void setMessage(@Nullable String message) {
    }
}
