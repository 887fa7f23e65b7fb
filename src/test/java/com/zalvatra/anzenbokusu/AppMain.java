package com.zalvatra.anzenbokusu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the app on Robolectric and follows steps: AppMain [--try] [steps-file | -], see run-app.sh */
public class AppMain {
    public static void main(String[] args) {
        boolean tryMode = args.length > 0 && args[0].equals("--try");
        System.setProperty("app.script", args.length > (tryMode ? 1 : 0) ? args[tryMode ? 1 : 0] : "-");
        Result r = new JUnitCore().run(tryMode ? AppScript.Try.class : AppScript.class);
        r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
