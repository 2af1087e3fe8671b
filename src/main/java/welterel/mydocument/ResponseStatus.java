/*
 * Response status whose setters for code, message and zly accept values and keep nothing.
 */
package welterel.mydocument;

import org.jetbrains.annotations.Nullable;

public final class ResponseStatus {

    public final void setCode(@Nullable Integer code) {
    }

    public final void setMessage(@Nullable String message) {
    }

    public final void setZly(@Nullable String zly) {
    }

}
