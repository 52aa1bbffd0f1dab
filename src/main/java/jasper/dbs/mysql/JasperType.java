/*
 * Parses yyyy-MM-dd text into a Date, throwing ParseException when the text does not begin in that
 * form.
 */
package jasper.dbs.mysql;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JasperType {

    public Date getDateType(String value) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.parse(value);
    }
}
