package com.pelvera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvera.R;
import com.pelvera.service.session.SessionService;
import com.pelvera.util.AppExecutors;
import com.pelvera.util.AppUtils;
import com.pelvera.util.DateHelper;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.RelatedEntity;
import com.pelvera.util.sessionConstants.SessionPage;

import java.util.Date;

/**
 * Base for the screens hosted by a BaseActivity: inflates getResourceLayout(), then runs mapView
 * and initData, and records page-start and page-end session events while the fragment is resumed.
 * Title, back arrow, notification button and navigation go through the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Argument key of the interaction type, the same key BaseActivity reads from its intent.
     */
    protected static final String PARAM_INTERACTION_TYPE = "INTERACTION_TYPE";

    protected AppExecutors appExecutors;
    protected SessionService sessionService;

    protected SessionPage currentPage;
    protected InteractionType currentInteractionType;
    protected RelatedEntity currentRelatedEntity = RelatedEntity.Empty;
    protected int currentRelatedEntityId = 0;

    protected Date pageOpenedDate = new Date();
    protected Date pageClosedDate = new Date();
    protected Date pageLoadEndDate = new Date();

    private ProgressDialog mProgressDialog;

    /**
     * Creates the fragment with its arguments and adds the interaction type that opened it, which
     * logStartPage records. args may be null.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass, InteractionType interactionType,
                                                         Bundle args) {
        T fragment;
        try {
            // The framework recreates fragments through this same constructor, so any state must
            // travel in the arguments.
            fragment = fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(fragmentClass.getName() + " needs a public no-argument constructor", e);
        }
        // A given bundle is changed in place, not copied, so the caller's bundle gains the key as
        // well.
        Bundle arguments = args != null ? args : new Bundle();
        // interactionType must not be null.
        arguments.putInt(PARAM_INTERACTION_TYPE, interactionType.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

    protected abstract int getResourceLayout();

    /**
     * Finds the views of the inflated layout; runs before initData.
     */
    protected abstract void mapView(View view);

    /**
     * Runs from onDestroyView.
     */
    protected abstract void destroyView();

    /**
     * Runs once the views are mapped; getView() is already set here.
     */
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appExecutors = new AppExecutors();
        // requireContext works here because onCreate runs only after the fragment is attached.
        sessionService = SessionService.getInstance(requireContext());
        // The default page; subclasses call setPage after super.onCreate to name their own.
        setPage(SessionPage.BaseActivity_Fragment);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getResourceLayout(), container, false);
    }

    /**
     * mapView and initData run here rather than in onCreateView, so they also run for subclasses
     * that build their own view in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        // destroyView runs before super, so subclasses can still reach their views while releasing
        // them.
        destroyView();
        super.onDestroyView();
    }

    /**
     * The page opens in the session log each time the fragment is resumed, including a return
     * from the back stack or from another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        logStartPage();
    }

    /**
     * The page closes whenever the fragment stops being resumed: replaced, popped, or covered by
     * another activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        logEndPage();
    }

    protected void setPage(SessionPage page) {
        currentPage = page;
    }

    protected void setInteraction(InteractionType interactionType) {
        currentInteractionType = interactionType;
    }

    protected void setRelatedEntity(RelatedEntity entity, int id) {
        currentRelatedEntity = entity;
        currentRelatedEntityId = id;
    }

    protected void logStartPage() {
        // The interaction type comes from the "INTERACTION_TYPE" argument set by newInstance and
        // defaults to id 0 when it is missing.
        Bundle arguments = getArguments();
        setInteraction(InteractionType.getInteractionById(
                arguments != null ? arguments.getInt(PARAM_INTERACTION_TYPE, 0) : 0));
        // Load end starts equal to open time, so load time is zero unless a subclass moves
        // pageLoadEndDate.
        pageOpenedDate = pageLoadEndDate = new Date();

        // Copied to locals so the queued task logs the values of this moment, even if setPage or
        // setInteraction run again before the task does.
        SessionPage page = currentPage;
        InteractionType interactionType = currentInteractionType;
        appExecutors.getBackground().execute(() -> {
            sessionService.logPageStart(page, interactionType);
        });
    }

    /**
     * Times are in whole seconds, as in BaseActivity.
     */
    protected void logEndPage() {
        pageClosedDate = new Date();
        long loadTime = DateHelper.getSecondDifference(pageOpenedDate, pageLoadEndDate);
        // Both spans start at pageOpenedDate, which is reset on every resume, so each resume and
        // pause pair is measured on its own.
        long openTime = DateHelper.getSecondDifference(pageOpenedDate, pageClosedDate);

        // A snapshot for the background task. Calls to setRelatedEntity after this point count
        // toward the next page end.
        RelatedEntity relatedEntity = currentRelatedEntity;
        int relatedEntityId = currentRelatedEntityId;
        appExecutors.getBackground().execute(() -> {
            sessionService.logPageEnd(openTime, loadTime, relatedEntity, relatedEntityId);
        });
    }

    /**
     * Tags the intent so the next activity's logStartPage records this interaction type. This
     * page is closed by onPause when the activity leaves the screen.
     */
    protected void startActivity(InteractionType interactionType, Intent intent) {
        intent.putExtra(PARAM_INTERACTION_TYPE, interactionType.getId());
        startActivity(intent);
    }

    /**
     * Replaces the host's main content. The host is told the load comes from a fragment, since
     * this page is closed by its own onPause.
     */
    public void loadFragment(BaseFragment fragment, boolean addToBackStack) {
        ((BaseActivity) getActivity()).loadFragment(fragment, addToBackStack, true);
    }

    /**
     * A container inside this fragment's own layout, like the feed tabs' frame, gets the fragment
     * through the child fragment manager so it lives and goes with this fragment. Any other
     * container belongs to the host activity, which loads it as in BaseActivity.loadFragmentTo.
     */
    protected void loadFragmentTo(BaseFragment fragment, int containerId, boolean addToBackStack) {
        // getView() is null before onCreateView and after onDestroyView, and then the host
        // activity gets the fragment.
        View ownView = getView();
        if (ownView != null && ownView.findViewById(containerId) != null) {
            // The simple class name serves as both tag and back stack name, so two fragments of
            // one class share a tag.
            String tag = fragment.getClass().getSimpleName();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        } else {
            ((BaseActivity) getActivity()).loadFragmentTo(fragment, containerId, addToBackStack, true);
        }
    }

    /**
     * Shows the host's header title; hosts without a title view ignore it.
     */
    protected void setTitle(String title) {
        ((BaseActivity) getActivity()).setHeaderTitle(title);
    }

    /**
     * The arrow is the action bar's home button; the host handles android.R.id.home.
     */
    protected void showBackArrow(boolean show) {
        // Here and in the other host calls, getActivity() must be a BaseActivity. A detached
        // fragment gets null.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    /**
     * Shows or hides the host's notification bell.
     */
    protected void shouldShowNotification(boolean show) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (show) {
            activity.showNotificationButton();
        } else {
            activity.hideNotificationButton();
        }
    }

    /**
     * One dialog per fragment, reused by later calls. Nothing is shown once the activity is gone
     * or finishing, as happens when a background task ends late.
     */
    protected void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            // The dialog is bound to the activity of the first call. Later calls reuse it even
            // when a different activity is passed.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(activity.getString(R.string.FetchingData));
            // Back presses and outside taps dismiss it, so a hidden dialog does not mean the load
            // has finished.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        // Does nothing if the dialog was never shown or is already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Touching any view that is not an EditText hides the soft keyboard; child views are set up
     * recursively.
     */
    protected void setupUI(View view, Activity activity) {
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so clicks and scrolls still work. Any
            // touch listener set earlier on the view is replaced.
            view.setOnTouchListener((v, event) -> {
                AppUtils.hideSoftKeyboard(activity);
                return false;
            });
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Recurses through every descendant, so a single call on the root view covers the
            // whole tree.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setupUI(viewGroup.getChildAt(i), activity);
            }
        }
    }

    /**
     * Called by the host when a permission this fragment asked for was granted; does nothing
     * unless overridden.
     */
    public void permissionGranted(int requestCode) {
    }
}
