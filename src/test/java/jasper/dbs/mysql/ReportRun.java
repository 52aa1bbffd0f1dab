/*
 * Sets up and runs one report program the way a user would. fillSales resets a four-row sales
 * table, and settings compiles the sales report and writes the main properties file. conditions
 * writes the filter file, and run starts the program in a separate JVM and returns its decoded
 * stdout. The files keep fixed names, so a later call overwrites an earlier one in the same
 * folder.
 */
package jasper.dbs.mysql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.commons.codec.binary.Base64;

/** Runs the programs as a user does: a table, a compiled report, two .properties files, the program. */
class ReportRun {

    static void fillSales(Connection connection) throws SQLException {
        Statement statement = connection.createStatement();
        // Dropping the table first lets fillSales run against a database that already holds it
        // from an earlier run.
        statement.execute("DROP TABLE IF EXISTS sales");
        statement.execute("CREATE TABLE sales (name VARCHAR(20), city VARCHAR(20), sold DATE)");
        statement.execute("INSERT INTO sales VALUES ('Anna', 'Oslo', '2026-01-10'), ('Bert', 'Oslo', '2025-12-01'),"
                + " ('Carl', 'Rome', '2026-02-01'), ('Dora', 'Oslo', '2026-03-05')");
        // Closes the connection it was given, so callers must not use it afterwards.
        connection.close();
    }

    static File settings(File dir, String dbhost, String dbuser, String dbpass, String dbname) throws Exception {
        String template = new File(dir, "sales.jasper").getPath();
        JasperCompileManager.compileReportToFile(ReportRun.class.getResource("/sales.jrxml").getPath(), template);
        // CITY and FROM match the keys that conditions writes as NAME.type and NAME.value entries.
        return write(new File(dir, "settings.properties"), "condition.fields=CITY,FROM\ndbhost=" + dbhost
                + "\ndbuser=" + dbuser + "\ndbpass=" + dbpass + "\ndbname=" + dbname
                + "\nreportTemplate=" + template + "\nreportSubTemplate=subreports/\n");
    }

    static File conditions(File dir, String from) throws IOException {
        return write(new File(dir, "conditions.properties"),
                "CITY.type=STRING\nCITY.value=Oslo\nFROM.type=DATE\nFROM.value=" + from + "\n");
    }

    private static File write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /** Runs the program as its own process and returns its standard output, Base64-decoded. */
    static byte[] run(Class<?> program, String type, File settings, File conditions) throws Exception {
        // Reusing this JVM's binary and classpath gives the child the same driver and report
        // libraries. Stderr goes to the test console, so stdout holds only the program's output.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), program.getName(), type, settings.getPath(), conditions.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Draining stdout before waitFor keeps the child from blocking on a full pipe.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        process.waitFor();
        // trim drops the trailing newline before the Base64 check.
        String text = out.toString().trim();
        assertTrue("stdout holds the report alone: " + text, Base64.isBase64(text));
        return Base64.decodeBase64(text);
    }

    /** Oslo from 2026-01-01 on selects Anna and Dora, not Bert (too early) nor Carl (Rome). */
    static void assertSelectedRows(String report) {
        assertTrue(report, report.contains("Anna") && report.contains("Dora"));
        assertFalse(report, report.contains("Bert") || report.contains("Carl"));
    }
}
