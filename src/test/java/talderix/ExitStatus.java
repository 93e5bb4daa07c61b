package talderix;

import java.security.Permission;

/** Runs code that ends the program, without ending it. */
public class ExitStatus {
    /** The status that r exits with, or -1 if it does not exit. */
    public static int of(Runnable r) {
        int[] status = {-1};
        // Every permission is allowed except exiting. An exit is recorded and turned into an
        // exception that ends r.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
        } finally {
            // Removed even if r throws something else, so later code can exit again.
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
