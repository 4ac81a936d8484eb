// Stand-in for the internal logger of Google's App Actions widgets library (not served), under
// the obfuscated names the library's classes call: zzh(name) makes a logger, zzb()/zzc() pick
// the info/warning level, zzg(...) names the call site, zzm/zzo write the message to the log.
package com.google.android.gms.internal.appactions_widgets;

import android.util.Log;

public final class zzj {
    private final String name;
    private final int priority;
    private final String site;

    private zzj(String name, int priority, String site) {
        this.name = name;
        this.priority = priority;
        this.site = site;
    }

    public static zzj zzh(String name) {
        return new zzj(name, Log.INFO, null);
    }

    public zzj zzb() {
        return new zzj(name, Log.INFO, site);
    }

    public zzj zzc() {
        return new zzj(name, Log.WARN, site);
    }

    public zzj zzg(String className, String methodName, int line, String fileName) {
        return new zzj(name, priority, methodName + "(" + fileName + ":" + line + ")");
    }

    public void zzm(String message) {
        Log.println(priority, tag(), site == null ? message : site + " " + message);
    }

    public void zzo(String format, Object arg) {
        zzm(String.format(format, arg));
    }

    private String tag() {
        String simple = name.substring(name.lastIndexOf('/') + 1);
        return simple.length() > 23 ? simple.substring(0, 23) : simple;
    }
}
