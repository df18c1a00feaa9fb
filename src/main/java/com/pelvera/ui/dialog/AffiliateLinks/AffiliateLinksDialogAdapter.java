/*
 * Recycler adapter that renders one row per affiliate link: a price formatted with the "DA" rule,
 * a shop logo loaded through Glide, and a click on the whole row that opens the link. Rows are
 * read from the inherited mItems list. The activity given to the constructor starts the view
 * intent.
 */
package com.pelvera.ui.dialog.AffiliateLinks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.AffiliateLink;
import com.pelvera.ui.BaseAdapter;
import com.pelvera.util.StringHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Optional;

public class AffiliateLinksDialogAdapter extends BaseAdapter<AffiliateLink, AffiliateLinksDialogAdapter.ItemViewHolder> {
	/**
	 * Used to start the view intent from row clicks. It is the activity handed over by the dialog.
	 */
	private Activity mActivity;

	AffiliateLinksDialogAdapter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_affiliate_link, parent, false);
		return new ItemViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
			final AffiliateLink affiliateLink = mItems.get(position);
			holder.tvShopPrice.setText(StringHelper.formatPriceByCountry(affiliateLink.getPrice(), "DA"));

			// Relative logo paths are resolved against the image storage base URL; absolute ones
			// are loaded as they are
			String logoImageUrl = "";
			// A null logo link leaves logoImageUrl empty, so Glide loads an empty string and no
			// logo appears.
			if (Optional.ofNullable(affiliateLink.getLogoLink()).isPresent()) {
				// The prefix test also matches "https". A value such as "shop.png" becomes the
				// storage base URL followed by "shop.png".
				logoImageUrl = affiliateLink.getLogoLink().startsWith("http") ? affiliateLink.getLogoLink()
						: "https://storage.example/images/" + affiliateLink.getLogoLink();
			}
			// DiskCacheStrategy.ALL caches both the source image and the transformed one.
			// fitCenter scales the logo to fit inside the view without cropping.
			Glide.with(holder.ivShopLogo).asBitmap()
						.load(logoImageUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.fitCenter()
						.into(holder.ivShopLogo);
			// The listener is set again on every bind, so a recycled row opens the link of the
			// item it shows now.
			holder.vParentView.setOnClickListener(view -> {
				String url = affiliateLink.getLink();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				mActivity.startActivity(i);
			});
  	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		View vParentView;
		ImageView ivShopLogo;
		TextView tvShopPrice;

		public ItemViewHolder(View itemView) {
			super(itemView);
			// The whole row view is kept, so a tap anywhere on the row triggers the link.
			vParentView = itemView;
			ivShopLogo = (ImageView)itemView.findViewById(R.id.ivShopLogo);
			tvShopPrice = (TextView)itemView.findViewById(R.id.tvShopPrice);
		}
	}
}
