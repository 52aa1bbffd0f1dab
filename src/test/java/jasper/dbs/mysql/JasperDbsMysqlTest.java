/*
 * Runs JasperDbsMysql as a child process against a live MySQL-compatible server and checks its
 * HTML, XLS and PDF output for Oslo sales from 2026-01-01. setUp refills the sales table and
 * writes one settings file that all tests share. Each test writes its own conditions file.
 */
package jasper.dbs.mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.DriverManager;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a MySQL-compatible server on 127.0.0.1:3306 with database, user and password jasper. */
public class JasperDbsMysqlTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static File settings;

    @BeforeClass
    public static void setUp() throws Exception {
        ReportRun.fillSales(DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/jasper", "jasper", "jasper"));
        settings = ReportRun.settings(dir.getRoot(), "127.0.0.1:3306", "jasper", "jasper", "jasper");
    }

    @Test
    public void htmlReportHoldsTheSelectedRowsAndSubreportDir() throws Exception {
        String html = new String(ReportRun.run(JasperDbsMysql.class, "HTML", settings,
                ReportRun.conditions(dir.getRoot(), "2026-01-01")), "UTF-8");
        ReportRun.assertSelectedRows(html);
        // The settings give reportSubTemplate=subreports/, so the HTML is expected to show that
        // directory after a dir: label.
        assertTrue(html, html.contains("dir:subreports/"));
    }

    @Test
    public void xlsAndPdfReports() throws Exception {
        File conditions = ReportRun.conditions(dir.getRoot(), "2026-01-01");
        Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(
                ReportRun.run(JasperDbsMysql.class, "XLS", settings, conditions))).getSheet(0);
        assertNotNull(sheet.findCell("Anna"));
        assertNotNull(sheet.findCell("Dora"));
        assertNull(sheet.findCell("Bert"));
        byte[] pdf = ReportRun.run(JasperDbsMysql.class, "PDF", settings, conditions);
        // Only the five-byte PDF header is checked, decoded as ISO-8859-1 so that each byte maps
        // to one char.
        assertEquals("%PDF-", new String(pdf, 0, 5, "ISO-8859-1"));
    }

    @Test
    public void badDateGivesNoOutput() throws Exception {
        // An unparseable FROM value must leave stdout empty, so the decoded output has zero bytes.
        assertEquals(0, ReportRun.run(JasperDbsMysql.class, "HTML", settings,
                ReportRun.conditions(dir.getRoot(), "yesterday")).length);
    }
}
