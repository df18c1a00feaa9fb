/*
 * Robolectric tests of reporting another user: Anna opens user 2's profile through the redirect
 * preferences, the report icon opens a selection sheet, then a reason dialog with three reasons.
 * The helpers openReportDialog, dialog and row work through the home and profile fields, which
 * openReportDialog sets, so it must run before the others. Submitting stores a report in the stub
 * and starts the status screen, and submitting with no reason chosen is refused with a toast.
 * Report counts are taken before each test because the stub's list is shared.
 */
package com.pelvera.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.stub.BackendStub;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.profile.ProfileFragment;
import com.pelvera.util.ReportValues;

import org.junit.Test;
import org.robolectric.Robolectric;

/** R1: reporting a user from the profile, through the selection, reason and status dialogs. */
public class ReportTest extends AppTestBase {

    /**
     * Set by openReportDialog; nextStarted reads the status intent from it.
     */
    private HomeTabActivity home;
    /**
     * Its child fragment manager holds the report dialogs, found by tag.
     */
    private ProfileFragment profile;

    /** Opens Bo's profile as a push about him does, and the report dialog from its report icon. */
    private Dialog openReportDialog() {
        signIn("anna@example.com", "password1");
        // These two preferences make the home screen open user 2's profile, the way a push about
        // him would.
        prefs().setRedirectOtherUserProfileId(2);
        prefs().setShouldRedirectToOtherUserProfilePage(true);
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ProfileFragment);
        profile = (ProfileFragment) current(home, R.id.home_content_frame_layout);
        // Another sheet built meanwhile, as a comment row does, leaves the profile's own sheet as it is.
        ReportSelectionDialog.newInstance(ReportValues.EntityType.Comment, 1);
        profile.getView().findViewById(R.id.imgProfileReport).performClick();
        Dialog selection = dialog("ReportSelectionDialog");
        assertEquals("Report and block", text(selection.getWindow().getDecorView(), R.id.btnOpenReport));
        selection.findViewById(R.id.btnOpenReport).performClick();
        Dialog report = dialog("ReportDialog");
        assertEquals("Report user", text(report.getWindow().getDecorView(), R.id.lblReportType));
        RecyclerView reasons = report.findViewById(R.id.recListOfReason);
        // Waits until all three reasons are loaded and the third row is bound, so that row() can
        // reach position 2.
        await(() -> reasons.getAdapter().getItemCount() == 3 && reasons.findViewHolderForAdapterPosition(2) != null);
        // So does a report dialog built meanwhile for the open one.
        ReportDialog.newInstance(ReportValues.EntityType.Comment, 1);
        return report;
    }

    /**
     * Polls the profile's child fragment manager until the fragment with this tag has a showing
     * dialog; the cast assumes it is a DialogFragment.
     */
    private Dialog dialog(String tag) {
        await(() -> {
            Fragment f = profile.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return ((DialogFragment) profile.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static View row(Dialog report, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here, so callers wait for binding first.
        return ((RecyclerView) report.findViewById(R.id.recListOfReason)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void reportWithReasonIsSubmittedAndConfirmed() {
        // The stub keeps reports across tests, so the new report is found at index before.
        int before = backend.reports().size();
        Dialog report = openReportDialog();
        assertEquals("Fake profile", text(row(report, 0), R.id.txtReason));
        assertEquals("Other", text(row(report, 2), R.id.txtReason));
        row(report, 1).findViewById(R.id.rbReportSelected).performClick();
        report.findViewById(R.id.btnSubmitReport).performClick();
        await(() -> backend.reports().size() == before + 1);
        BackendStub.Report stored = backend.reports().get(before);
        // The stored report is compared through the stub's string form.
        assertEquals("User 2 by 1: 9", stored.toString());

        // Submitting started the status screen; its intent is used to build ReportStatusDialog as
        // its own activity.
        Intent status = nextStarted(home);
        // Waits for the static success flag, because the screen reads it when it is created.
        await(() -> ReportValues.IsReportSuccess);
        ReportStatusDialog confirmation = Robolectric.buildActivity(ReportStatusDialog.class, status).setup().get();
        assertTrue(text(confirmation.findViewById(android.R.id.content), R.id.lblReportStatusSubTitle)
                .endsWith("We will look at the profile and act if it breaks our guidelines."));
        confirmation.findViewById(R.id.btnStatusOk).performClick();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void emptyReportIsRefusedAndOtherSendsItsText() {
        int before = backend.reports().size();
        Dialog report = openReportDialog();
        // With no reason chosen, submitting shows a toast, sends nothing and leaves the button
        // enabled.
        report.findViewById(R.id.btnSubmitReport).performClick();
        assertEquals("Please choose a reason.", lastToast());
        assertTrue(report.findViewById(R.id.btnSubmitReport).isEnabled());

        row(report, 2).findViewById(R.id.rbReportSelected).performClick();
        // Choosing the third reason reveals its text field; the test waits until it is visible
        // before typing.
        await(() -> row(report, 2).findViewById(R.id.txtOtherReason).getVisibility() == View.VISIBLE);
        ((EditText) row(report, 2).findViewById(R.id.txtOtherReason)).setText("Copies my photos");
        // A row bound again, as scrolling does, keeps the typed text.
        ((RecyclerView) report.findViewById(R.id.recListOfReason)).getAdapter().notifyItemChanged(0);
        // Waits until the rebound row has been laid out again, so the submit runs after the
        // rebind.
        await(() -> !row(report, 0).isLayoutRequested());
        report.findViewById(R.id.btnSubmitReport).performClick();
        await(() -> backend.reports().size() == before + 1);
        BackendStub.Report stored = backend.reports().get(before);
        // The Other reason sends no reason id but the typed text; entity id 2 is the reported
        // user.
        assertNull(stored.reasonId);
        assertEquals("Copies my photos", stored.customReason);
        assertEquals(2, stored.entityId);
    }
}
