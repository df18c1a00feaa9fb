package com.pelvera.scratch;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.model.ProductDetail;
import com.pelvera.data.model.ProductReview;
import com.pelvera.data.repository.DataRepository;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.usecases.account.LoginInternalUseCase;
import com.pelvera.stub.BackendStub;
import com.pelvera.ui.home.category.product.detail.ProductDetailPresenter;
import com.pelvera.ui.home.category.product.detail.ProductDetailView;
import com.pelvera.ui.home.category.product.detail.ProductReviewAdapter;
import com.pelvera.ui.home.category.product.detail.ReviewReplyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class H6ScratchTest {

    static class View1 implements ProductDetailView {
        final Map<String, Object> got = new ConcurrentHashMap<>();
        CountDownLatch latch;

        void put(String k, Object v) { got.put(k, v); latch.countDown(); }
        public void showProgress() { }
        public void hideProgress() { }
        public void showError(String m) { put("error", m); }
        public void onSuccess(ProductDetail d) { put("detail", d); }
        public void onSuccess(String s) { put("have", s); }
        public void onSuccessReviewsTranslated(List<ProductReview> r) { put("tr", r); }
        public void onSuccessReviewsOriginal(List<ProductReview> r) { put("or", r); }
        public void onSuccessLike(String s) { put("like", s); }
        public void onReplySuccess(ProductReviewAdapter a, ReviewReplyAdapter b, int id, String c) { put("reply", id + ":" + c); }
        public void onUnMustHaveProductSuccess(String s) { put("unhave", s); }
    }

    static BackendStub stub;

    @org.junit.BeforeClass
    public static void startStub() {
        stub = BackendStub.start(0);
        System.setProperty("pelvera.api.url", stub.baseUrl());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void productPage() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DataRepository repo = DataRepositoryFactory.createDataRepository(ctx);
        CountDownLatch l0 = new CountDownLatch(1);
        Account[] acc = new Account[1];
        new LoginInternalUseCase(repo).execute(new LoginInternalUseCase.RequestValue("anna@example.com", "password1"),
                new UseCaseCallback<Account>() {
                    public void onSuccess(Account a) { acc[0] = a; l0.countDown(); }
                    public void onError(String m) { System.out.println("login err " + m); l0.countDown(); }
                });
        assertTrue(l0.await(10, TimeUnit.SECONDS));
        DataUtils.AUTH_TOKEN = acc[0].getAccessToken();
        PreferenceHelper.getInstance(ctx).setUserId(acc[0].getUserId());

        View1 v = new View1();
        ProductDetailPresenter p = new ProductDetailPresenter(repo, v);
        v.latch = new CountDownLatch(7);
        p.getProductDetail(1);
        p.getProductReview(1, 1, 20);
        p.getProductReview(1, 1, 20, "en");
        p.haveProduct(2);
        p.unMustHaveProduct(1);
        p.likeReview(1);
        p.ReviewReply(null, null, "Nice", 1);
        assertTrue(v.latch.await(10, TimeUnit.SECONDS));
        System.out.println("H6 got " + v.got.keySet() + " like=" + v.got.get("like") + " reply=" + v.got.get("reply")
                + " have=" + v.got.get("have") + " unhave=" + v.got.get("unhave"));
        List<ProductReview> or = (List<ProductReview>) v.got.get("or");
        List<ProductReview> tr = (List<ProductReview>) v.got.get("tr");
        for (int i = 0; i < or.size(); i++) {
            System.out.println("H6 review " + or.get(i).getId() + " or=" + or.get(i).getContent() + " tr=" + tr.get(i).getContent()
                    + " replies=" + (or.get(i).getReplies() == null ? null : or.get(i).getReplies().size()));
        }

        // Adapter, on the main thread, with the fragment's calls
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        ProductReviewAdapter adapter = new ProductReviewAdapter(activity, rv, "en", false, activity.getSupportFragmentManager());
        List<String> calls = new ArrayList<>();
        Object[] replyArgs = new Object[4];
        adapter.setLikeListener(id -> calls.add("like " + id));
        adapter.setTranslateReviewListener((id, t) -> {
            calls.add("toggle " + id + " " + t);
            for (ProductReview r : (t ? tr : or)) if (r.getId().equals(id)) return r.getContent();
            return "";
        });
        adapter.setReviewReplyListener((a, ra, c, id) -> { replyArgs[0] = a; replyArgs[1] = ra; replyArgs[2] = c; replyArgs[3] = id; });
        adapter.setEditReviewListener(r -> calls.add("edit " + r.getId()));
        rv.setAdapter(adapter);
        List<ProductReview.Reply> orR = new ArrayList<>(), trR = new ArrayList<>();
        for (ProductReview r : or) if (r.getReplies() != null) orR.addAll(r.getReplies());
        for (ProductReview r : tr) if (r.getReplies() != null) trR.addAll(r.getReplies());
        adapter.appendOriginalReplies(orR);
        adapter.updateLoadMoreItems(new ArrayList<>(or));
        adapter.appendTranslatedReplies(trR);
        layout(rv);
        int pos = -1;
        for (int i = 0; i < or.size(); i++) if (or.get(i).getId() == 1) pos = i;
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        TextView content = h.itemView.findViewById(R.id.tvReviewContent);
        TextView toggle = h.itemView.findViewById(R.id.tvTranslateProductReview);
        RecyclerView inner = h.itemView.findViewById(R.id.rvReviewReplies);
        System.out.println("H6 row: " + content.getText() + " | " + toggle.getText() + " | replies " + inner.getAdapter().getItemCount()
                + " shown " + inner.getChildCount() + " edit=" + h.itemView.findViewById(R.id.tvEditReview).getVisibility());
        for (int i = 0; i < inner.getChildCount(); i++) {
            System.out.println("H6  reply: " + ((TextView) inner.getChildAt(i).findViewById(R.id.tvReplyContent)).getText());
        }
        toggle.performClick();
        layout(rv);
        System.out.println("H6 toggled: " + content.getText() + " | " + toggle.getText());
        h.itemView.findViewById(R.id.llReviewLikeContainer).performClick();
        ((TextView) h.itemView.findViewById(R.id.edtReviewReply)).setText("My reply");
        h.itemView.findViewById(R.id.imgSendReviewReply).performClick();
        System.out.println("H6 calls " + calls + " replyArgs " + replyArgs[2] + " " + replyArgs[3] + " " + (replyArgs[1] != null));

        // As ProductDetailFragment.onReplySuccess does
        ProductReview.Reply reply = new ProductReview.Reply();
        ProductReview.Reviewer me = new ProductReview.Reviewer();
        me.setId(acc[0].getUserId());
        me.setName("Anna");
        reply.setNewReply(true);
        reply.setReviewer(me);
        reply.setId(1);
        reply.setContent("My reply");
        reply.setDate("12. december 2024");
        List<ProductReview.Reply> replies = new ArrayList<>();
        replies.add(reply);
        ReviewReplyAdapter ra = (ReviewReplyAdapter) replyArgs[1];
        adapter.appendOriginalReplies(replies);
        adapter.appendTranslatedReplies(replies);
        ra.appendTranslatedReplies(replies);
        ra.appendTranslatedReplies(replies);
        ra.updateLoadMoreItems(replies);
        layout(rv);
        h = rv.findViewHolderForAdapterPosition(pos);
        inner = h.itemView.findViewById(R.id.rvReviewReplies);
        System.out.println("H6 after reply: replies " + inner.getAdapter().getItemCount() + " shown " + inner.getChildCount());
        for (int i = 0; i < inner.getChildCount(); i++) {
            System.out.println("H6  reply: " + ((TextView) inner.getChildAt(i).findViewById(R.id.tvReplyContent)).getText());
        }
        stub.stop();
    }

    private static void layout(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        ShadowLooper.idleMainLooper();
    }
}
