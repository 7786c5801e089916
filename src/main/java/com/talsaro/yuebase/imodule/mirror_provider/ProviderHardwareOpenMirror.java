/*
 * ProviderProxy subclass that only passes a fixed provider class name to its superclass
 * constructor.
 */
package com.talsaro.yuebase.imodule.mirror_provider;

import org.acdd.android.compat.ProviderProxy;

public class ProviderHardwareOpenMirror  extends ProviderProxy {
        public ProviderHardwareOpenMirror() {
            super("com.talsaro.yue.open.hardware.HardWareProvider");
                }

        }
