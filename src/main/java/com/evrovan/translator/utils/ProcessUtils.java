/*
 * Process helpers. One looks up a process name by pid in ActivityManager's list of running app
 * processes. Two others run external commands: one synchronously, returning the combined output,
 * the other fire-and-forget on a background SogouThread.
 */
package com.evrovan.translator.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    /**
     * Linear scan of the running app processes; returns null when the list is null or no entry has
     * the given pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
        RunningAppProcessInfo info;
        if (l != null) {
            Iterator<RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                info = (i.next());
                if (info.pid == pid)
                    return info.processName;
            }
        }
        return null;
    }

    /**
     * Class-level synchronization lets only one command run through this method at a time. Nothing
     * is started when workdirectory is null, so the result stays empty, and any error also gives
     * an empty string.
     */
    public synchronized static String run(String[] cmd, String workdirectory) {
        String result = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            InputStream pin = null;
            if (workdirectory != null) {
                builder.directory(new File(workdirectory));
                // Merging stderr into stdout lets one read loop drain all output without leaving
                // an error pipe unread; the bytes are decoded with the platform default charset.
                builder.redirectErrorStream(true);
                pin = builder.start().getInputStream();
                byte[] re = new byte[1024];
                int len;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                while ((len = pin.read(re)) != -1) {
                    bout.write(re, 0, len);
                }
                result = bout.toString();
            }
            if (pin != null) {
                pin.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void execCommand(final String command) {
        new SogouThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the output line by line to the end of the stream on the background
                    // thread, so the caller gets neither the output nor any error; exceptions are
                    // only printed.
                    InputStream is = Runtime.getRuntime().exec(command).getInputStream();
                    InputStreamReader ir = new InputStreamReader(is);
                    BufferedReader in = new BufferedReader(ir);
                    StringBuilder builder = new StringBuilder("");
                    try {
                        while (true) {
                            String s = in.readLine();
                            if (s == null)
                                break;
                            builder.append(s).append("\n");
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
