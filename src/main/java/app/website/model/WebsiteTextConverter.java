/*
 * Decodes a raw response body as UTF-8 and returns the text unparsed; a null array makes the
 * String constructor throw.
 */
package app.website.model;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import data.convert.ResponseConverter;

public final class WebsiteTextConverter extends ResponseConverter<String> {
    @Override
    @NotNull
    public String convertInternal(@Nullable byte[] bytes) {
        return new String(bytes, Charsets.UTF_8);
    }
}
