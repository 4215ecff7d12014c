package com.qq.tools.internal;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util_Time {
    /**
     * Rounds to two decimals, half up: 2.499 gives 2.5.
     */
    public static double getDecimalFormat(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
