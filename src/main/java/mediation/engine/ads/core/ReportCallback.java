/*
 * Receives the outcome of AdReportManager.report, on its executor thread.
 */
package mediation.engine.ads.core;

public interface ReportCallback {

    void onSuccess();

    void onError();
}
