/*
 * Text helpers for the exported device lists: one CSV field, quoted when it has to be.
 */
package app.netinfo;

public final class CsvUtils {

    private CsvUtils() {
    }

    /**
     * The value as one CSV field (RFC 4180): a value holding a comma, a double quote or a line
     * break is put in double quotes, with each double quote inside doubled; null becomes "".
     */
    public static String escapeCsv(String value) {
        if (value == null) {
            return "";
        }
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0
                && value.indexOf('\r') < 0) {
            return value;
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
