/*
 * Resource ids the SDK falls back on, by name (the foreground notification's "health_logo").
 */
package com.garmin.health;

import java.util.Collections;
import java.util.Map;

final class ResourceDefaults {
    static final Map<String, Object> values =
            Collections.singletonMap("health_logo", com.peltevo.joiisports.R.drawable.health_logo);

    private ResourceDefaults() {}
}
