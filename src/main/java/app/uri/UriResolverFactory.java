/*
 * Hands out a new IntentUriResolver on each call, typed as UriResolver.
 */
package app.uri;

import org.jetbrains.annotations.NotNull;

public final class UriResolverFactory {

    @NotNull
    public final UriResolver createUriResolver() {
        return new IntentUriResolver();
    }

}
