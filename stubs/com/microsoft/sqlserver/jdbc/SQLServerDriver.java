/*
 * Stand-in for Microsoft's SQL Server JDBC driver and a SQL Server, for tests and
 * tries only: it accepts jdbc:sqlserver://HOST;databaseName=DB and hands the
 * connection on to an H2 server at jdbc:h2:tcp://HOST/DB;MODE=MSSQLServer.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {

    static {
        register(new SQLServerDriver());
    }

    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    protected String getPrefix() {
        return "jdbc:sqlserver://";
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(getPrefix());
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(getPrefix().length()).split(";");
        String dbname = "";
        for (String part : parts) {
            if (part.toLowerCase().startsWith("databasename=")) {
                dbname = part.substring("databasename=".length());
            }
        }
        return new org.h2.Driver().connect("jdbc:h2:tcp://" + parts[0] + "/" + dbname + ";MODE=MSSQLServer", info);
    }

    /**
     * This stub returns an empty array; the real driver lists its connection properties.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
