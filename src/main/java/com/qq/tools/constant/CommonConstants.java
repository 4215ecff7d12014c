package com.qq.tools.constant;

public class CommonConstants {
    /**
     * A/B buckets, as the remote config gives them.
     */
    public static class ABNums {
        public static final int a = 1;
        public static final int b = 2;
    }
}
