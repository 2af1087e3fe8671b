/*
 * Contains nothing but its implicit default constructor, so instances carry no state.
 */
package app.model;

public class EmptyModelD
{
}
