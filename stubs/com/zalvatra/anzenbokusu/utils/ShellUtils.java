// Stands in for the root shell (su): this device has no su, so a root command fails the way a
// shell reports it (exit 127, "su: not found") and nothing runs.
package com.zalvatra.anzenbokusu.utils;

public class ShellUtils {

    public static class CommandResult {
        /** the shell's exit code */
        public int    result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /** every caller asks for the root shell */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return new CommandResult(127, "", "su: not found");
    }

    public static boolean isDeviceRooted() {
        return execCommand("echo root", true).result == 0;
    }
}
