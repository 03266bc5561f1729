/*
 * Stand-in for Firebase Crashlytics (not served): Firebase Crashlytics internals (CrashlyticsReportWithSessionId, ReportQueue/send coordinator) in dead then(Task) branch of ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package crashreport;

public class ReportingCoordinator {
}
