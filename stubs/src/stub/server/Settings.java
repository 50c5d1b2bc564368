// Stand-in for the app's REST server: switches a test can flip (maintenance, latest app version).
package stub.server;

/** Server-wide switches; read on every request, so a change applies to the next call. */
final class Settings {
    volatile boolean maintenance;
    volatile String maintenanceMessage = "We are carrying out scheduled maintenance. Please try again shortly.";
    /** The version the app-info endpoint reports; the app offers an update when it is newer than its own. */
    volatile String latestVersion = "5.3.1";
    volatile boolean forceUpdate;
    volatile int sessionTimeSeconds = 1800;
    /** When true the home layout says the service is out of service. */
    volatile boolean outOfService;
}
