/*
 * Tests Column and Table bookkeeping, and the SQL read and write calls, against SQLite in a
 * temporary folder and, for some tests, a MySQL server. Helpers build column lists and raw maps
 * from alternating keys and values. The shared static checks take a Database, so the same steps
 * run on both backends, with drop clearing server tables first. The maps are raw because their
 * columns hold different value types.
 */
package net.ZaltaTia.SQL;

import static net.ZaltaTia.SQL.ColumnAttribut.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings({"rawtypes", "unchecked"})
class TableTest {

    @TempDir
    Path dir;

    SQLite sqlite(){
        // Each test gets a new temporary directory, so its SQLite file starts empty.
        return new SQLite(dir.toString(), "test.db");
    }

    static List<Column<?>> columns(Column<?>... c){
        // The copy into an ArrayList lets Table remove entries; a list from Arrays.asList alone
        // has a fixed size.
        return new ArrayList<Column<?>>(Arrays.asList(c));
    }

    static Map map(Object... keysAndValues){
        Map m = new HashMap();
        // Arguments are read as key then value; an odd count makes keysAndValues[i+1] throw
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < keysAndValues.length; i += 2)m.put(keysAndValues[i], keysAndValues[i+1]);
        return m;
    }

    // Tables on the server outlive a run, so each test starts from none
    static void drop(Database db, String table) throws SQLException {
        db.openConnection().createStatement().execute("DROP TABLE IF EXISTS `"+table+"`");
        db.closeConnection();
    }

    @Test
    void columnWritesItsTypeWithSizeAndItsAttributesInFixedOrder(){
        assertEquals("VARCHAR(32)", new Column<String>("n", ColumnType.VARCHAR, new IntValue(32)).getValue());
        // A size of zero writes no parentheses, the same as giving no size.
        assertEquals("VARCHAR", new Column<String>("n", ColumnType.VARCHAR, new IntValue(0)).getValue());
        assertEquals("VARCHAR", new Column<String>("n", ColumnType.VARCHAR).getValue());
        // The attributes come out as NOT NULL, PRIMARY KEY, AUTOINCREMENT whatever order they are
        // given in, each with a leading space.
        assertEquals(" NOT NULL PRIMARY KEY AUTOINCREMENT",
                new Column<Integer>("id", ColumnType.INTEGER, Arrays.asList(AUTO_INCREMENT, PRIMARY_KEY, NOT_NULL)).getAttribut());
    }

    @Test
    void aColumnBelongsToOneTableAtATime(){
        Column<String> a = new Column<String>("a", ColumnType.TEXT);
        Column<String> b = new Column<String>("b", ColumnType.TEXT);
        Column<String> c = new Column<String>("c", ColumnType.TEXT);
        Table one = new Table("one", columns(a, b));
        List<Column<?>> given = columns(a, c);
        // a already belongs to one, so two keeps only c, and the given list itself loses a as
        // well.
        Table two = new Table("two", given);
        assertEquals(columns(c), given);
        assertEquals(columns(c), two.getColumns());

        // Adding a while one still holds it has no effect, and removing b, which two never had,
        // changes nothing.
        two.addColumn(a);
        two.removeColumn(b);
        assertEquals(columns(c), two.getColumns());
        assertSame(one, b.getTable());

        // Once one lets go of a, two accepts it and appends it after c.
        one.removeColumn(a);
        two.addColumn(a);
        assertEquals(columns(c, a), two.getColumns());

        // b is detached from one first, so it attaches again; c stays with two
        List<Column<?>> next = columns(c, b);
        one.setColumn(next);
        assertEquals(columns(b), one.getColumns());
        assertSame(one, b.getTable());
        assertSame(two, c.getTable());
    }

    // Creates players once, writes two rows without an id and reads the ids the database gave
    static void createTableOnceWithAutoIncrementedIds(Database db) throws SQLException {
        SQL sql = new SQL(db);
        Column<Integer> id = new Column<Integer>("id", ColumnType.INTEGER, Arrays.asList(PRIMARY_KEY, AUTO_INCREMENT));
        Column<String> name = new Column<String>("name", ColumnType.VARCHAR, new IntValue(32));
        Column<Double> score = new Column<Double>("score", ColumnType.DOUBLE);
        Table players = new Table("players", columns(id, name, score));
        // tableExist must be false before creation, so a table left over from an earlier run would
        // fail here; the MySQL test drops it first.
        assertFalse(sql.tableExist(players));
        sql.createTable(players);
        assertTrue(sql.tableExist(players));
        // No id is written, so the database assigns 1 and then 2.
        sql.setValue(players, map(name, "a"), map(score, 1.0));
        sql.setValue(players, map(name, "b"), map(score, 2.0));
        // Calling createTable again on the existing table must keep its rows, as the id check
        // below shows.
        sql.createTable(players);
        // With a single column argument the result is a plain list, not a map.
        assertEquals(Arrays.asList(1, 2), sql.getValue(players, null, id));
    }

    @Test
    void createTableOnSQLite() throws SQLException {
        createTableOnceWithAutoIncrementedIds(sqlite());
    }

    @Test
    void createTableOnMySQL() throws SQLException {
        MySQL db = ConnectionTest.mysql();
        drop(db, "players");
        createTableOnceWithAutoIncrementedIds(db);
    }

    @Test
    void setValueInsertsUpdatesTheMatchingRowOrEveryRow(){
        SQL sql = new SQL(sqlite());
        Column<String> name = new Column<String>("name", ColumnType.VARCHAR);
        Column<Double> score = new Column<Double>("score", ColumnType.DOUBLE);
        Table t = new Table("scores", columns(name, score));
        sql.createTable(t);
        List cols = Arrays.asList(name, score);

        sql.setValue(t, map(name, "a"), map(score, 1.0));
        sql.setValue(t, map(name, "b"), map(score, 2.0));
        // a already exists, so its score becomes 5.0 in place and the row order stays a, b.
        sql.setValue(t, map(name, "a"), map(score, 5.0));
        Map<Column, List> rows = sql.getValue(t, null, cols);
        assertEquals(Arrays.asList("a", "b"), rows.get(name));
        assertEquals(Arrays.asList(5.0, 2.0), rows.get(score));

        // Without a selection map, setValue changes every row, so both scores become 9.0.
        sql.setValue(t, map(score, 9.0));
        assertEquals(Arrays.asList(9.0, 9.0), sql.getValue(t, null, score));
    }

    @Test
    void getValueAppliesEachComparatorAndGivesNullForAMissingTable(){
        SQL sql = new SQL(sqlite());
        Column<String> name = new Column<String>("name", ColumnType.TEXT);
        Column<Integer> n = new Column<Integer>("n", ColumnType.INTEGER);
        Table t = new Table("numbers", columns(name, n));
        sql.createTable(t);
        for(int i = 1; i <= 3; i++)sql.setValue(t, map(name, "row"+i), map(n, i));

        // With n holding 1, 2 and 3 and the bound 2: SUPERIEUR gives 3, INFERIEUR 1,
        // SUPERIEUR_EGALE 2 and 3, INFERIEUR_EGALE 1 and 2, DIFFERENT 1 and 3.
        assertEquals(Arrays.asList(3), sql.getValue(t, map(n, 2), map(n, Comparator.SUPERIEUR), n));
        assertEquals(Arrays.asList(1), sql.getValue(t, map(n, 2), map(n, Comparator.INFERIEUR), n));
        assertEquals(Arrays.asList(2, 3), sql.getValue(t, map(n, 2), map(n, Comparator.SUPERIEUR_EGALE), n));
        assertEquals(Arrays.asList(1, 2), sql.getValue(t, map(n, 2), map(n, Comparator.INFERIEUR_EGALE), n));
        assertEquals(Arrays.asList(1, 3), sql.getValue(t, map(n, 2), map(n, Comparator.DIFFERENT), n));
        // Without a comparator map the match is equality.
        assertEquals(Arrays.asList(2), sql.getValue(t, map(n, 2), n));

        // A table that was never created reads as null in both forms, not as an empty list or map.
        assertNull(sql.getValue(new Table("missing", columns()), null, Arrays.asList(n)));
        assertNull(sql.getValue(new Table("missing", columns()), null, n));
    }

    // Writes one row holding a value of each type and reads each back as its Java type
    static void readsEachTypeAsItsJavaType(Database db, boolean withBoolean){
        // The columns are HashMap keys, so the table's column order follows the key order, not the
        // order written here.
        Map values = map(new Column<Integer>("i", ColumnType.INTEGER), 7,
                new Column<Double>("d", ColumnType.DOUBLE), 2.5,
                new Column<String>("v", ColumnType.VARCHAR, new IntValue(32)), "text",
                new Column<Date>("day", ColumnType.DATE), Date.valueOf("2026-12-16"),
                new Column<Time>("hour", ColumnType.TIME), Time.valueOf("12:30:00"),
                new Column<Timestamp>("at", ColumnType.TIMESTAMP), Timestamp.valueOf("2026-12-16 12:30:00"));
        // The flag lets the MySQL run leave the BOOLEAN column out.
        if(withBoolean)values.put(new Column<Boolean>("b", ColumnType.BOOLEAN), true);
        SQL sql = new SQL(db);
        Table t = new Table("types", new ArrayList<Column<?>>(values.keySet()));
        sql.createTable(t);
        // The table starts empty, and the check below expects exactly one row holding each value
        // afterwards.
        sql.setValue(t, values);
        Map<Column, List> read = sql.getValue(t, null, new ArrayList(values.keySet()));
        for(Object c : values.keySet()){
            // Each column must read back as a one-element list whose value equals the Java object
            // written; the column name labels a failure.
            assertEquals(Arrays.asList(values.get(c)), read.get(c), ((Column) c).getName());
        }
    }

    @Test
    void getValueReadsJavaTypesOnSQLite(){
        readsEachTypeAsItsJavaType(sqlite(), true);
    }

    // MariaDB refuses the text "true" bound for a BOOLEAN, so no BOOLEAN here
    @Test
    void getValueReadsJavaTypesOnMySQL() throws SQLException {
        MySQL db = ConnectionTest.mysql();
        // Server tables outlast a run, so types is dropped before the check.
        drop(db, "types");
        readsEachTypeAsItsJavaType(db, false);
    }
}
