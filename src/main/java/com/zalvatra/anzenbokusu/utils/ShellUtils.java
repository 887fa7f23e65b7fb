package com.zalvatra.anzenbokusu.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs a command in a shell and collects its exit code and output. The root shell is a stand-in:
 * this device has no su, so a root command fails the way a shell reports it (exit 127, "su: not
 * found") and nothing runs.
 */
public class ShellUtils {

    public static class CommandResult {
        /** the shell's exit code, -1 when the shell could not be run */
        public int    result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult execCommand(String command, boolean isRoot) {
        if (isRoot) {
            return new CommandResult(127, "", "su: not found");
        }
        try {
            Process process = Runtime.getRuntime().exec("sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            String successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
            String errorMsg = readAll(new BufferedReader(new InputStreamReader(process.getErrorStream())));
            return new CommandResult(process.waitFor(), successMsg, errorMsg);
        } catch (Exception e) {
            return new CommandResult(-1, null, e.toString());
        }
    }

    public static boolean isDeviceRooted() {
        return execCommand("echo root", true).result == 0;
    }

    private static String readAll(BufferedReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
