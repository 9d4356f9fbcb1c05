/*
 * Builds and runs SQL statements for Table and Column descriptions through a Database: it creates
 * tables, inserts or updates rows, and reads column values. Each public operation opens the
 * connection from db, runs its statements and closes the connection again. Values in WHERE, SET
 * and INSERT go in as PreparedStatement parameters, bound as text by bind. Table and column names
 * are placed as backtick-quoted identifiers. SQLExceptions are caught and printed only when the
 * instance debug flag is set, so check is the only method that passes one on to the caller.
 */
package net.ZaltaTia.SQL;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SQL {

    Database db;
    public SQL(Database db){
        this.db = db;
    }

    /**
     * Separate from Database's static flag and off at the start, so exceptions caught in this
     * class are dropped silently unless it is set.
     */
    boolean debug = false;

    // Binds the values as text parameters starting at the given index
    private static int bind(PreparedStatement ps, List<Object> params, int index) throws SQLException {
        for(Object o : params){
            // A null value is bound as SQL NULL. The returned index is the next free one, for
            // binding further values.
            ps.setString(index++, o == null ? null : String.valueOf(o));
        }
        return index;
    }

    /**
     * Records this SQL on the table, then returns at once if a SELECT on the table succeeds.
     * Otherwise each column becomes `name` TYPE(size) ATTRS, and the columns are joined by commas.
     */
    public void createTable(Table t){
        t.setSQL(this);
        if(tableExist(t))return;

        try {
            Statement s = db.openConnection().createStatement();
            String column = "";
            String endColumn = "";
            Iterator<Column<?>> it = t.getColumns().listIterator();
            while(it.hasNext()){
                Column<?> c = it.next();
                String attribut = c.getAttribut();
                // For a MySQL database, AUTOINCREMENT becomes AUTO_INCREMENT, and an inline
                // PRIMARY KEY moves to a trailing clause. For example, column id of type INTEGER
                // with NOT_NULL and PRIMARY_KEY gives `id` INTEGER NOT NULL, plus , PRIMARY KEY
                // (id) after the last column.
                if(!attribut.isEmpty() && db instanceof MySQL){ //Etre sur que c'est bien MySQL
                    attribut = attribut.replace("AUTOINCREMENT", "AUTO_INCREMENT");
                    if(attribut.contains(" PRIMARY KEY")){
                        attribut = attribut.replace(" PRIMARY KEY", "");
                        endColumn += ", PRIMARY KEY ("+c.getName()+")";
                    }
                }
                column += "`"+c.getName()+"` "+c.getValue()+attribut;
                if(it.hasNext()){
                    column += ", ";
                }
            }
            // endColumn already starts with a comma, so it can follow the last column directly.
            s.execute("CREATE TABLE `"+t.getName()+"`("+column+endColumn+");");
            db.closeConnection();
        } catch (SQLException e) {
            if(debug)e.printStackTrace();
        }

    }

    /**
     * Opens and closes a connection so that connection errors reach the caller. An SQLException
     * whose message equals "No column exit", ignoring case, is ignored; any other is rethrown.
     */
    public void check() throws SQLException {
        try{
            db.openConnection();
            db.closeConnection();
        }catch (SQLException e){
            if(e.getMessage().equalsIgnoreCase("No column exit")){
                return;
            }
            throw e;
        }
        return;
    }

    /**
     * Any SQLException from the probe SELECT, including a failure to connect, counts as a missing
     * table.
     */
    public boolean tableExist(Table t){
        try {
            Statement s = db.openConnection().createStatement();
            s.executeQuery("SELECT * FROM `"+t.getName()+"`;");
            db.closeConnection();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Inserts or updates a row. colSel gives the WHERE equalities; when a row matches, the
     * matching rows get the colChange values. When no row matches, one row is inserted with both
     * the colSel and the colChange values. A null or empty colSel means no WHERE clause, so when
     * the table has any row, every row is updated.
     */
    public <V,K> void setValue(Table t, Map<Column<V>, V> colSel, Map<Column<K>, K> colChange){

        try {
            Connection conn = db.openConnection();

            try {
                String where = "";
                List<Object> whereParams = new ArrayList<Object>();
                if (colSel != null && !colSel.isEmpty()) {
                    where += " WHERE (";
                    Iterator<Column<V>> it = colSel.keySet().iterator();
                    while (it.hasNext()) {
                        Column<V> c = it.next();
                        V value = colSel.get(c);
                        where += " `" + c.getName() + "`=?";
                        whereParams.add(value);
                        if(it.hasNext()){
                            where += " AND ";
                        }else{
                            where += ")";
                        }
                    }
                }
                PreparedStatement select = conn.prepareStatement("SELECT * FROM `"+t.getName() + "`" + where + ";");
                bind(select, whereParams, 1);
                ResultSet res = select.executeQuery();
                // Thrown so the catch below runs the insert when no row matches; any other
                // SQLException in this block goes on to the outer catch.
                if (!res.next()) throw new SQLException("No column exit");
                //Column exit

                String change = "";
                List<Object> changeParams = new ArrayList<Object>();
                if(colChange != null && !colChange.isEmpty()) {
                    Iterator<Column<K>> it = colChange.keySet().iterator();
                    while (it.hasNext()) {
                        Column<K> c = it.next();
                        K value = colChange.get(c);
                        change += "`" + c.getName() + "` = ?";
                        changeParams.add(value);
                        if (it.hasNext()) {
                            change += ", ";
                        }
                    }
                }
                // The SET parameters come first in the statement, so they are bound from index 1
                // and the WHERE parameters go on from the index bind returns. Two changes and one
                // condition use indexes 1 and 2, then 3.
                PreparedStatement update = conn.prepareStatement("UPDATE `"+t.getName() + "` SET " + change + where + ";");
                int index = bind(update, changeParams, 1);
                bind(update, whereParams, index);
                update.execute();
            } catch (SQLException e) {
                // Only the marker exception leads to the insert; any other SQLException is
                // rethrown to the outer catch.
                if(!"No column exit".equals(e.getMessage()))throw e;
                if(debug)e.printStackTrace();
                //Column not exit
                String column = "";
                String values = "";
                List<Object> params = new ArrayList<Object>();
                if (colSel != null && !colSel.isEmpty()) {
                    Iterator<Column<V>> it = colSel.keySet().iterator();
                    while (it.hasNext()) {
                        Column<V> c = it.next();
                        V value = colSel.get(c);
                        // Each selection column gets a trailing comma, and change columns are
                        // joined by commas with none at the end. A trailing ", " left when
                        // colChange is empty is cut off. With colSel {id} and colChange {name},
                        // this gives (`id`, `name`) VALUES (?, ?).
                        column += "`" + c.getName() + "`, ";
                        values += "?, ";
                        params.add(value);
                    }
                }
                if(colChange != null && !colChange.isEmpty()) {
                    Iterator<Column<K>> it = colChange.keySet().iterator();
                    while (it.hasNext()) {
                        Column<K> c = it.next();
                        K value = colChange.get(c);
                        column += "`" + c.getName() + "`";
                        values += "?";
                        params.add(value);
                        if (it.hasNext()) {
                            column += ", ";
                            values += ", ";
                        }
                    }
                }
                if(column.endsWith(", ")){
                    column = column.substring(0, column.length()-2);
                    values = values.substring(0, values.length()-2);
                }
                PreparedStatement insert = conn.prepareStatement("INSERT INTO `"+t.getName()+"`("+column+") VALUES ("+values+");");
                bind(insert, params, 1);
                insert.executeUpdate();
            }
        } catch (SQLException e) {
            if(debug)e.printStackTrace();
        }

        // Runs after both success and a caught failure, so the connection is closed on either
        // path.
        db.closeConnection();

    }
    public <K> void setValue(Table t, Map<Column<K>, K> colChange){
        setValue(t, null, colChange);
    }

    /**
     * Selects the rows that match colSel and returns, for each column in colList, that column's
     * values in row order. colComp gives an operator for each selection column, but it is used
     * only when it has exactly as many entries as colSel; otherwise every condition uses =.
     * Returns null after an SQLException.
     */
    @SuppressWarnings("unchecked")
    public <V,K> Map<Column<K>, List<K>> getValue(Table t, Map<Column<V>, V> colSel, Map<Column<V>, Comparator> colComp, List<Column<K>> colList){

        try {
            Connection conn = db.openConnection();

            String column = "";
            List<Object> params = new ArrayList<Object>();
            if(colSel != null && !colSel.isEmpty()){
                column += " WHERE (";
                Iterator<Column<V>> it = colSel.keySet().iterator();
                while(it.hasNext()){
                    Column<V> c = it.next();
                    V value = colSel.get(c);
                    String comparator = "=";
                    if(colComp != null && colComp.size() == colSel.size()){
                        switch (colComp.get(c)){
                            case EGALE:
                                comparator = "=";
                                break;
                            case SUPERIEUR:
                                comparator = ">";
                                break;
                            case INFERIEUR:
                                comparator = "<";
                                break;
                            case SUPERIEUR_EGALE:
                                comparator = ">=";
                                break;
                            case INFERIEUR_EGALE:
                                comparator = "<=";
                                break;
                            case DIFFERENT:
                                comparator = "<>";
                                break;
                        }
                    }
                    column += " `"+c.getName()+"`"+comparator+"?";
                    params.add(value);
                    if(it.hasNext()){
                        column += " AND ";
                    }else{
                        column += ")";
                    }
                }
            }
            // Keys are the Column objects themselves, which compare by identity, so callers must
            // look results up with the same instances they passed in.
            Map<Column<K>, List<K>> map = new HashMap<Column<K>, List<K>>();
            PreparedStatement s = conn.prepareStatement("SELECT * FROM `"+t.getName()+"`"+column+";");
            bind(s, params, 1);
            // The same prepared query runs again for each requested column, and each pass reads
            // only that column's values.
            for(Column<K> col : colList){
                List<K> list = new ArrayList<K>();

                ResultSet res = s.executeQuery();
                while (res.next()){
                    try {
                        K object = (K)res.getObject(col.getName());
                        list.add(object);
                    }catch (ClassCastException e){
                        if(debug)e.printStackTrace();
                    }
                }

                // Date, time, timestamp and boolean columns keep values the driver already gives
                // as that Java type, and convert String values with valueOf. Values of any other
                // type are left out of the result. Boolean.valueOf gives true only for "true" in
                // any case.
                if(col.getType() == ColumnType.DATE){
                    List<Date> date = new ArrayList<Date>();
                    for(K k : list){
                        if(k instanceof String) {
                            date.add(Date.valueOf((String) k));
                        }
                        if(k instanceof Date)date.add((Date) k);
                    }
                    map.put(col, (List<K>) (List<?>) date);
                }else
                if(col.getType() == ColumnType.TIME){
                    List<Time> time = new ArrayList<Time>();
                    for(K k : list){
                        if(k instanceof String) {
                            time.add(Time.valueOf((String) k));
                        }
                        if(k instanceof Time)time.add((Time) k);
                    }
                    map.put(col, (List<K>) (List<?>) time);
                }else
                if(col.getType() == ColumnType.TIMESTAMP){
                    List<Timestamp> timestamp = new ArrayList<Timestamp>();
                    for(K k : list){
                        if(k instanceof String) {
                            timestamp.add(Timestamp.valueOf((String) k));
                        }
                        if(k instanceof Timestamp)timestamp.add((Timestamp) k);
                    }
                    map.put(col, (List<K>) (List<?>) timestamp);
                }else
                if(col.getType() == ColumnType.BOOLEAN){
                    List<Boolean> bool = new ArrayList<Boolean>();
                    for(K k : list){
                        if(k instanceof String) {
                            bool.add(Boolean.valueOf((String) k));
                        }
                        if(k instanceof Boolean)bool.add((Boolean) k);
                    }
                    map.put(col, (List<K>) (List<?>) bool);
                }else {
                    // Columns of any other type keep the values exactly as the driver returned
                    // them.
                    map.put(col, list);
                }
            }

            db.closeConnection();
            return map;
        } catch (SQLException e) {
            if(debug)e.printStackTrace();
        }
        return null;
    }
    /**
     * Without comparators, so every condition is an equality.
     */
    public <V,K> Map<Column<K>, List<K>> getValue(Table t, Map<Column<V>, V> colSel, List<Column<K>> col){
        return getValue(t, colSel, null, col);
    }

    public <V,K> List<K> getValue(Table t, Map<Column<V>, V> colSel, Map<Column<V>, Comparator> colComp, Column<K> col){
        List<Column<K>> ls = new ArrayList<Column<K>>();
        ls.add(col);
        // Single-column form: wraps the column in a list and returns that column's values, or
        // null as the list form does.
        Map<Column<K>, List<K>> map = getValue(t, colSel, colComp, ls);
        return map == null ? null : map.get(col);
    }
    /**
     * Without comparators, so every condition is an equality.
     */
    public <V,K> List<K> getValue(Table t, Map<Column<V>, V> colSel, Column<K> col){
        return getValue(t, colSel, null, col);
    }

}
