/*
 * Named list of columns that SQL uses to build its statements. Table keeps each column's table
 * link in step with this list. A column already attached to another table is dropped when it is
 * passed in, and removed or replaced columns are detached.
 */
package net.ZaltaTia.SQL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Table {

    String name;
    List<Column<?>> column;
    SQL sql;

    public Table(String name, List<Column<?>> column){
        this.name = name;
        // Loops over a copy so that rejected columns can be removed from the caller's list, which
        // is changed in place. The columns left are then copied into a new list.
        List<Column<?>> copy = Arrays.asList(column.toArray(new Column[column.size()]));
        Iterator<Column<?>> it = copy.listIterator();
        while(it.hasNext()) {
            Column<?> c = it.next();
            if(!c.setTable(this)){
                column.remove(c);
            }
        }
        this.column = new ArrayList<Column<?>>(column);
    }

    public String getName(){
        return name;
    }

    public List<Column<?>> getColumns(){
        return column;
    }
    public Column<?> getColumn(String name){
        for(Column<?> c : column){
            // Matches names ignoring case and returns the first match, or null when none matches.
            if(c.getName().equalsIgnoreCase(name))return c;
        }
        return null;
    }
    public void addColumn(Column<?> c){
        if(c.setTable(this)) {
            column.add(c);
        }
    }
    public void removeColumn(Column<?> c){
        if(c.getTable() == this){
            c.setTable(null);
            column.remove(c);
        }
    }
    /**
     * Detaches the current columns first. Unlike the constructor, it then keeps the caller's list
     * itself after removing rejected columns, so later changes to that list change the table.
     */
    public void setColumn(List<Column<?>> column){
        for(Column<?> c : this.column){
            c.setTable(null);
        }
        List<Column<?>> copy = Arrays.asList(column.toArray(new Column[column.size()]));
        Iterator<Column<?>> it = copy.listIterator();
        while(it.hasNext()){
            Column<?> c = it.next();
            if(!c.setTable(this)){
                column.remove(c);
            }
        }
        this.column = column;
    }

    public void setSQL(SQL sql){
        this.sql = sql;
    }
    public SQL getSQL(){
        return sql;
    }


}
