/*
 * Source of the size text placed in parentheses after a column type; null means no size.
 */
package net.ZaltaTia.SQL;

public abstract class Value {

    abstract String getString();

}
