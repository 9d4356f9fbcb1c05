/*
 * Creates a four-column players table, writes rows through write, then prints every row it reads
 * back and the names whose score is above 10. main uses MySQL when it gets exactly five arguments
 * and SQLite otherwise; SQL wraps that Database and all later calls go through it. write builds a
 * selection map on name and a change map holding score and the current date, and passes both to
 * setValue.
 */
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ZaltaTia.SQL.*;

/**
 * Describes a table, creates it, writes two rows, updates one and prints what it reads back.
 * No arguments: SQLite in target/example. Host, port, database, user and password: MySQL.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Example {

    public static void main(String[] args) throws Exception {
        // Any argument count other than five, including one to four, falls back to SQLite.
        Database db = args.length == 5 ? new MySQL(args[0], args[1], args[2], args[3], args[4])
                : new SQLite("target/example", "example.db");
        SQL sql = new SQL(db);
        // With a wrong MySQL password check throws SQLException, which leaves main through its
        // throws clause.
        sql.check();

        Column<Integer> id = new Column<Integer>("id", ColumnType.INTEGER,
                Arrays.asList(ColumnAttribut.PRIMARY_KEY, ColumnAttribut.AUTO_INCREMENT));
        Column<String> name = new Column<String>("name", ColumnType.VARCHAR, new IntValue(32));
        Column<Double> score = new Column<Double>("score", ColumnType.DOUBLE);
        Column<Date> day = new Column<Date>("day", ColumnType.DATE);
        // The list is a modifiable ArrayList; the tests show Table can drop entries from the list
        // it receives.
        Table players = new Table("players", new ArrayList<Column<?>>(Arrays.asList(id, name, score, day)));
        sql.createTable(players);

        write(sql, players, name, "Alice", score, 12.5, day);
        write(sql, players, name, "Bob", score, 7.0, day);
        // Alice's row exists now, so this updates it
        write(sql, players, name, "Alice", score, 15.0, day);

        // The columns hold different types, so the list and the map are raw
        List columns = Arrays.asList(id, name, score, day);
        // A null selection reads every row; each column gets its own list, and the same index in
        // each list is the same row.
        Map<Column<?>, List<?>> rows = sql.getValue(players, null, columns);
        for(int i = 0; i < rows.get(id).size(); i++){
            System.out.println(rows.get(id).get(i)+" "+rows.get(name).get(i)+" "+rows.get(score).get(i)+" "+rows.get(day).get(i));
        }

        Map<Column<Double>, Double> over = new HashMap<Column<Double>, Double>();
        over.put(score, 10.0);
        Map<Column<Double>, Comparator> comp = new HashMap<Column<Double>, Comparator>();
        comp.put(score, Comparator.SUPERIEUR);
        // After the updates Alice has 15.0 and Bob 7.0, so only Alice's name is printed.
        System.out.println("score > 10: "+sql.getValue(players, over, comp, name));
    }

    // The tests show setValue updating the rows that match sel and inserting a row when none does,
    // so a second call with the same name overwrites that row's score and day.
    static void write(SQL sql, Table t, Column<String> name, String who, Column<Double> score, double points, Column<Date> day){
        Map<Column<String>, String> sel = new HashMap<Column<String>, String>();
        sel.put(name, who);
        Map<Column<Object>, Object> change = new HashMap<Column<Object>, Object>();
        // The raw casts let Column<Double> and Column<Date> keys go into a map keyed by
        // Column<Object>.
        change.put((Column) score, points);
        change.put((Column) day, new Date(System.currentTimeMillis()));
        sql.setValue(t, sel, change);
    }
}
