/*
 * Appends timestamped, categorized log lines to a file. It uses the same 1 to 5 level rule as
 * AndroidLogger but without the global logging switch. The file is opened once in the constructor,
 * and each line is flushed as it is written, so the file is current after every call. All info
 * variants are written under the same "info" category.
 */
package com.welvilio.log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger implements Logger {
    private int level = 3;
    private final PrintWriter writer;

    /**
     * Opening with FileOutputStream replaces any existing content; a path that can't be opened
     * surfaces as a RuntimeException from the constructor.
     */
    public FileLogger(String fileName) {
        try {
            this.writer = new PrintWriter(new FileOutputStream(fileName));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void writeLine(String categoryMaybe, String message) {
        // Produces lines such as "<timestamp> [warn] message"; a new formatter per call means no
        // formatter instance is shared between callers.
        this.writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + (" [" + categoryMaybe + "]") + (" " + message) + "\n");
        this.writer.flush();
    }

    @Override
    public final void setLevel(int newLevel) {
        if (newLevel > 5 || newLevel <= 0) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        }
        this.level = newLevel;
    }

    @Override
    public final void debug(String message) {
        if (this.level == 5) {
            writeLine("debug", message);
        }
    }

    @Override
    public final void error(String prefix, Throwable error) {
        if (this.level > 0) {
            writeLine("error", prefix);
            // The stack trace follows the prefix line and needs its own flush because it doesn't
            // go through writeLine.
            error.printStackTrace(this.writer);
            this.writer.flush();
        }
    }

    @Override
    public final void verbose(String message) {
        if (this.level >= 4) {
            writeLine("verbose", message);
        }
    }

    @Override
    public final void info(String message) {
        if (this.level >= 3) {
            writeLine("info", message);
        }
    }

    @Override
    public final void infoDhx(String message) {
        if (this.level >= 3) {
            writeLine("info", message);
        }
    }

    @Override
    public final void infoBfc(String message) {
        if (this.level >= 3) {
            writeLine("info", message);
        }
    }

    @Override
    public final void infoBrief(String message) {
        if (this.level >= 3) {
            writeLine("info", message);
        }
    }

    @Override
    public final void warn(String message) {
        if (this.level >= 2) {
            writeLine("warn", message);
        }
    }

    @Override
    public final void errorMessage(String message) {
        if (this.level > 0) {
            writeLine("error", message);
        }
    }
}
