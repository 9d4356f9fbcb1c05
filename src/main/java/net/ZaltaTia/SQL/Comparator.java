/*
 * Comparison operators for getValue's WHERE conditions, mapped there to =, >, <, >=, <= and <>.
 */
package net.ZaltaTia.SQL;

public enum Comparator {

    EGALE, SUPERIEUR, INFERIEUR, SUPERIEUR_EGALE, INFERIEUR_EGALE, DIFFERENT

}
