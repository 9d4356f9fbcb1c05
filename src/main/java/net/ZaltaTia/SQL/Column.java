/*
 * Describes one table column: its name, its type, an optional size Value and its attributes. It
 * renders the type text and the attribute text that SQL.createTable joins into a CREATE TABLE
 * statement. A column records the Table it belongs to through setTable, which Table calls when
 * columns are added, removed or replaced.
 */
package net.ZaltaTia.SQL;

import java.util.Arrays;
import java.util.List;

public class Column<T> {

    String name;
    ColumnType<T> type;
    Value value;
    List<ColumnAttribut> attribut;
    Table table;

    public Column(String name, ColumnType<T> type, Value value, List<ColumnAttribut> attribut){
        this.name = name;
        this.type = type;
        this.value = value;
        if(attribut != null){
            // The attributes are copied into a fixed-size list, so later changes to the caller's
            // list don't reach this column. When the list passed in is null, attribut stays null
            // and getAttribut returns an empty string.
            this.attribut = Arrays.asList(attribut.toArray(new ColumnAttribut[attribut.size()]));
        }
    }
    public Column(String name, ColumnType<T> type){
        this(name, type, null, null);
    }
    public Column(String name, ColumnType<T> type, Value value){
        this(name, type, value, null);
    }
    public Column(String name, ColumnType<T> type, List<ColumnAttribut> attribut){
        this(name, type, null, attribut);
    }

    public String getName(){
        return name;
    }

    public boolean setTable(Table table){
        // A column belongs to one table at a time; passing null detaches it
        if(this.table != null && table != null)return false;
        this.table = table;
        return true;
    }
    public Table getTable(){
        return table;
    }

    public ColumnType<T> getType(){
        return type;
    }

    /**
     * Builds the SQL type name plus an optional size in parentheses: VARCHAR with an IntValue of
     * 32 gives VARCHAR(32), and a size of 0 gives plain VARCHAR. Types are matched by reference
     * against the ColumnType constants. A type that matches none of them gives LONGTEXT, without
     * the size.
     */
    public String getValue(){
        String value = "";
        if(this.value != null && this.value.getString() != null){
            value += "("+this.value.getString()+")";
        }
        if(type == ColumnType.DATE){
            return "DATE"+value;
        }else
        if(type == ColumnType.DOUBLE){
            return "DOUBLE"+value;
        }else
        if(type == ColumnType.INTEGER){
            return "INTEGER"+value;
        }else
        if(type == ColumnType.TEXT){
            return "TEXT"+value;
        }else
        if(type == ColumnType.TIMESTAMP){
            return "TIMESTAMP"+value;
        }else
        if(type == ColumnType.TIME){
            return "TIME"+value;
        }else
        if(type == ColumnType.VARCHAR){
            return "VARCHAR"+value;
        }else
        if(type == ColumnType.BOOLEAN){
            return "BOOLEAN"+value;
        }
        return "LONGTEXT";
    }

    public String getAttribut(){
        // Attributes come out in a fixed order whatever the list order, each with a leading space,
        // and a duplicate in the list is written once. AUTO_INCREMENT is written as AUTOINCREMENT,
        // which createTable rewrites when the database is a MySQL instance.
        String s = "";
        if(attribut == null)return s;
        if(attribut.contains(ColumnAttribut.NOT_NULL))s+= " NOT NULL";
        if(attribut.contains(ColumnAttribut.NULL))s+= " NULL";
        if(attribut.contains(ColumnAttribut.PRIMARY_KEY))s+= " PRIMARY KEY";
        if(attribut.contains(ColumnAttribut.AUTO_INCREMENT))s+= " AUTOINCREMENT";
        if(attribut.contains(ColumnAttribut.UNSIGNED))s+= " UNSIGNED";
        if(attribut.contains(ColumnAttribut.ZEROFILL))s+= " ZEROFILL";
        return s;
    }

}
