/*
 * Works the same way as the SQL Server variant: it fills a JasperReports template from SQL Server
 * and prints the XLS, HTML or PDF export to standard output as Base64. The difference is the
 * connection: it uses the com.microsoft.jdbc.sqlserver driver class and a
 * "jdbc:microsoft:sqlserver" URL with a fixed port. Settings come from the file in args[1] and
 * parameter types and values from the file in args[2]. Checked exceptions are logged and not
 * rethrown.
 */
package jasper.dbs.mysql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class JasperDbMssql2000 {
    
    public static void main(String[] args) {
        
        Logger logger = Logger.getLogger("log4j.properties");
        
        try {
            
            int count = 0;
            // Expects three arguments: output format, settings file path and conditions file path.
            String type = args[0];
            logger.info("type : " + type);
            String propertiesFields = args[1];
            logger.info("propertiesFields : " + propertiesFields);
            String propertiesCond = args[2];
            logger.info("propertiesCond : " + propertiesCond);
            jasperProperties jsp = new jasperProperties();
            // Must precede the getters below, which stay null until loadSettings fills them.
            jsp.loadSettings(propertiesFields);
            int leng = jsp.getListFields().length;
            logger.info("total fileds : " + leng);
            String[] arrayFields = jsp.getListFields();
            String JDBC_URL = "jdbc:microsoft:sqlserver://" + jsp.getDbhost() + ":1433;DatabaseName=" + jsp.getDbname() + ";User=" + jsp.getDbuser() + ";Password=" + jsp.getDbpass();
            String JDBC_DRIVER_CLASS = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
            // Registers the driver with DriverManager; a missing class raises
            // ClassNotFoundException, which is logged below.
            Class.forName(JDBC_DRIVER_CLASS);
            Connection connection = DriverManager.getConnection(JDBC_URL, jsp.getDbuser(), jsp.getDbpass());
            Properties pp = jsp.getProperties(propertiesCond);
            HashMap parameterMap = new HashMap();
            JasperType jptype = new JasperType();
            
            // Each field name "f" is looked up as "f.type" and "f.value"; a missing ".type" entry
            // makes ftype null before equals is called.
            for (; count < leng; count++) {
                
                String fieldType = arrayFields[count] + ".type";
                String fieldVal = arrayFields[count] + ".value";
                String ftype = pp.getProperty(fieldType);
                
                if (ftype.equals("DATE")) {
                    // Only the exact type string "DATE" is converted through
                    // JasperType.getDateType, and a ParseException from it is logged below. Other
                    // values stay strings.
                    parameterMap.put(arrayFields[count], jptype.getDateType(pp.getProperty(fieldVal)));
                } else {
                    parameterMap.put(arrayFields[count], pp.getProperty(fieldVal));
                }
                
            }
            
            // reportSubTemplate is null when the settings file lacks that key, and then
            // SUBREPORT_DIR is not added.
            if (jsp.getReportSubTemplate() != null) {
                parameterMap.put("SUBREPORT_DIR", jsp.getReportSubTemplate());
            }
            
            ByteArrayOutputStream outputReport = new ByteArrayOutputStream();
            // Reads the compiled template from the path given in the settings and runs its query
            // on this connection.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jsp.getReportTemplate(), parameterMap, connection);
            
            // Matching is exact and case-sensitive; an unmatched type writes nothing to standard
            // output.
            if (type.equals("XLS")) {
                JExcelApiExporter xlsExporter = new JExcelApiExporter();
                xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                xlsExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputReport);
                xlsExporter.exportReport();
                // Base64 keeps the binary spreadsheet intact as one line of text output.
                System.out.println(Base64.encodeBase64String(outputReport.toByteArray()));
            } else if (type.equals("HTML")) {
                JRHtmlExporter htmlExporter = new JRHtmlExporter();
                htmlExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                htmlExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputReport);
                // With image alignment off, the HTML does not depend on separate image files.
                htmlExporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                htmlExporter.exportReport();
                // The round trip through String uses the platform default charset both ways.
                String html = new String(outputReport.toByteArray());
                System.out.println(Base64.encodeBase64String(html.getBytes()));
            } else if (type.equals("PDF")) {
                JasperExportManager.exportReportToPdfStream(jasperPrint, outputReport);
                System.out.println(Base64.encodeBase64String(outputReport.toByteArray()));
            }
            
            // The connection is closed after the output has been printed.
            connection.close();
            
        } catch (ClassNotFoundException ex) {
            // Every handler logs the exception with its stack trace and lets main return normally.
            logger.error("Exception Message", ex);
        } catch (SQLException ex) {
            logger.error("Exception Message", ex);
        } catch (IOException ex) {
            logger.error("Exception Message", ex);
        } catch (ParseException ex) {
            logger.error("Exception Message", ex);
        } catch (JRException ex) {
            logger.error("Exception Message", ex);
        }
    }
}
