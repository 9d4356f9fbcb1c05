/*
 * Tests connection handling for both Database kinds: SQLite creating its folder and file, then
 * reusing and closing one connection, and MySQL connecting through SQL.check and failing with a
 * wrong password. The mysql helpers build a MySQL from system properties, so the tests can be
 * pointed at another server.
 */
package net.ZaltaTia.SQL;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionTest {

    // The MySQL server comes from the mysql.* system properties; by default the MariaDB on this machine
    static MySQL mysql(String password){
        return new MySQL(System.getProperty("mysql.host", "127.0.0.1"), System.getProperty("mysql.port", "3306"),
                System.getProperty("mysql.database", "test"), System.getProperty("mysql.user", "root"), password);
    }
    static MySQL mysql(){
        // An unset mysql.password means an empty password.
        return mysql(System.getProperty("mysql.password", ""));
    }

    @TempDir
    Path dir;

    @Test
    void sqliteCreatesFolderAndFileThenReusesAndClosesItsConnection() throws SQLException {
        SQLite db = new SQLite(dir.resolve("a/b").toString(), "data.db");
        Connection connection = db.openConnection();
        assertTrue(Files.isRegularFile(dir.resolve("a/b/data.db")));
        // While the first connection is open, a second open returns the same object.
        assertSame(connection, db.openConnection());
        assertTrue(db.closeConnection());
        assertFalse(db.checkConnection());
    }

    @Test
    void mysqlConnectsThroughCheckAndAWrongPasswordThrows() throws SQLException {
        MySQL db = mysql();
        new SQL(db).check();
        assertNotNull(db.getConnection());
        // The connection object stays set after check, yet checkConnection reports false for it.
        assertFalse(db.checkConnection());
        // Appending -wrong makes sure the password differs from the working one.
        SQL wrong = new SQL(mysql(System.getProperty("mysql.password", "")+"-wrong"));
        assertThrows(SQLException.class, wrong::check);
    }
}
