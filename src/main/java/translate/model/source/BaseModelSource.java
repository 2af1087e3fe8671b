/*
 * Abstract subtype of AssetModelSource that adds no members of its own.
 */
package translate.model.source;

public abstract class BaseModelSource extends AssetModelSource {
}
