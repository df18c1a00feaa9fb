/*
 * First step of reporting: a bottom sheet with Report and Cancel buttons. It reads the entity type
 * and ID from its arguments and builds a ReportDialog for the same entity in advance; Report shows
 * that dialog through the parent fragment manager and then dismisses this sheet. For a User entity
 * the Report button reads Report and Block. mapView must run before init, because init changes the
 * button's text.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.pelvera.R;
import com.pelvera.util.ReportValues.EntityType;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReportSelectionDialog extends BottomSheetDialogFragment {

    private static final String PARAM_ENTITY_TYPE = "entityType";
    private static final String PARAM_ENTITY_ID = "entityID";

    /**
     * Read from the arguments, so each sheet keeps its own entity, also after recreation.
     */
    private EntityType entityType;
    private int entityID;

    private Button btnOpenReportDialog;
    private Button btnCancelReportDialog;
    private ReportDialog mReportDialog;
    private Thread thread;

    public static ReportSelectionDialog newInstance(EntityType pEntityType, int pEntityID) {
        ReportSelectionDialog fragment = new ReportSelectionDialog();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ENTITY_TYPE, pEntityType);
        args.putInt(PARAM_ENTITY_ID, pEntityID);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        Bundle bundle = this.getArguments();
        entityType = (EntityType) bundle.getSerializable(PARAM_ENTITY_TYPE);
        entityID = bundle.getInt(PARAM_ENTITY_ID);
        if (entityType == EntityType.User) {
            // If user report, than change "Report" button text to "Report and Block".
            ReportSelectionDialog.this.btnOpenReportDialog.setText(R.string.Global_ReportAndBlock);
        }
        // Built each time the view is created, and it carries its own copy of the entity in its
        // arguments.
        mReportDialog = ReportDialog.newInstance(entityType, entityID);
    }

    @Override
    public void onDestroy() {
        if (thread != null)
            thread.interrupt();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report_selection, container, false);
        mapView(view); // find and save view element
        init();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        btnOpenReportDialog = view.findViewById(R.id.btnOpenReport);
        btnCancelReportDialog = view.findViewById(R.id.btnCancelReport);

        btnOpenReportDialog.setOnClickListener(v -> {
            // The parent fragment manager is used, not this sheet's child manager, so the report
            // sheet survives this sheet's dismissal on the next line.
            mReportDialog.show(getParentFragmentManager(), "ReportDialog");
            dismiss();
        });

        btnCancelReportDialog.setOnClickListener(v -> {
            ReportSelectionDialog.this.dismiss();
        });
    }

}
