package com.facebook.internal;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the SDK's stored instrument reports out of its report folder by file name: kind 7 the
 * crash-shield and thread-check reports, kind 8 the error reports, each "<prefix><digits>.json".
 */
public final class InstrumentReportFilter implements FilenameFilter {
    public final int kind;

    public InstrumentReportFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        String pattern;
        if (kind == 7) {
            pattern = String.format("^(%s|%s)[0-9]+\\.json$", InstrumentUtility.CRASH_SHIELD_PREFIX, InstrumentUtility.THREAD_CHECK_PREFIX);
        } else {
            pattern = String.format("^%s[0-9]+\\.json$", InstrumentUtility.ERROR_REPORT_PREFIX);
        }
        return name.matches(pattern);
    }
}
