/*
 * SQLite backend that keeps the database in a file named dbLocation under the folder path.
 * openConnection reuses the current connection while it is open. Otherwise it creates the folder
 * and an empty file as needed, loads the org.sqlite.JDBC driver and connects with a jdbc:sqlite:
 * URL built from the folder and the file name.
 */
package net.ZaltaTia.SQL;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLite extends Database {

    private final String dbLocation;
    private final File folder;

    public SQLite(String path, String dbLocation) {
        this.dbLocation = dbLocation;
        folder = new File(path);
    }

    @Override
    public Connection openConnection() throws SQLException {
        if(checkConnection())return connection;
        if(!folder.exists())folder.mkdirs();
        File file = new File(folder, dbLocation);

        if (!file.exists()) {
            //There is no file, so we need to create an empty one.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:"+folder.toPath().toString()+"/"+dbLocation);
            return connection;
        } catch (ClassNotFoundException e) {
            if(isDebug())e.printStackTrace();
        }
        // Null is returned only when the driver class can't be loaded.
        return null;
    }

}
