// Stands in for the util.log logging library: hands on to the c.a.a logger stand-in.
package util.log;

public class Logger {
    public static void debug(String format, Object... args) {
        c.a.a.a(format, args);
    }

    public static void warn(String format, Object... args) {
        c.a.a.c(format, args);
    }
}
