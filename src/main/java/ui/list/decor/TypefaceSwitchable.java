/*
 * Lets an implementer report, through needChangeKlingonTypeface, whether its typeface must change.
 */
package ui.list.decor;

public interface TypefaceSwitchable {
   boolean needChangeKlingonTypeface();
}
