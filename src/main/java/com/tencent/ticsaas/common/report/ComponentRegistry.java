package com.tencent.ticsaas.common.report;

import android.content.Context;

import java.util.ArrayDeque;

/**
 * Collects report entries once initialised; the newest entries are kept, the oldest dropped when
 * the buffer is full. Entries reported before init are dropped.
 */
public class ComponentRegistry {
    private static final int MAX_ENTRIES = 500;
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final ArrayDeque<ReportEntry> entries = new ArrayDeque<>();
    private Context context;

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    private ComponentRegistry() {
    }

    public synchronized void init(Context context) {
        // Keeps the application context and not the caller's, so the singleton never holds an
        // activity.
        this.context = context.getApplicationContext();
    }

    public synchronized void report(ReportEntry entry) {
        // Null entries are also ignored.
        if (context == null || entry == null) {
            return;
        }
        // The oldest entry goes first, so the size never exceeds 500. For example, the 501st entry
        // evicts the first.
        if (entries.size() >= MAX_ENTRIES) {
            entries.pollFirst();
        }
        entries.addLast(entry);
    }
}
