/*
 * Empty class body with no fields and no methods beyond the implicit constructor.
 */
package app.model;

public class EmptyModelB
{

}
