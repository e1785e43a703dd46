/*
 * Wraps a Joda-Time period and renders it as an ISO-8601-style duration string for requests,
 * printing only the years part of the period.
 */
package se.synenia.prenlyapi.api.model.request;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class Duration {

    public final Period offset;

    private Duration(Period offset) {

        this.offset = offset;
    }

    public static Duration offset(Period offset) {

        return new Duration(offset);
    }

    /**
     * Non-positive counts fall back to one year: year(0) and year(-2) both print as P1Y, while
     * year(3) prints as P3Y.
     */
    public static Duration year(int years) {

        return new Duration(Period.years((years > 0) ? years : 1));
    }

    private static final String UNIT_YEAR = "Y";

    @Override
    public String toString() {
        PeriodFormatter formatter = new PeriodFormatterBuilder()
                .appendYears()
                .appendSuffix(UNIT_YEAR)
                .toFormatter();

        return "P" + formatter.print(offset);
    }
}
