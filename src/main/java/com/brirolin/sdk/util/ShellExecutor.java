package com.brirolin.sdk.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs a shell command and returns what it printed.
 *
 */
public class ShellExecutor {

    public enum Command {
        check_su_binary(new String[] {"/system/xbin/which", "su"});

        final String[] command;

        Command(String[] command) {
            this.command = command;
        }
    }

    /**
     * @return The lines printed by the command, or null when it printed nothing or could not run.
     */
    public ArrayList<String> execute(Command shellCmd) {
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCmd.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                fullResponse.add(line);
            }
            in.close();
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return fullResponse.isEmpty() ? null : fullResponse;
    }
}
