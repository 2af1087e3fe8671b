/*
 * Holds the code string read from a server reply; getCode and setCode access it, while setMsg and
 * setId keep nothing.
 */
package g.l.p.x.download;

import org.jetbrains.annotations.Nullable;

public final class ConvertResult {

    @Nullable
    public String code;

    @Nullable
    public final String getCode() {
        return this.code;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setMsg(@Nullable String msg) {
    }

    public final void setId(@Nullable String id) {
    }
}
