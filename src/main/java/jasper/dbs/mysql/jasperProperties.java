/*
 * Holds the database, template and condition-field settings read from one properties file, plus a
 * helper that loads any properties file. loadSettings fills every field from fixed keys, and
 * callers read them through the getters. getProperties loads a separate file each time and returns
 * it without storing anything.
 */
package jasper.dbs.mysql;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class jasperProperties {
    private String dbhost;
    private String dbuser;
    private String dbpass;
    private String dbname;
    private String reportTemplate;
    private String reportSubTemplate;
    /**
     * Field names in file order, from splitting condition.fields on commas.
     */
    private String[] ListFields;

    public String getReportSubTemplate() {
        return reportSubTemplate;
    }

    public void setReportSubTemplate(String reportSubTemplate) {
        this.reportSubTemplate = reportSubTemplate;
    }
    

    public String getReportTemplate() {
        return reportTemplate;
    }

    public void setReportTemplate(String reportTemplate) {
        this.reportTemplate = reportTemplate;
    }

    public String[] getListFields() {
        return ListFields;
    }

    public void setListFields(String[] ListFields) {
        this.ListFields = ListFields;
    }

    public jasperProperties() {
    }

    public String getDbhost() {
        return dbhost;
    }

    public void setDbhost(String dbhost) {
        this.dbhost = dbhost;
    }

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getDbpass() {
        return dbpass;
    }

    public void setDbpass(String dbpass) {
        this.dbpass = dbpass;
    }

    public String getDbuser() {
        return dbuser;
    }

    public void setDbuser(String dbuser) {
        this.dbuser = dbuser;
    }

         
    public void loadSettings(String propertiesPath) throws IOException {
                
        Properties pp = new Properties();
        pp.load(new FileInputStream(propertiesPath));
        String condition = pp.getProperty("condition.fields");
        // condition.fields must be present, since split is called on the result. With "start,end"
        // the result is ["start","end"]; spaces are not trimmed, so "start, end" yields " end".
        ListFields = condition.split(",");
        // A missing key leaves the matching field null.
        this.dbhost = pp.getProperty("dbhost");
        this.dbuser = pp.getProperty("dbuser");
        this.dbpass = pp.getProperty("dbpass");
        this.dbname = pp.getProperty("dbname");
        this.reportTemplate = pp.getProperty("reportTemplate");
  
        
        // The subtemplate is optional; null tells callers to skip the SUBREPORT_DIR parameter.
        if(pp.containsKey("reportSubTemplate")){
            this.reportSubTemplate = pp.getProperty("reportSubTemplate");
        }else{
            this.reportSubTemplate =null;
        }
        
        
    }

    public Properties getProperties(String propertiesPath) throws FileNotFoundException, IOException {
        // Returns a new Properties object on every call; nothing is cached in this object.
        Properties pp = new Properties();
        pp.load(new FileInputStream(propertiesPath));
        return pp;
        
    }
}
