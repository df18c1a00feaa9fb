/*
 * Callbacks that receive either the fetched affiliate links or an error message.
 */
package com.pelvera.ui.dialog.AffiliateLinks;

import com.pelvera.data.model.AffiliateLink;

import java.util.List;

public interface AffiliateLinksView {
	void onGetAffiliateLinksSuccess(List<AffiliateLink> affiliateLinks);
	void onGetAffiliateLinksError(String message);
}
