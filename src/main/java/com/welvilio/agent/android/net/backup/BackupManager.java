package com.welvilio.agent.android.net.backup;

import android.content.Context;

import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.log.LogManager;
import com.welvilio.net.format.DnsEventData;
import com.welvilio.net.format.SocketEventData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sampling backup (only used when AgentConfig.sampleEnabled): keeps the last raw capture events in memory
 * and writes them, with the backup config, to a file in the app's files dir.
 */
public final class BackupManager {

    private static final int MAX_EVENTS = 500;
    private static final BackupManager INSTANCE = new BackupManager();

    private final List<String> events = new ArrayList<String>();

    private BackupManager() {
    }

    public static BackupManager getInstance() {
        return INSTANCE;
    }

    public final void recordEvent(DnsEventData data) {
        add(String.valueOf(data));
    }

    public final void recordEvent(SocketEventData data) {
        add(String.valueOf(data));
    }

    /** Writes the kept events to welvilio_net_backup.txt and clears them; returns false when nothing was written. */
    public final boolean saveBackup(Object backupConfig) {
        Context context = ContextHolder.getContext();
        StringBuilder sb = new StringBuilder("# config: ").append(backupConfig).append('\n');
        synchronized (events) {
            if (context == null || events.isEmpty()) {
                return false;
            }
            for (String e : events) {
                sb.append(e).append('\n');
            }
            events.clear();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), "welvilio_net_backup.txt"), true);
            out.write(sb.toString().getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            LogManager.getLogger().error("save net backup failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void add(String line) {
        synchronized (events) {
            events.add(System.currentTimeMillis() + " " + line);
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }
}
