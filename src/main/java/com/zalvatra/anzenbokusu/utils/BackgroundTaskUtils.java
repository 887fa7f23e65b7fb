package com.zalvatra.anzenbokusu.utils;

import unnamed.Logger;

public class BackgroundTaskUtils {

    /**
     * Run on a new thread each time HideAppIconActivity resumes. The source does not hold the work
     * it did, so it only logs.
     */
    public static void run() {
        Logger.d();
    }
}
