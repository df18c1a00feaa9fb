/*
 * Shows one notification article. Its title and HTML body arrive as fragment arguments, are read
 * in initData, and are rendered in a WebView once the container has been laid out. The page is
 * built as an HTML string that links a stylesheet by relative path. It is loaded with the app's
 * asset folder as base URL, so that path resolves to a file in assets.
 */
package com.pelvera.ui.home.notification.article;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvera.R;
import com.pelvera.ui.BaseFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.pelvera.util.sessionConstants.SessionPage;

public class NotificationArticleFragment extends BaseFragment {
    private LinearLayout llAnnouncement;
    private TextView txtTitle;
    private WebView webDetails;

    private String mTitle, mDetail;

    /**
     * Argument keys shared by newInstance and initData; renaming one without the other leaves
     * mTitle or mDetail null.
     */
    private static String TITLE = "title";
    private static String DETAILS = "details";

    private static String IMAGE = "html_footer_image.png";
    private static double IMAGE_WIDTH = 278.0;
    private static double IMAGE_HEIGHT = 153.0;
    private static double OFFSET = 80.0;

    private String IMAGE_PATH = "file:///android_asset/" + IMAGE;

    private double mLayoutHeight;

    /**
     * interactionType is handed to the base newInstance along with the bundle holding the title
     * and details.
     */
    public static NotificationArticleFragment newInstance(InteractionType interactionType,
                                                          String aTitle, String aDetails) {

        Bundle arguments = new Bundle();
        arguments.putString(TITLE, aTitle);
        arguments.putString(DETAILS, aDetails);

        return newInstance(NotificationArticleFragment.class, interactionType, arguments);
    }


    @Override
    protected void mapView(View rootView) {
        llAnnouncement = rootView.findViewById(R.id.llAnnouncement);
        // The runnable runs after the container is measured, so getHeight returns its laid-out
        // pixel height. By then webDetails below has been assigned, and mTitle and mDetail are
        // read when the runnable runs rather than when it is posted.
        llAnnouncement.post(new Runnable() {
            @Override
            public void run() {
                double height = llAnnouncement.getHeight();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float density = metrics.density;
                // Converts pixels to density-independent units; for example, 600 px at density 2.0
                // gives 300.0.
                mLayoutHeight = height / density;
                String htmlGen =
                        NotificationArticleFragment.this.generateHtml(mTitle, mDetail);
                // Uses the same asset base as IMAGE_PATH, so relative links in the page, such as
                // the stylesheet, load from assets.
                webDetails.loadDataWithBaseURL("file:///android_asset/", htmlGen, "text/html", "utf-8", null);

            }
        });
        webDetails = rootView.findViewById(R.id.web_fragment_notification_details);
        webDetails.setBackgroundColor(Color.TRANSPARENT);
        webDetails.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Title and details are inserted into the page as markup, so any tags in either are rendered.
     * A title of Sale becomes <h3>Sale</h3>, and the details follow it directly inside the body.
     */
    private String generateHtml(String title, String details) {
        String html = "<html>" +
                "<head>" +
                "<link rel=\"stylesheet\" type=\"text/css\" " +
                "href=\"notification_style.css\"" +
                "/>" +
                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
                "</head>" +

                "<body style=\"margin:0px;padding:10px;\">" +
                "<h3>" +
                title +
                "</h3>";

        String image =
                "<img " +
                        "src=\"" + IMAGE_PATH + "\" " +
                        "width=\"" + IMAGE_WIDTH + "\" " +
                        "+ height=\"" + IMAGE_HEIGHT + "\" " +
                        "style=\"float:right;margin-right:-10px;\"" + "/>";

        html += details +
                "</body>" +
                "</html>";

        return html;
    }

    @Override
    protected void initData() {
        super.initData();
        shouldShowNotification(false);
        Bundle arguments = getArguments();
        mTitle = arguments.getString(TITLE);
        mDetail = arguments.getString(DETAILS);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void setPage(SessionPage sessionPage) {
        // Ignores the passed page and always reports SessionPage.NotificationArticleFragment.
        super.setPage(SessionPage.NotificationArticleFragment);
    }

    @Override
    protected void destroyView() {

    }


    @Override
    protected int getResourceLayout() {
        return R.layout.fragment_notification_announcement;
    }

    public static String testHtml() {
        return "HE!Hey!<h1>Header 1</h1><h2>Header 2</h2><h3>Header 3</h3><h4>Header 4</h4><h5>Header 5</h5><h6>Header 6</h6><u>Underline</u><br><b>bold</b><br><blockquote>this is a quote</blockquote><br><cite>this is a cite</cite><br><strike>this is a strike</strike><br><strong>this is a strong</strong><br><br><br><br><img width=200 height=110 src=\"https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png\" >this is an image</img><a href=\"www.google.com\">google linke</a>";

    }
}
