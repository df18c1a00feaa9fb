/*
 * Dialog that shows a product's image, title, brand and sub-name. newInstance puts the four
 * strings into the arguments bundle; onCreateView inflates the layout, binds the views in mapView
 * and then fills them from the arguments in init, so mapView must come first. The image string
 * follows the same rule as comment avatars: a value starting with "http" loads directly, and any
 * other value is appended to a fixed storage base URL.
 */
package com.pelvera.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelvera.R;
import com.pelvera.util.AppUtils;

public class ProductDetailDialog extends DialogFragment {

    private static final String PARAM_IMG = "img";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_BRAND = "brand";
    private static final String PARAM_SUB_NAME = "name";


    ImageView imgProduct;
    TextView title;
    TextView brand;
    TextView subName;

    public static ProductDetailDialog newInstance(String img ,String title, String brand, String subName) {
        ProductDetailDialog fragment = new ProductDetailDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_IMG, img);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_BRAND, brand);
        args.putString(PARAM_SUB_NAME, subName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product_detail, container, false);
        mapView(view);
        init();
        // The no-title feature is requested before the view is returned, because the dialog sets
        // its content only after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void mapView(View view) {
        imgProduct = view.findViewById(R.id.img_product);
        title = view.findViewById(R.id.txt_product_title);
        brand = view.findViewById(R.id.txt_product_brand);
        subName = view.findViewById(R.id.txt_product_subcategory);

    }

    private void init() {

        Bundle bundle = this.getArguments();
        if(bundle != null){
         String img = bundle.getString(PARAM_IMG);
         String productTitle = bundle.getString(PARAM_TITLE);
         String productBrand = bundle.getString(PARAM_BRAND);
         String productSubName = bundle.getString(PARAM_SUB_NAME);

            // The image string must be present, since startsWith on a missing value throws. For
            // example, "p1.jpg" becomes the base path plus "p1.jpg".
            if (img.startsWith("http")) {
                AppUtils.loadImage(getActivity(), imgProduct, img);
            } else {
                String imgCompleteUrl = "https://storage.example/images/" + img;

                AppUtils.loadImage(getActivity(), imgProduct, imgCompleteUrl);
            }

            title.setText(productTitle);
            brand.setText(productBrand);
            subName.setText( productSubName);


        }
    }
}
