package com.pelvera.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookLoginAnswer;
import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.data.usecases.account.RegisterAccountUseCase;
import com.pelvera.stub.GraphPictureStandIn;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.signin.login.forgotpassword.ForgotPasswordFragment;
import com.pelvera.ui.signin.login.forgotpassword.resetpassword.ResetPasswordFragment;
import com.pelvera.ui.signin.login.forgotpassword.verification.VerificationFragment;
import com.pelvera.ui.signin.signup.SignUpFragment;
import com.pelvera.util.AppUtils;
import com.pelvera.util.PageUtils;
import com.pelvera.util.sessionConstants.InteractionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** A1–A8: log in, Facebook, register, forgot / verify / reset password, legal links. */
public class AccountTest extends AppTestBase {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    private SignInActivity start() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private static Fragment screen(SignInActivity activity) {
        return current(activity, R.id.signin_frame);
    }

    private static void type(Fragment fragment, int id, String value) {
        ((EditText) fragment.requireView().findViewById(id)).setText(value);
    }

    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A5's steps: the link on the login screen, the email, the send button. */
    private VerificationFragment forgot(SignInActivity activity, String email) {
        click(screen(activity), R.id.txt_forgotpassword);
        await(() -> screen(activity) instanceof ForgotPasswordFragment);
        type(screen(activity), R.id.edt_forgotpassword_email, email);
        click(screen(activity), R.id.btn_forgotpassword_sendverification);
        await(() -> screen(activity) instanceof VerificationFragment);
        return (VerificationFragment) screen(activity);
    }

    /** A6's step: the emailed code entered on the verification screen. */
    private ResetPasswordFragment verify(SignInActivity activity, VerificationFragment fragment, String email) {
        type(fragment, R.id.edt_verification_code, backend.resetCode(email));
        click(fragment, R.id.btn_verification_verify);
        await(() -> screen(activity) instanceof ResetPasswordFragment);
        return (ResetPasswordFragment) screen(activity);
    }

    private static void assertHomeOpened(Activity activity) {
        await(activity::isFinishing);
        assertEquals(HomeTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    private SignInActivity login(String email, String password) {
        SignInActivity activity = start();
        type(screen(activity), R.id.edt_login_email, email);
        type(screen(activity), R.id.edt_login_password, password);
        click(screen(activity), R.id.txt_login);
        return activity;
    }

    @Test
    public void loginStoresAccountSendsLanguageAndOpensHome() {
        String email = registerUser("Cleo", "password9", "");
        String second = registerUser("Dag", "password8", "");
        assertHomeOpened(login(email, "password9"));
        assertEquals(backend.userId(email), prefs().getUserId());
        assertEquals("Cleo", prefs().getUserName());
        assertFalse(prefs().getToken().isEmpty());
        // the stored language goes to the server with the new token
        await(() -> "en".equals(backend.language(email)));

        // within the minute, a wrong password and then a second user reach the server
        SignInActivity again = login(email, "wrong-password");
        await(() -> "Email or password is incorrect".equals(lastToast()));
        assertFalse(again.isFinishing());
        assertHomeOpened(login(second, "password8"));
        assertEquals(backend.userId(second), prefs().getUserId());
        assertEquals("Dag", prefs().getUserName());
    }

    /** A2's steps: the Facebook button, then Facebook's answer granting a token. */
    private static void facebookLogin(SignInActivity activity) {
        click(screen(activity), R.id.fb_button_wrapper);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        String fbToken = "fb-" + UUID.randomUUID();
        AccessToken token = new AccessToken(fbToken, FacebookSdk.getApplicationId(), "1000",
                List.of("email", "public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000), new Date(), null);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                FacebookLoginAnswer.granted(login.intent, token));
    }

    @Test
    public void facebookLoginUploadsPictureAndLogsInExternally() {
        try {
            // without the picture stand-in Facebook's picture can't be had, then the upload fails
            SignInActivity failed = start();
            facebookLogin(failed);
            await(() -> "Login failed!".equals(lastToast()));
            assertEquals(View.GONE, screen(failed).requireView().findViewById(R.id.progress_bar).getVisibility());
            GraphPictureStandIn.install(failed);
            backend.fail("PUT images", 500, null);
            ShadowToast.reset();
            SignInActivity notUploaded = start();
            facebookLogin(notUploaded);
            await(() -> "Login failed!".equals(lastToast()));
            assertEquals(View.GONE, screen(notUploaded).requireView().findViewById(R.id.progress_bar).getVisibility());

            backend.heal();
            SignInActivity activity = start();
            facebookLogin(activity);
            assertHomeOpened(activity);
            assertTrue(prefs().getUserId() > 3);
            assertFalse(prefs().getToken().isEmpty());
            assertNotNull(backend.image(prefs().getAvatar()));
        } finally {
            Glide.tearDown();
        }
    }

    @Test
    public void registerWithAvatarLogsInAndOpensHome() {
        SignInActivity activity = start();
        click(screen(activity), R.id.txt_signup);
        await(() -> screen(activity) instanceof SignUpFragment);
        Fragment signUp = screen(activity);
        click(signUp, R.id.txt_signup_avatar);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(PNG));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        String email = "new" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        type(signUp, R.id.edt_signup_fullname, "Dora");
        type(signUp, R.id.edt_signup_email, email);
        type(signUp, R.id.edt_signup_password, "password7");
        type(signUp, R.id.edt_signup_passwordconfirm, "password7");
        click(signUp, R.id.btn_signup);
        assertHomeOpened(activity);
        assertEquals(backend.userId(email), prefs().getUserId());
        assertEquals("Dora", prefs().getUserName());
        assertNotNull(backend.image(prefs().getAvatar()));
    }

    @Test
    public void registerWithFacebookTokenLinksTheAccount() {
        String email = "fb" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        assertEquals("Account linked to Facebook", register(new RegisterAccountUseCase.RequestValue(email, "fb-token")));
        assertTrue(backend.userId(email) > 0);
    }

    @Test
    public void forgotPasswordSendsCodeAndOpensVerification() {
        SignInActivity activity = start();
        VerificationFragment verification = forgot(activity, "anna@example.com");
        assertEquals(string(R.string.SentVerificationCode), lastToast());
        assertEquals("anna@example.com", verification.Email);
        assertNotNull(backend.resetCode("anna@example.com"));
        // the code reaches the user by email only
        assertNull(verification.Code);
    }

    @Test
    public void forgotPasswordChecksEmail() {
        SignInActivity activity = start();
        click(screen(activity), R.id.txt_forgotpassword);
        await(() -> screen(activity) instanceof ForgotPasswordFragment);
        Fragment forgot = screen(activity);
        click(forgot, R.id.btn_forgotpassword_sendverification);
        assertEquals(string(R.string.EnterEmailAddress), lastToast());
        type(forgot, R.id.edt_forgotpassword_email, "nobody@example.com");
        click(forgot, R.id.btn_forgotpassword_sendverification);
        await(() -> "No account uses this email".equals(lastToast()));
        assertTrue(screen(activity) instanceof ForgotPasswordFragment);
    }

    @Test
    public void verificationCodeOpensNewPasswordStep() {
        SignInActivity activity = start();
        VerificationFragment verification = forgot(activity, "bo@example.com");
        type(verification, R.id.edt_verification_code, "not-the-code");
        click(verification, R.id.btn_verification_verify);
        await(() -> "The verification code is not valid".equals(lastToast()));
        assertTrue(screen(activity) instanceof VerificationFragment);
        ResetPasswordFragment reset = verify(activity, verification, "bo@example.com");
        assertEquals("bo@example.com", reset.Email);
        assertEquals(backend.resetCode("bo@example.com"), reset.Code);
    }

    @Test
    public void resetPasswordThenLogsInWithIt() {
        String email = registerUser("Cleo", "password9", "");
        SignInActivity activity = start();
        ResetPasswordFragment reset = verify(activity, forgot(activity, email), email);
        type(reset, R.id.edt_login_password, "password10");
        type(reset, R.id.edt_login_passwordconfirm, "password10");
        click(reset, R.id.btn_update);
        assertHomeOpened(activity);
        assertEquals(backend.userId(email), prefs().getUserId());
        assertNull(backend.resetCode(email));
        assertFalse(backend.login(email, "password10").isEmpty());
    }

    @Test
    public void resetPasswordChecksNewPassword() {
        SignInActivity activity = start();
        ResetPasswordFragment reset = ResetPasswordFragment.newInstance(InteractionType.TapButton,
                PageUtils.ForgotPasswordSource.Login);
        reset.Email = "anna@example.com";
        reset.Code = "123456";
        AppUtils.addFragment(activity.getSupportFragmentManager(), reset, R.id.signin_frame, ResetPasswordFragment.TAG, true);
        await(() -> reset.getView() != null);
        click(reset, R.id.btn_update);
        assertEquals(string(R.string.EnterPassword), lastToast());
        type(reset, R.id.edt_login_password, "short");
        type(reset, R.id.edt_login_passwordconfirm, "short");
        click(reset, R.id.btn_update);
        assertEquals(string(R.string.Password8Characters), lastToast());
        type(reset, R.id.edt_login_passwordconfirm, "password11");
        type(reset, R.id.edt_login_password, "password12");
        click(reset, R.id.btn_update);
        assertEquals(string(R.string.PasswordConfirmValidationText), lastToast());
        assertEquals(View.GONE, reset.requireView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void legalLinksOpenTheBrowser() {
        SignInActivity activity = start();
        TextView terms = screen(activity).requireView().findViewById(R.id.txt_terms_conditions);
        Spanned text = (Spanned) terms.getText();
        Set<String> opened = new HashSet<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(terms);
            Intent intent = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        assertEquals(Set.of(string(R.string.termsAndConditionLink), string(R.string.privacyPolicyLink),
                string(R.string.guidelinesLink)), opened);
    }
}
