/*
 * Bottom sheet that lets the user report an entity. newInstance stores the entity type and ID;
 * onCreateView binds the views and builds the repository-backed use cases, then init reads the
 * arguments, sets the title and fetches the reasons. The fetched reasons are filtered to this
 * entity's type and followed by an "Other" row. Submitting reads the chosen row from the adapter's
 * list, rejects an empty choice, and sends the type ordinal, ID, reason ID, custom text and
 * language code. On success it opens ReportStatusDialog and sets ReportValues.IsReportSuccess.
 */
package com.pelvera.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.ListReason;
import com.pelvera.data.model.ReportReason;
import com.pelvera.data.model.request.SubmitReportBody;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.usecases.report.GetReportReasonUseCase;
import com.pelvera.data.usecases.report.SubmitReportUseCase;
import com.pelvera.ui.OnItemRecyclerClickListener;
import com.pelvera.util.ReportValues;
import com.pelvera.util.ReportValues.EntityType;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BottomSheetDialogFragment implements OnItemRecyclerClickListener<ListReason> {

    /**
     * The Other text of the current submission; getSelectedReason sets it anew each time.
     */
    private static String customReason = "";
    private static final String PARAM_ENTITY_TYPE = "entityType";
    private static final String PARAM_ENTITY_ID = "entityID";
    private EntityType entityType;
    private int entityID;

    private Button btnSubmitReport;
    private GetReportReasonUseCase mGetReportReasonUseCase;
    private ReportReasonListAdapter mReportReasonListAdapter;
    private SubmitReportUseCase mSubmitReportUseCase;
    private RecyclerView recListOfReason;
    /**
     * The adapter holds this same list reference, so rows are added in place and then announced
     * with notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<ListReason> filteredListReason;
    private ProgressBar dialogProgress;
    private TextView lblReportTitle;
    private PreferenceHelper preferenceHelper;

    /**
     * Type and ID go into the arguments, so each dialog keeps its own entity, also after
     * recreation.
     */
    public static ReportDialog newInstance(EntityType pEntityType, int pEntityID) {
        ReportDialog fragment = new ReportDialog();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ENTITY_TYPE, pEntityType);
        args.putInt(PARAM_ENTITY_ID, pEntityID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report, container, false);
        mapView(view);
        init();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        lblReportTitle = view.findViewById(R.id.lblReportType);
        btnSubmitReport = view.findViewById(R.id.btnSubmitReport);

        recListOfReason = view.findViewById(R.id.recListOfReason);
        dialogProgress = view.findViewById(R.id.dialogProgress);
        filteredListReason = new ArrayList<>();
        DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        mGetReportReasonUseCase = new GetReportReasonUseCase(dataRepository);
        mSubmitReportUseCase = new SubmitReportUseCase(dataRepository);
        preferenceHelper = PreferenceHelper.getInstance(getActivity());


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recListOfReason.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider's orientation is taken from a separate LinearLayoutManager, which is
        // vertical by default and so matches the list's own manager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recListOfReason.getContext(), linearLayoutManager.getOrientation());

        recListOfReason.addItemDecoration(dividerItemDecoration);

        // The list has to exist before the adapter is created, because the adapter takes and keeps
        // it.
        mReportReasonListAdapter = new ReportReasonListAdapter(getActivity(), filteredListReason);
        recListOfReason.setAdapter(mReportReasonListAdapter);
        btnSubmitReport.setOnClickListener(v -> submitReport());
    }

    /**
     * Scans every row and returns the ID of the selected one, or 0 when nothing is selected. The
     * Other row also has ID 0, so choosing it can be told apart only by customReason. customReason
     * is cleared first so text from an earlier call cannot carry over, and only the Other row's
     * text is copied into it.
     */
    private int getSelectedReason() {
        int selectedId = 0;
        customReason = "";
        for (ListReason listReason : mReportReasonListAdapter.getDataState()) {

            if (listReason.isSelected()) {
                selectedId = listReason.getId();

                if (listReason.isOther()) {
                    customReason = listReason.getOtherReason();
                }
            }
        }

        return selectedId;
    }

    /**
     * Requires arguments, which newInstance always supplies; a dialog built another way fails
     * here.
     */
    private void init() {
        entityType = (EntityType) getArguments().getSerializable(PARAM_ENTITY_TYPE);
        entityID = getArguments().getInt(PARAM_ENTITY_ID);
        lblReportTitle.setText(ReportValues.getReportTitle(entityType, requireContext()));
        getReportReasons();
    }

    @Override
    public void onItemClick(ListReason data) {

    }

    /**
     * Maps a reason group's numeric type to an EntityType: 1 Comment, 2 Product, 3 Review, 4 User,
     * and any other value None.
     */
    private EntityType getEntityType(int type) {
        EntityType entityType;

        switch (type) {
            case 1:
                entityType = EntityType.Comment;
                break;
            case 2:
                entityType = EntityType.Product;
                break;
            case 3:
                entityType = EntityType.Review;
                break;
            case 4:
                entityType = EntityType.User;
                break;
            default:
                entityType = EntityType.None;
                break;
        }

        return entityType;
    }

    private void submitReport() {
        // The progress bar appears and the button is disabled before the checks run, which blocks
        // a second tap while a request is out; the rejection path below restores both.
        dialogProgress.setVisibility(View.VISIBLE);
        btnSubmitReport.setEnabled(false);
        Integer reasonID = getSelectedReason();

        // Rejects only when there is neither a reason ID nor custom text. For example, Other with
        // blank text gives ID 0 and "" and is rejected, while Other with "spam" gives ID 0 and
        // "spam" and is sent.
        if (customReason.trim().equals("") && reasonID == 0) {
            Toast.makeText(getContext(), requireContext().getString(R.string.ReportingView_ReportEmpty), Toast.LENGTH_LONG).show();
            btnSubmitReport.setEnabled(true);
            dialogProgress.setVisibility(View.GONE);
            return;
        }
        // The type is sent as the enum's ordinal, so reordering EntityType changes the number
        // sent.
        SubmitReportUseCase.RequestValue requestValue = new SubmitReportUseCase.RequestValue(new SubmitReportBody(entityType.ordinal(), entityID, reasonID, customReason, preferenceHelper.getLanguageCode()));

        mSubmitReportUseCase.execute(requestValue, new UseCaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ReportDialog.this.dismiss();
                dialogProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Page", Toast.LENGTH_LONG);
                // The status screen is an activity. It receives the entity type's enum name and
                // converts it back through ReportValues.getEntityType.
                Intent i = new Intent(getActivity(), ReportStatusDialog.class);
                i.putExtra("ENTITY_TYPE", entityType.name());
                ReportDialog.this.startActivity(i);
                // IsReportSuccess is a shared static flag, set here and again by the status
                // screen's OK button.
                ReportValues.IsReportSuccess = true;
                ReportDialog.this.dismiss();
            }

            @Override
            public void onError(String msg) {
                // On failure the sheet closes and shows the message, so the user has to reopen it
                // to try again.
                dismiss();
                Toast.makeText(getContext(), "Submit report error : " + msg, Toast.LENGTH_LONG).show();
                dialogProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests reasons in the saved language. On success, each group whose type maps to this
     * dialog's entity adds its reasons as new rows built from their ID and text, followed by an
     * Other row with ID 0 and its last flag true. For example, a Product report takes only groups
     * of type 2. A failure leaves the list empty.
     */
    private void getReportReasons() {
        System.out.println("Get Reason is called");

        GetReportReasonUseCase.RequestValue requestValue = new GetReportReasonUseCase.RequestValue(preferenceHelper.getLanguageCode());

        mGetReportReasonUseCase.execute(requestValue, new UseCaseCallback<List<ReportReason>>() {
            @Override
            public void onSuccess(List<ReportReason> response) {

                for (ReportReason entity : response) {
                    EntityType currentEntityType = getEntityType(entity.getType());

                    if (currentEntityType == entityType) {

                        for (ListReason listReason : entity.getReason()) {
                            filteredListReason.add(new ListReason(listReason.getId(), listReason.getReason(), null, false));

                        }
                        // Add "Other" as reason
                        filteredListReason.add(new ListReason(0, "Other", null, true));
                    }
                }

                // A full refresh is needed because rows were added to the shared list in place.
                mReportReasonListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {    }
        });
    }

    public interface ReportListener {
        void reportDialog();
    }
}
