package unnamed;

public final class StringFormatter {
    /** Joins the parts' string forms with no separator. */
    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
