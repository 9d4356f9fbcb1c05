/*
 * Base for database backends. A subclass opens the shared connection field in openConnection, and
 * the methods here test that connection and close it. The static debug flag starts on, applies to
 * every instance, and decides whether caught SQLExceptions are printed.
 */
package net.ZaltaTia.SQL;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class Database {

    protected Database(){}

    protected Connection connection = null;

    public abstract Connection openConnection() throws SQLException;

    public boolean checkConnection(){
        try {
            if(connection != null && !connection.isClosed())return true;
        } catch (SQLException e) {
            if(isDebug())e.printStackTrace();
        }
        return false;
    }

    public Connection getConnection(){
        return connection;
    }

    public boolean closeConnection(){
        // Returns false when no connection was ever opened. The field keeps the closed connection,
        // so checkConnection reports false afterwards.
        if(connection == null)return false;
        try {
            connection.close();
        } catch (SQLException e) {
            if(isDebug())e.printStackTrace();
            return false;
        }
        return true;
    }

    //Debug
    private static boolean debug = true;
    public static boolean isDebug() {
        return debug;
    }
    public static void setDebug(boolean debug) {
        Database.debug = debug;
    }
}
