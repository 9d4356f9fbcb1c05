/*
 * Column constraints that Column.getAttribut turns into SQL keywords.
 */
package net.ZaltaTia.SQL;

public enum ColumnAttribut {

    PRIMARY_KEY, NOT_NULL, NULL, AUTO_INCREMENT, UNSIGNED, ZEROFILL

}
