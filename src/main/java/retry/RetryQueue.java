/*
 * Names of the API calls waiting for a re-login (BaseHelper.checkToken) or ended by a forced
 * logout. One list for the whole process, so only the first pending call starts the login.
 */
package retry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RetryQueue {
    private static final List<String> pendingApiNames = new CopyOnWriteArrayList<>();

    public static List<String> getPendingApiNames() {
        return pendingApiNames;
    }
}
