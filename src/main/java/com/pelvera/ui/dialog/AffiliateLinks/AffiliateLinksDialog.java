/*
 * Bottom sheet that lists where one product can be bought. newInstance packs the product id into
 * the arguments. onCreateView inflates the layout, finds the views, builds a presenter and asks it
 * for the links in DKK. The presenter answers through the AffiliateLinksView callbacks. A
 * successful answer updates the heading count and fills the adapter, which init creates before
 * sending the request.
 */
package com.pelvera.ui.dialog.AffiliateLinks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.AffiliateLink;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class AffiliateLinksDialog extends BottomSheetDialogFragment implements AffiliateLinksView{
    private static final String TAG = "AffiliateLinksDialog";

    private AffiliateLinksDialogAdapter affiliateLinksAdapter;
    private AffiliateLinksPresenter affiliateLinksPresenter;

    private RecyclerView rvAffiliateLinks;
    private TextView tvWhereToBuy;

    /**
     * putInt unboxes productId, so passing null throws. The id is put after setArguments and still
     * arrives, because the fragment keeps the same Bundle object.
     */
    public static AffiliateLinksDialog newInstance(final Integer productId) {
        AffiliateLinksDialog fragment = new AffiliateLinksDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt("productId", productId);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_affiliate_links, container);

        // mapView must run before init, because init attaches the adapter and layout manager to
        // rvAffiliateLinks.
        mapView(v);
        init();

        return v;
    }

    private void init() {
        // A new repository and presenter are built each time the view is created, and the
        // presenter reports back to this fragment.
        final DataRepository dataRepository = DataRepositoryFactory.createDataRepository(getActivity());
        affiliateLinksPresenter = new AffiliateLinksPresenter(getContext(), dataRepository, this);
        Bundle bundle = getArguments();

        if (bundle != null){
            // getInt yields 0 when the key is absent, so a missing id becomes product 0.
            final Integer productId = bundle.getInt("productId");
            if(productId != null){
                affiliateLinksAdapter = new AffiliateLinksDialogAdapter(getActivity());
                rvAffiliateLinks.setAdapter(affiliateLinksAdapter);

                // The list is a vertical linear list, with a divider whose orientation follows the
                // layout manager.
                final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
                final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvAffiliateLinks.getContext(), lm.getOrientation());
                rvAffiliateLinks.setLayoutManager(lm);
                rvAffiliateLinks.addItemDecoration(dividerItemDecoration);

                // The adapter is attached before this request, so the success callback has
                // something to fill. The currency code is fixed here.
                affiliateLinksPresenter.getAffiliateLinks(productId,"DKK");
            }
        }
    }

    private void mapView(View v) {
        tvWhereToBuy = (TextView) v.findViewById(R.id.tvWhereToBuy);
        rvAffiliateLinks = (RecyclerView) v.findViewById(R.id.rvAffiliateLinks);
    }

    @Override
    public void onGetAffiliateLinksSuccess(List<AffiliateLink> affiliateLinks) {
        // The count is appended to whatever the heading shows right now. For example, a caption
        // "Where to buy" with three links becomes "Where to buy (3)".
        final String whereToBuyCaption = tvWhereToBuy.getText() + " (" + affiliateLinks.size() + ")";
        tvWhereToBuy.setText(whereToBuyCaption);
        affiliateLinksAdapter.updateLoadMoreItems(affiliateLinks);
        affiliateLinksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetAffiliateLinksError(String message) {
    }
}
