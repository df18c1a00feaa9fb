package com.pelvera.scratch;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvera.R;
import com.pelvera.data.DataUtils;
import com.pelvera.data.callback.UseCaseCallback;
import com.pelvera.data.model.Account;
import com.pelvera.data.repository.DataRepositoryFactory;
import com.pelvera.data.repository.SessionRepository;
import com.pelvera.data.room.model.SessionInteraction;
import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.usecases.account.LoginInternalUseCase;
import com.pelvera.service.session.SessionService;
import com.pelvera.stub.BackendStub;
import com.pelvera.ui.BaseFragment;
import com.pelvera.ui.dialog.LogoutProfileDialog;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.feed.FeedsFragment;
import com.pelvera.ui.home.notification.article.NotificationArticleFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.ImageManager;
import com.pelvera.util.ReportValues;
import com.pelvera.util.sessionConstants.InteractionType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class H4ScratchTest {
    static BackendStub stub;

    @BeforeClass
    public static void startStub() {
        stub = BackendStub.start(0);
        System.setProperty("pelvera.api.url", stub.baseUrl());
        System.setProperty("pelvera.storage.url", stub.baseUrl());
    }

    @Test
    public void upload() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        String name = ImageManager.uploadImage(bmp);
        System.out.println("H4 uploaded " + name + " url=" + AppUtils.getImageUrl(name));
        assertNotNull(stub.image(name));
        assertTrue(AppUtils.getImageUrl(name).endsWith("/images/" + name));
        assertEquals("", AppUtils.getImageUrl(null));
        Context ctx = RuntimeEnvironment.getApplication();
        System.out.println("H4 " + ReportValues.getReportTitle(ReportValues.EntityType.User, ctx) + " / "
                + ReportValues.getReportMessage(ReportValues.getEntityType("Review"), ctx));
    }

    private static void waitBg() throws Exception {
        CountDownLatch l = new CountDownLatch(1);
        new com.pelvera.util.AppExecutors().getBackground().execute(l::countDown);
        assertTrue(l.await(10, TimeUnit.SECONDS));
    }

    private static SessionInteraction lastOf(SessionRepository repo) throws Exception {
        SessionInteraction[] out = new SessionInteraction[1];
        CountDownLatch l = new CountDownLatch(1);
        new com.pelvera.util.AppExecutors().getBackground().execute(() -> { out[0] = repo.getLastInteraction().orElse(null); l.countDown(); });
        assertTrue(l.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void homeTab() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        CountDownLatch l0 = new CountDownLatch(1);
        Account[] acc = new Account[1];
        new LoginInternalUseCase(DataRepositoryFactory.createDataRepository(ctx)).execute(
                new LoginInternalUseCase.RequestValue("anna@example.com", "password1"),
                new UseCaseCallback<Account>() {
                    public void onSuccess(Account a) { acc[0] = a; l0.countDown(); }
                    public void onError(String m) { System.out.println("login err " + m); l0.countDown(); }
                });
        for (int i = 0; i < 200 && l0.getCount() > 0; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        assertEquals(0, l0.getCount());
        PreferenceHelper pref = PreferenceHelper.getInstance(ctx);
        pref.setToken(acc[0].getAccessToken());
        pref.setUserId(acc[0].getUserId());
        pref.setLanguageCode("en");
        pref.setCurrencyCode("GBP");
        DataUtils.AUTH_TOKEN = acc[0].getAccessToken();

        SessionService.getInstance(ctx).saveSession("h4-session");
        waitBg();

        ActivityController<HomeTabActivity> c = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity a = c.get();
        ShadowLooper.idleMainLooper();
        Field f = HomeTabActivity.class.getDeclaredField("mBtnNotification");
        f.setAccessible(true);
        assertNotNull("binding ran", f.get(a));

        Fragment feeds = a.getSupportFragmentManager().findFragmentById(R.id.home_content_frame_layout);
        System.out.println("H4 content=" + feeds + " children=" + (feeds == null ? null : feeds.getChildFragmentManager().getFragments()));
        assertTrue(feeds instanceof FeedsFragment);
        assertEquals(1, feeds.getChildFragmentManager().getFragments().size());
        waitBg();
        SessionRepository repo = new SessionRepository(ctx);
        SessionInteraction last = lastOf(repo);
        System.out.println("H4 last page=" + (last == null ? null : last.page + " src=" + last.sourcePage + " via " + last.landingInteraction));

        // tab tap -> categories
        a.findViewById(R.id.home_bottom_tab_category_imageButton).performClick();
        ShadowLooper.idleMainLooper();
        Fragment cur = a.getSupportFragmentManager().findFragmentById(R.id.home_content_frame_layout);
        System.out.println("H4 after tab: " + cur);
        waitBg();
        last = lastOf(repo);
        System.out.println("H4 last page=" + (last == null ? null : last.page + " src=" + last.sourcePage + " stay=" + last.stayTime));

        // back to feeds via tab
        a.findViewById(R.id.home_bottom_tab_feeds_imageButton).performClick();
        ShadowLooper.idleMainLooper();
        cur = a.getSupportFragmentManager().findFragmentById(R.id.home_content_frame_layout);
        System.out.println("H4 after feeds tab: " + cur + " children=" + cur.getChildFragmentManager().getFragments());

        // article page pushed from the fragment
        NotificationArticleFragment art = NotificationArticleFragment.newInstance(InteractionType.TapTableItem, "T", "D");
        ((BaseFragment) cur).loadFragment(art, true);
        ShadowLooper.idleMainLooper();
        assertSame(art, a.getSupportFragmentManager().findFragmentById(R.id.home_content_frame_layout));
        waitBg();
        last = lastOf(repo);
        System.out.println("H4 last page=" + last.page + " src=" + last.sourcePage + " via " + last.landingInteraction);
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        waitBg();
        last = lastOf(repo);
        System.out.println("H4 after back: " + a.getSupportFragmentManager().findFragmentById(R.id.home_content_frame_layout) + " last=" + last.page + " src=" + last.sourcePage);

        // survey ids
        View pop = LayoutInflater.from(a).inflate(R.layout.popup_confirmation_info, null);
        assertNotNull(pop.findViewById(R.id.hairFrizzy));
        assertNotSame(pop.findViewById(R.id.hairFrizzy), pop.findViewById(R.id.mature));
        assertNotNull(pop.findViewById(R.id.smooth));
        assertNotNull(pop.findViewById(R.id.coloured));

        // logout dialog
        boolean[] called = new boolean[1];
        LogoutProfileDialog d = LogoutProfileDialog.newInstance();
        d.setLogOutListener(() -> called[0] = true);
        d.show(a.getSupportFragmentManager(), "LogoutProfileDialog");
        ShadowLooper.idleMainLooper();
        ((Button) d.getView().findViewById(R.id.btnYes)).performClick();
        assertTrue(called[0]);
        c.pause().stop().destroy();
    }
}
