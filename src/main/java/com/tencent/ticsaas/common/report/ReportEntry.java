/*
 * Holds one report record whose creation time, in milliseconds since the epoch, is fixed when it
 * is built. Message and level stay null until they are set, and each setter returns the same entry
 * so calls can be chained.
 */
package com.tencent.ticsaas.common.report;

/**
 * One report record: a name, a message and a level, set through chained calls.
 */
public class ReportEntry {
    private final String name;
    private final long time;
    private String message;
    private String level;

    public ReportEntry(String name) {
        this.name = name;
        // This is the creation time, not the time the message or level is set.
        this.time = System.currentTimeMillis();
    }

    public ReportEntry message(String message) {
        this.message = message;
        return this;
    }

    public ReportEntry level(String level) {
        this.level = level;
        return this;
    }

    @Override
    public String toString() {
        return "ReportEntry{" +
                "name='" + name + '\'' +
                ", time=" + time +
                ", level='" + level + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
