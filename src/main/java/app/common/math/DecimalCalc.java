package app.common.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal of their decimal text) for prices and discounts.
 */
public class DecimalCalc {

    /** digits kept by {@link #divide} */
    public static final int DIVIDE_SCALE = 10;

    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * @return a / b rounded half-up to {@link #DIVIDE_SCALE} decimals; 0 when b is 0
     */
    public static double divide(double a, double b) {
        if (b == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), DIVIDE_SCALE, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
