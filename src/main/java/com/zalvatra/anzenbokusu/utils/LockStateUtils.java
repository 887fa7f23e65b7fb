package com.zalvatra.anzenbokusu.utils;

import unnamed.Logger;

public class LockStateUtils {

    /**
     * Called after the passwords are reset (BasePasswordActivity). The source does not hold what
     * more it cleared, so it only logs.
     */
    public static void clearLockState() {
        Logger.d();
    }
}
