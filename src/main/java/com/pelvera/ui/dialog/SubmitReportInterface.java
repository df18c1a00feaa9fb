/*
 * Callback that receives the chosen ListReason when a report is submitted.
 */
package com.pelvera.ui.dialog;

import com.pelvera.data.model.ListReason;

public interface SubmitReportInterface {
    public void onSubmitReport(ListReason listReason);
}
