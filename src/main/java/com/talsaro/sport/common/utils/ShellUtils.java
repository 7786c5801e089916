package com.talsaro.sport.common.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc   : Shell 命令执行工具类
 * </pre>
 */
public class ShellUtils {

    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * result is the shell exit code, or -1 if commands were empty or the shell could not be run.
     * Messages are null when not requested or on failure.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 执行cmd命令
     *
     * @param command command
     * @param isRoot  isRoot
     * @return CommandResult
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[] {command}, isRoot, true);
    }

    /**
     * 执行cmds命令
     *
     * @param commands commands
     * @param isRoot   isRoot
     * @return CommandResult
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        return execCommand(commands == null ? null : commands.toArray(new String[]{}),
                isRoot, true);
    }

    /**
     * 执行cmds命令
     *
     * @param commands commands
     * @param isRoot   isRoot
     * @return CommandResult
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        return execCommand(commands, isRoot, true);
    }

    /**
     * 执行cmd命令
     *
     * @param command          command
     * @param isRoot           isRoot
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(String command, boolean isRoot,
                                            boolean isNeedResultMsg) {
        return execCommand(new String[] {command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行cmds命令
     *
     * @param commands         commands
     * @param isRoot           isRoot
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot,
                                            boolean isNeedResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[]{}),
                isRoot, isNeedResultMsg);
    }

    /**
     * 执行cmds命令
     *
     * @param commands        commands
     * @param isRoot          isRoot
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot,
                                            boolean isNeedResultMsg) {
        int result = -1;
        // Null or empty input returns -1 without starting a process.
        if (commands == null || commands.length == 0) return new CommandResult(result, null, null);

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // All commands go to one "su" or "sh" process through stdin, so they share one shell
            // session.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; the newline ends each command.
                if (command == null) continue;

                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // "exit" closes the shell so that waitFor() can return.
            os.writeBytes("exit\n");
            os.flush();

            // Output is read before waiting for the exit code, so a full pipe cannot block the
            // shell.
            //get command result
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String line;
                while ((line = successResult.readLine()) != null) {
                    // Lines are joined without separators, so multi-line output arrives as one
                    // string.
                    successMsg.append(line);
                }
                while ((line = errorResult.readLine()) != null) {
                    errorMsg.append(line);
                }
            }
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including exceptions.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }


}
