package com.product.abservetech.boy.others;

public class Constants {
    /**
     * Server key of the directions service; a setting, empty here (the stand-in ignores it).
     */
    public static String GoogleDirectionkey = "";
}
