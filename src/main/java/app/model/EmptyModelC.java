/*
 * Has no members, so instances hold no data and expose no behaviour.
 */
package app.model;

public class EmptyModelC
{

}
