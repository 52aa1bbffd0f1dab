/*
 * Stand-in for Microsoft's SQL Server 2000 JDBC driver and a SQL Server, for tests
 * and tries only: it accepts jdbc:microsoft:sqlserver://HOST:PORT;DatabaseName=DB;...
 * and hands the connection on to an H2 server, as the newer driver's stand-in does.
 */
package com.microsoft.jdbc.sqlserver;

public class SQLServerDriver extends com.microsoft.sqlserver.jdbc.SQLServerDriver {

    static {
        register(new SQLServerDriver());
    }

    protected String getPrefix() {
        return "jdbc:microsoft:sqlserver://";
    }
}
