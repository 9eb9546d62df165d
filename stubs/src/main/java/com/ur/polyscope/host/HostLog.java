package com.ur.polyscope.host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Part of the host stand-in: the host's log, with an entry for what the host does. */
public final class HostLog {
    public enum Level { INFO, WARNING, ERROR }

    /** One log entry, shown by its text. */
    public static final class Entry {
        final Level level;
        final String text;
        final String explanation;
        final File attachment;

        Entry(Level level, String text, String explanation, File attachment) {
            this.level = level;
            this.text = text;
            this.explanation = explanation;
            this.attachment = attachment;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private Runnable onChange = () -> { };

    public void info(String text) {
        add(Level.INFO, text, text, null);
    }

    public void add(Level level, String text, String explanation, File attachment) {
        Swing.run(() -> {
            entries.add(new Entry(level, text, explanation, attachment));
            onChange.run();
        });
    }

    List<Entry> entries() {
        return entries;
    }

    void onChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
