/*
 * Integer codes for hardware kinds (1 bracelet, 2 weighing scale, 3 steps) and a provider-name
 * constant.
 */
package com.talsaro.yuebase.imodule.hardware;

public class Constant {

    public static final int kHardWareTypeBracelet = 1;

    public static final int kHardWareTypeWeighingScale = 2;

    public static final int kHarwwareTypeSteps = 3;

    public static final String kHardwareProviderName = "";
}
