/*
 * Factory that the WebsiteManager Lazy invokes to create its single instance; each invoke builds a
 * new manager.
 */
package app.website.manage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class WebsiteManagerInitializer extends Lambda<WebsiteManager> implements Function0<WebsiteManager> {
    public static final WebsiteManagerInitializer INSTANCE = new WebsiteManagerInitializer();

    public WebsiteManagerInitializer() {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
    }

    @Override
    @NotNull
    public final WebsiteManager invoke() {
        return new WebsiteManager();
    }
}
