/*
 * Turns a tapped push notification into redirect targets saved through PreferenceHelper, but only
 * while the app is not in the foreground. The constructor registers the handler with the process
 * lifecycle, so onStateChanged keeps isForeground current. notificationOpened reads the
 * notification's additional data and maps its "Type" field to a NotificationType.
 * prepareRedirectToPage then stores the matching ids and raises one should-redirect flag.
 */
package com.pelvera.receiver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.util.NotificationType;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OS触发
 * 当用户打开notification的时候会触发此函数，但如果app在foreground的时候不做任何处理
 **/
public class ExampleNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler, LifecycleEventObserver {
    private Context mContext;
    /**
     * Starts false and becomes true on ON_RESUME and false again on ON_STOP, so a tap seen before
     * the first resume counts as background.
     */
    private boolean isForeground;

    public ExampleNotificationOpenedHandler(Context context) {
        mContext = context;
        // 跟踪 app 是否位于前台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        OSNotification notification = result.getNotification();
        JSONObject data = notification.getAdditionalData();
        // While the app is in the foreground, or for a push without data, a tap does nothing here,
        // so no redirect flags are stored.
        if (isForeground || data == null) {
            // nothing to do while the app is in the foreground
        } else {
            try {
                // "Type" carries the number as a string. If the key is missing, getString throws a
                // JSONException, which is caught below, so nothing is stored.
                NotificationType type = NotificationType.fromInteger(Integer.valueOf(data.getString("Type")));
                prepareRedirectToPage(type, data);
            } catch (JSONException e) {
            }
        }
    }

    private void prepareRedirectToPage(NotificationType type, JSONObject data) {
        try {
            // All three keys must be present for any type. One missing key throws before the
            // switch, and no flag is written at all.
            String productIdStr = data.getString("ProductId");
            String commentIdStr = data.getString("SubjectId");
            String replyIdStr = data.getString("SubjectRelatedId");
            // An id that does not parse becomes -1, not 0, so for example "ProductId":"abc" still
            // takes the product-page branch below.
            int productId = tryParseInt(productIdStr);
            int commentId = tryParseInt(commentIdStr);
            int replyId = tryParseInt(replyIdStr);
            // For profile notifications the other user's id comes in SubjectId, so the parsed
            // comment id is reused.
            int otherUserId = commentId; // get other user profile id

            switch (type) {
                case NewProduct:
                case ReviewedProduct:
                case NewProductInBrand:
                    // Only an id of exactly 0 falls back to the inbox.
                    if (productId != 0) {
                        PreferenceHelper.getInstance(mContext).setRedirectProductId(productId);
                        PreferenceHelper.getInstance(mContext).setShouldRedirectToProductPage(true);
                    } else {
                        PreferenceHelper.getInstance(mContext).setShouldRedirectToInbox(true);
                    }
                    break;
                case ReviewReplied:
                case ReviewReplyReplied:
                    // All three ids are written before the flag, so a reader that sees the flag
                    // also finds the ids stored.
                    PreferenceHelper.getInstance(mContext).setRedirectProductId(productId);
                    PreferenceHelper.getInstance(mContext).setRedirectCommentId(commentId);
                    PreferenceHelper.getInstance(mContext).setRedirectCommentReplyId(replyId);
                    PreferenceHelper.getInstance(mContext).setShouldRedirectToComment(true);
                    break;
                case ReviewLiked:
                case NewFollower:
                    PreferenceHelper.getInstance(mContext).setRedirectOtherUserProfileId(otherUserId);
                    PreferenceHelper.getInstance(mContext).setShouldRedirectToOtherUserProfilePage(true);
                    break;
                case Custom:
                    PreferenceHelper.getInstance(mContext).setShouldRedirectToInbox(true);
                    break;
                // Any other type leaves preferences untouched.
                default:
                    return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for anything Integer.parseInt rejects, including null. For example, "12" gives 12
     * and "" gives -1.
     */
    private static int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only resume and stop change the flag; every other lifecycle event leaves it as it was.
        switch (event) {
            case ON_RESUME:
                isForeground = true;
                break;
            case ON_STOP:
                isForeground = false;
                break;
        }
    }
}
