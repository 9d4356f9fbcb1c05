/*
 * Fixed set of column types, each a constant whose type parameter is the Java type SQL.getValue
 * returns for that column. The private constructor allows no other instances, so callers compare
 * types by reference with ==, as Column and SQL do.
 */
package net.ZaltaTia.SQL;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColumnType<T> {

    /*
     * TYPE ÉNUMERÉS
     */

    public static final ColumnType<Integer> INTEGER = new ColumnType<Integer>(1);
    public static final ColumnType<Double> DOUBLE = new ColumnType<Double>(2);
    public static final ColumnType<Date> DATE = new ColumnType<Date>(3);
    public static final ColumnType<Time> TIME = new ColumnType<Time>(4);
    public static final ColumnType<Timestamp> TIMESTAMP = new ColumnType<Timestamp>(5);
    public static final ColumnType<String> VARCHAR = new ColumnType<String>(6);
    public static final ColumnType<String> TEXT = new ColumnType<String>(7);
    public static final ColumnType<Boolean> BOOLEAN = new ColumnType<Boolean>(8);

    /*
     * IMPLEMENTATION
     */

    int id;
    /**
     * id only tells the instances apart.
     */
    private ColumnType(int id){
        this.id = id;
    }
}
