// Stand-in for Alibaba mtl log's obfuscated class e.i: records nothing, so its logging is never on.
package com.alibaba.mtl.log.e;

public class i {
    private i() {
    }

    /** Whether mtl logging is on. */
    public static boolean b() {
        return false;
    }
}
