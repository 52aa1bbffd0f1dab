/*
 * Runs both SQL Server report programs end to end, as child processes, against one H2 TCP server
 * in SQL Server mode. setUp starts the server and fills the sales table once. Each test then
 * writes settings and Oslo-from-2026-01-01 conditions, runs its program for HTML and checks the
 * selected rows. tearDown stops the server after all tests.
 */
package jasper.dbs.mysql;

import java.io.File;
import java.sql.DriverManager;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both SQL Server programs against the stand-in drivers of stubs/ and an H2 server on port 1433. */
public class JasperDbMssqlTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static Server server;

    @BeforeClass
    public static void setUp() throws Exception {
        // -ifNotExists lets the first remote connection create the reports database, and -baseDir
        // keeps its files in the temporary folder.
        server = Server.createTcpServer("-tcpPort", "1433", "-ifNotExists", "-baseDir", dir.getRoot().getPath()).start();
        ReportRun.fillSales(DriverManager.getConnection("jdbc:h2:tcp://localhost:1433/reports;MODE=MSSQLServer", "sa", "sa"));
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void mssqlReportHoldsTheSelectedRows() throws Exception {
        File settings = ReportRun.settings(dir.getRoot(), "localhost:1433", "sa", "sa", "reports");
        ReportRun.assertSelectedRows(new String(ReportRun.run(JasperDbMssql.class, "HTML", settings,
                ReportRun.conditions(dir.getRoot(), "2026-01-01")), "UTF-8"));
    }

    @Test
    public void mssql2000ReportHoldsTheSelectedRows() throws Exception {
        File settings = ReportRun.settings(dir.getRoot(), "localhost", "sa", "sa", "reports");
        ReportRun.assertSelectedRows(new String(ReportRun.run(JasperDbMssql2000.class, "HTML", settings,
                ReportRun.conditions(dir.getRoot(), "2026-01-01")), "UTF-8"));
    }
}
