/*
 * Activity that confirms a submitted report. It reads the entity type's name from the
 * "ENTITY_TYPE" extra, converts it to an EntityType, and shows the general alert message followed
 * by that type's message. OK sets the shared IsReportSuccess flag and finishes the activity.
 */
package com.pelvera.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvera.R;
import com.pelvera.util.ReportValues;

public class ReportStatusDialog extends AppCompatActivity {


    private TextView lblReportStatusTitle;
    private TextView lblReportStatusSubTitle;
    private Button btnStatusOk;
    private String entityType;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because features cannot
        // change once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_report_status_dialog);

        String infoMsg = getResources().getString(R.string.ReportingView_ReportAlertMessage);
        lblReportStatusTitle = findViewById(R.id.lblReportStatusTitle);
        lblReportStatusSubTitle = findViewById(R.id.lblReportStatusSubTitle);
        btnStatusOk = findViewById(R.id.btnStatusOk);
        intent = getIntent();
        entityType = intent.getStringExtra("ENTITY_TYPE");
        // The extra holds the enum name written by ReportDialog, so both sides rely on the same
        // naming.
        ReportValues.EntityType type = ReportValues.getEntityType(entityType);
        String subMsg = ReportValues.getReportMessage(type, this);

        lblReportStatusSubTitle.setText(infoMsg + " " + subMsg);
        lblReportStatusTitle.setText("Report Submitted");
        btnStatusOk.setOnClickListener(v -> {
            ReportValues.IsReportSuccess = true;
            finish();
        });
    }

}
