package app.network;

import app.crypto.DecryptConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import i.y.d.j_2;

public final class StringResponseParser extends DecryptConverter {
    @Override
    public Object parseDataJsonObject(String plainJson) {
        this.checkJsonObject(plainJson);
        return plainJson;
    }

    @Nullable
    public String checkJsonObject(@NotNull String jsonObjectString) {
        j_2.f(jsonObjectString, "jsonObjectString");
        return jsonObjectString;
    }
}
