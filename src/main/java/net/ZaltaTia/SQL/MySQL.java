/*
 * Opens a MySQL JDBC connection from the stored host, port, database name and credentials, and
 * stores it in the inherited connection field so later calls can reuse it while checkConnection
 * accepts it.
 */
package net.ZaltaTia.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQL extends Database {

    private final String hostname;
    private final String port;
    private final String database;
    private final String user;
    private final String password;

    public MySQL(String hostname, String port, String database, String user, String password) {
        this.hostname = hostname;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    @Override
    public Connection openConnection() throws SQLException {
        // Reusing the open connection avoids opening a second one.
        if(checkConnection())return connection;

        try {
            // Loading the class registers the Connector/J driver with DriverManager. If it is
            // missing, the method returns null instead of throwing.
            Class.forName("com.mysql.cj.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://"+hostname+":"+port+"/"+database, user, password);
            return connection;
        } catch (ClassNotFoundException e) {
            // The stack trace is printed only in debug mode.
            if(isDebug())e.printStackTrace();
        }
        return null;
    }

}
