/*
 * Runs the home screen's profile fragment and the edit-profile activity against the backend field
 * of AppTestBase, and checks both what the screen shows and what the backend has stored. Each test
 * signs in, either as a fixture account or as a fresh one from newUser, then opens a screen
 * through ownProfile or editProfile and taps views. ownProfile sets the shared field home, which
 * later current(home, FRAME) and nextStarted(home) calls read, so it must run first. List checks
 * wait on the adapter count before reading a row, because a row's holder exists only once the list
 * has laid it out.
 */
package com.pelvera.ui.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.profile.brand.BrandsListFragment;
import com.pelvera.ui.home.profile.editprofile.EditProfileActivity;
import com.pelvera.ui.home.profile.follow.FollowFragment;
import com.pelvera.ui.languageselection.LanguageSelectionActivity;
import com.pelvera.ui.signin.SignInActivity;
import com.pelvera.ui.signin.login.forgotpassword.ForgotPasswordFragment;
import com.pelvera.ui.signin.login.forgotpassword.verification.VerificationFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** U1–U3, U5–U8, U11: profiles, their tabs and settings; E1–E5: the edit-profile screen. */
public class ProfileTest extends AppTestBase {

    /**
     * Container id of HomeTabActivity: current(home, FRAME) returns the fragment showing in it, so
     * every navigation check reads this frame.
     */
    private static final int FRAME = R.id.home_content_frame_layout;

    /**
     * Null until ownProfile runs or a test builds the activity itself; each of those calls
     * replaces the activity held before.
     */
    private HomeTabActivity home;

    /** Registers a new account through the backend and signs it in; returns its email. */
    private String newUser(String name) throws IOException {
        // Every account from here shares this password, and changePasswordChecksTheFieldsThenSaves
        // types it as the current password.
        String email = registerUser(name, "password9", "");
        // Signing in before any activity is built means HomeTabActivity starts as this user.
        signIn(email, "password9");
        return email;
    }

    /** Opens the signed-in user's own profile from the home screen's menu. */
    private ProfileFragment ownProfile(String name) {
        // Each call builds a new activity through setup, which runs create, start and resume, so
        // any earlier instance in home is dropped.
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        // Matching the shown name as well as the type makes callers wait for the profile's data,
        // because the type check passes as soon as the fragment is added.
        await(() -> current(home, FRAME) instanceof ProfileFragment
                && name.equals(text(current(home, FRAME).getView(), R.id.user_profile_name_textView)));
        return (ProfileFragment) current(home, FRAME);
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** Waits for the list to show exactly one row and returns the text of a view in it. */
    private static String firstRow(RecyclerView list, int id) {
        // Waiting for the count first means row 0 is read only after the adapter holds its answer,
        // not while it is still empty.
        awaitCount(list, 1);
        // findViewHolderForAdapterPosition returns null until row 0 has been laid out, so both
        // null checks must pass before text() can read the view.
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(id) != null);
        return text(list.findViewHolderForAdapterPosition(0).itemView, id);
    }

    private static void awaitCount(RecyclerView list, int count) {
        // The adapter may still be null when this is called, and the count must equal the target
        // exactly, so a list that grows past it never matches.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Taps a button of a confirmation dialog the fragment has shown. */
    private static void confirm(androidx.fragment.app.Fragment host, String tag) {
        // These dialogs live in the host fragment's child manager, so the lookup goes there; the
        // edit screen's delete test looks in the activity's support manager instead.
        await(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
        // btnYes is the confirm button of both the logout dialog and the delete dialog used here.
        dialog.findViewById(R.id.btnYes).performClick();
    }

    private void assertSignedOutTo(Activity activity) {
        // Waiting on the stored token first means the started intent and the finishing flag are
        // read only after sign-out has completed.
        await(() -> "".equals(prefs().getToken()));
        assertEquals(SignInActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownProfileShowsEachTab() throws IOException {
        newUser("Tove Ek");
        // Seeded as the signed-in user before the profile opens: one call per tab, so each tab
        // checked below should end up with one row.
        call("Product/HaveProduct", "{\"productId\":3}");
        call("Product/ReviewProduct", "{\"productId\":2,\"content\":\"Nice colour.\",\"rate\":4}");
        call("Brand/FavoriteBrand", "{\"brandId\":4}");
        View root = ownProfile("Tove Ek").getView();
        // A new account has no followers, and the report icon stays hidden on one's own profile;
        // followListsOpenAnotherProfileToFollowAndUnfollow checks that it shows on another user's.
        assertEquals("0", text(root, R.id.follower_count_textView));
        assertEquals(View.GONE, root.findViewById(R.id.imgProfileReport).getVisibility());
        RecyclerView list = list(root, R.id.user_profile_recyclerView);
        assertEquals("Hydra Day Cream", firstRow(list, R.id.text_view_title));

        // The tabs refill the same RecyclerView, so the list reference is reused and firstRow
        // waits for the new single row each time.
        root.findViewById(R.id.user_profile_mine_makeup_textview).performClick();
        assertEquals("Velvet Lipstick", firstRow(list, R.id.text_view_title));
        root.findViewById(R.id.user_profile_mine_favourite_textview).performClick();
        assertEquals("Polish Point", firstRow(list, R.id.text_view_brand_name));
        // The favourites tab shows the button that leads to BrandsListFragment, which
        // favouriteBrandsListAddsAndRemovesFavourites uses.
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_profile_add_brands_button).getVisibility());
        root.findViewById(R.id.user_profile_user_product_textview).performClick();
        assertEquals("Velvet Lipstick", firstRow(list, R.id.text_view_title));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void createdProductsKeepTheirRowsWhenTheNextPageIsEmpty() throws IOException {
        newUser("Ulla Hov");
        // Twenty products: scrolling to the last one asks for a next page, and the backend's empty
        // answer to it must not clear the rows.
        for (int i = 1; i <= 20; i++) {
            // System.nanoTime gives each product its own barcode; ScannerTest shows the server
            // refusing a barcode it already knows.
            call("Product/CreateProduct", "{\"name\":\"Nail Lacquer " + i + "\",\"imageUrl\":\"lacquer.png\","
                    + "\"subCategoryId\":9,\"barcode\":\"" + System.nanoTime() + "\",\"brandId\":4}");
        }
        View root = ownProfile("Ulla Hov").getView();
        RecyclerView list = list(root, R.id.user_profile_recyclerView);
        // the first tab's (empty) answer is in before the created tab is chosen
        settle();
        root.findViewById(R.id.user_profile_user_product_textview).performClick();
        awaitCount(list, 20);
        // Row 19 is the last of the twenty, with zero-based positions; reaching it is what makes
        // the list ask for more.
        list.scrollToPosition(19);
        // Idling the main looper runs the scroll callbacks, and the settle() after it lets the
        // empty page's answer arrive before the checks.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        // A hidden no-data view shows the empty page neither cleared the list nor switched it to
        // the empty state.
        assertEquals(View.GONE, root.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void followListsOpenAnotherProfileToFollowAndUnfollow() {
        signIn("anna@example.com", "password1");
        // The count layout opens FollowFragment on the following list; the followers button
        // further down switches the same RecyclerView.
        ownProfile("Anna Berg").getView().findViewById(R.id.following_count_layout).performClick();
        await(() -> current(home, FRAME) instanceof FollowFragment);
        View follow = current(home, FRAME).getView();
        RecyclerView people = list(follow, R.id.follow_user_recyclerView);
        awaitCount(people, 1);
        assertEquals("Glow Lab Team", text(people.findViewHolderForAdapterPosition(0).itemView, R.id.txt_follow_user_name));
        follow.findViewById(R.id.btn_follow_user_follower).performClick();
        awaitCount(people, 1);
        View row = people.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bo Larsen", text(row, R.id.txt_follow_user_name));

        // Tapping the row's picture opens that user's ProfileFragment in the same frame, and the
        // await also matches the name so the data has loaded.
        row.findViewById(R.id.img_follow_user).performClick();
        await(() -> current(home, FRAME) instanceof ProfileFragment
                && "Bo Larsen".equals(text(current(home, FRAME).getView(), R.id.user_profile_name_textView)));
        View bo = current(home, FRAME).getView();
        assertEquals(View.VISIBLE, bo.findViewById(R.id.imgProfileReport).getVisibility());
        assertEquals("Follow", text(bo, R.id.profile_follow_button));
        // The backend count is read before the taps, so the checks compare changes of +1 and back
        // to 0 and do not depend on fixture data.
        int following = backend.profile("anna@example.com").getTotalFollowing();
        bo.findViewById(R.id.profile_follow_button).performClick();
        // The button label changes only once the request has answered, so the backend count is
        // asserted after this wait and not right after the tap.
        await(() -> "Followed".equals(text(bo, R.id.profile_follow_button)));
        assertEquals(following + 1, backend.profile("anna@example.com").getTotalFollowing());
        bo.findViewById(R.id.profile_follow_button).performClick();
        await(() -> "Follow".equals(text(bo, R.id.profile_follow_button)));
        assertEquals(following, backend.profile("anna@example.com").getTotalFollowing());
    }

    @Test
    public void followListShowsAUserWithoutPicture() throws IOException {
        // A second account that is registered but never signed in to; its numeric id is what the
        // follow call below needs.
        int plain = backend.userId(registerUser("Nils Vik", "password9", ""));
        newUser("Siri Vik");
        call("Account/FollowerUser", "{\"userId\":" + plain + "}");
        ownProfile("Siri Vik").getView().findViewById(R.id.following_count_layout).performClick();
        await(() -> current(home, FRAME) instanceof FollowFragment);
        assertEquals("Nils Vik", firstRow(list(current(home, FRAME).getView(), R.id.follow_user_recyclerView),
                R.id.txt_follow_user_name));
    }

    @Test
    public void unfollowingRowsOfTheOwnFollowingListRemovesThoseRows() throws IOException {
        String email = newUser("Jon Dal");
        // Follows the accounts with ids 1 to 3, so the following list starts with three rows.
        for (int id = 1; id <= 3; id++) {
            call("Account/FollowerUser", "{\"userId\":" + id + "}");
        }
        ownProfile("Jon Dal").getView().findViewById(R.id.following_count_layout).performClick();
        await(() -> current(home, FRAME) instanceof FollowFragment);
        FollowFragment follow = (FollowFragment) current(home, FRAME);
        RecyclerView people = list(follow.getView(), R.id.follow_user_recyclerView);
        awaitCount(people, 3);
        // Row 0 is unfollowed twice, so the count goes from 3 to 2 to 1. The assertions then
        // require the row left to belong to user 3.
        for (int left = 2; left >= 1; left--) {
            people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_follow_user).performClick();
            // This dialog confirms with btn_stop_follow, not the btnYes that confirm() taps, so it
            // is handled inline.
            await(() -> follow.getChildFragmentManager().findFragmentByTag("UnfollowDialog") != null);
            ((DialogFragment) follow.getChildFragmentManager().findFragmentByTag("UnfollowDialog")).getDialog()
                    .findViewById(R.id.btn_stop_follow).performClick();
            // settle() lets the unfollow request answer before the count check, so a removal still
            // in progress cannot pass the wait.
            settle();
            awaitCount(people, left);
        }
        assertEquals("Glow Lab Team", firstRow(people, R.id.txt_follow_user_name));
        assertEquals(Set.of(3), backend.following(backend.userId(email)));
    }

    @Test
    public void profileOfAGoneUserShowsTheServerMessage() {
        signIn("anna@example.com", "password1");
        // Both redirect values are stored before the activity is built, so HomeTabActivity opens
        // that user's profile on start. The server's refusal then appears as the last toast.
        prefs().setRedirectOtherUserProfileId(99999);
        prefs().setShouldRedirectToOtherUserProfilePage(true);
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        await(() -> current(home, FRAME) instanceof ProfileFragment && "Unknown user".equals(lastToast()));
    }

    @Test
    public void beautyProfileIsFilledFromTheServerAndSaved() throws IOException {
        String email = newUser("Vera Lund");
        ownProfile("Vera Lund").getView().findViewById(R.id.tvEditBeautyProfile).performClick();
        // The beauty-profile survey is a plain Dialog and not a DialogFragment, so it is found
        // through ShadowDialog rather than a fragment manager.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog survey = ShadowDialog.getLatestDialog();
        // One choice is tapped in each of four groups, then apply_infor sends them. The ids
        // expected in the saved JSON below come from these four taps.
        survey.findViewById(R.id.mature).performClick();
        survey.findViewById(R.id.grey).performClick();
        survey.findViewById(R.id.hairFrizzy).performClick();
        survey.findViewById(R.id.nymfe).performClick();
        survey.findViewById(R.id.apply_infor).performClick();
        await(() -> backend.survey(email) != null);
        // The backend has the survey by now, but settle() gives the app time to handle the answer.
        // Only then can the loading dialog be checked as closed.
        settle();
        Dialog last = ShadowDialog.getLatestDialog();
        // Fails only when the newest dialog is a ProgressDialog that is still showing, so a survey
        // dialog or a closed progress dialog both pass.
        assertFalse(last instanceof ProgressDialog && last.isShowing());
        String saved = backend.survey(email);
        assertTrue(saved, saved.contains("\"skinTypes\":[7]") && saved.contains("\"hairTypes\":[7]")
                && saved.contains("\"eyeColor\":4") && saved.contains("\"beautyPassions\":[7]"));
    }

    @Test
    public void changeLanguageOpensLanguageSelection() {
        signIn("anna@example.com", "password1");
        ownProfile("Anna Berg").getView().findViewById(R.id.tvChangeLanguage).performClick();
        // Robolectric does not launch started activities, so the next started intent is checked
        // and the home activity must be finishing.
        assertEquals(LanguageSelectionActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksThenSignsOut() throws Exception {
        signIn("anna@example.com", "password1");
        // The push player id is set before the profile opens so that it gets registered for the
        // account. The finally block clears it, so later tests don't inherit it.
        setPushPlayer("player-logout");
        try {
            ProfileFragment profile = ownProfile("Anna Berg");
            // The registration is checked under user id 1, the id this test expects for the
            // signed-in fixture account.
            await(() -> backend.playerIds(1).contains("player-logout"));
            // The logout menu item only reveals the settings panel; the actual sign-out goes
            // through tvLogout and its confirmation dialog.
            shadowOf(home).clickMenuItem(R.id.menu_logout);
            assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.llSetting).getVisibility());
            profile.getView().findViewById(R.id.tvLogout).performClick();
            confirm(profile, "LogoutProfileDialog");
            assertSignedOutTo(home);
            // Signing out must also unregister the player id from the backend, not just clear the
            // local session.
            await(() -> !backend.playerIds(1).contains("player-logout"));
        } finally {
            setPushPlayer(null);
        }
    }

    @Test
    public void deleteAccountAsksThenDeletesAndSignsOut() throws IOException {
        String email = newUser("Otto Dahl");
        ProfileFragment profile = ownProfile("Otto Dahl");
        profile.getView().findViewById(R.id.tvDelete).performClick();
        confirm(profile, "DeleteProfileDialog");
        // The backend giving id 0 for the email is taken as the account having been deleted.
        await(() -> backend.userId(email) == 0);
        assertSignedOutTo(home);
    }

    @Test
    public void favouriteBrandsListAddsAndRemovesFavourites() throws IOException {
        newUser("Nina Falk");
        View root = ownProfile("Nina Falk").getView();
        RecyclerView favourites = list(root, R.id.user_profile_recyclerView);
        root.findViewById(R.id.user_profile_mine_favourite_textview).performClick();
        // A new account has no favourite brands, so opening the favourites tab must end on the
        // no-data view.
        await(() -> root.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.user_profile_add_brands_button).performClick();
        await(() -> current(home, FRAME) instanceof BrandsListFragment);
        RecyclerView brands = list(current(home, FRAME).getView(), R.id.brand_list_recyclerView);
        awaitCount(brands, 4);
        // Position 2 must be a brand not yet favoured, which its Add label confirms before the
        // tap.
        View nordic = brands.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Nordic Skin", text(nordic, R.id.text_view_brand_name));
        assertEquals("Add", text(nordic, R.id.add_brand_textView));
        nordic.performClick();
        // The tap must flip the label to Remove while keeping all four rows, so the list refreshes
        // in place and does not reload to a different size.
        await(() -> brands.getAdapter().getItemCount() == 4 && brands.findViewHolderForAdapterPosition(2) != null
                && "Remove".equals(text(brands.findViewHolderForAdapterPosition(2).itemView, R.id.add_brand_textView)));

        home.onBackPressed();
        await(() -> current(home, FRAME) instanceof ProfileFragment && current(home, FRAME).getView() != null);
        // the returning profile's own answer sets its first tab; the favourites tab is opened after it
        settle();
        // The returning fragment has a new view, so its root is fetched again; the old root from
        // the start of the test is no longer on screen.
        View back = current(home, FRAME).getView();
        back.findViewById(R.id.user_profile_mine_favourite_textview).performClick();
        RecyclerView list = list(back, R.id.user_profile_recyclerView);
        awaitCount(list, 1);
        assertEquals("Nordic Skin", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_view_brand_name));
    }

    /** Answers the picture chooser a tap started, then the crop it leads to, as gallery and uCrop do. */
    private static void pickAndCrop(Activity activity) throws IOException {
        // The tap must have started a chooser for a result. Its answer has to come first, because
        // the crop intent is started only in reply to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // Stands in for the gallery's answer: a content Uri in the result data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app chose this output path, and uCrop would write the cropped image there. Since the
        // crop never runs here, a file is made at that path.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            // An 8 by 8 PNG is enough for the app to read and upload a real image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop's answer returns the same output Uri, which is where the app reads the cropped
        // file from.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    @Test
    public void aFailedAvatarUploadOnTheProfileSaysSo() throws IOException {
        newUser("Rolf Eng");
        ProfileFragment profile = ownProfile("Rolf Eng");
        // Sets image uploads to fail with status 500 before the tap, so the whole pick-and-crop
        // path runs and only the upload breaks.
        backend.fail("PUT images", 500, null);
        profile.getView().findViewById(R.id.user_profile_imageView).performClick();
        pickAndCrop(home);
        await(() -> "Could not upload the picture. Please try again.".equals(lastToast()));
        Dialog last = ShadowDialog.getLatestDialog();
        // The error path must also close the upload's loading dialog, and not only show the toast.
        assertFalse(last instanceof ProgressDialog && last.isShowing());
    }

    // ------------------------------------------------------------------ EditProfileActivity

    /** Opens the edit screen from the own profile, as its "edit profile" entry does. */
    private EditProfileActivity editProfile(String name) {
        // The entry starts EditProfileActivity through an intent. Robolectric only records it, so
        // the activity is built from that same intent.
        ownProfile(name).getView().findViewById(R.id.tvEditProfile).performClick();
        Intent intent = nextStarted(home);
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws IOException {
        String email = newUser("Eva Moe");
        EditProfileActivity edit = editProfile("Eva Moe");
        edit.findViewById(R.id.imgAvatar).performClick();
        pickAndCrop(edit);
        // The stored avatar stays empty until the uploaded image's key is saved. The image itself,
        // the preferences and the success toast are checked after that.
        await(() -> !backend.profile(email).getAvatar().isEmpty());
        String avatar = backend.profile(email).getAvatar();
        assertNotNull(backend.image(avatar));
        await(() -> avatar.equals(prefs().getAvatar()));
        assertEquals("The account has been updated.", lastToast());
    }

    @Test
    public void nameAndEmailAreSaved() throws IOException {
        String email = newUser("Karl Berg");
        EditProfileActivity edit = editProfile("Karl Berg");
        // The email field is filled in from the account. android.R.id.content gives text() a root
        // view to search.
        assertEquals(email, text(edit.findViewById(android.R.id.content), R.id.edtEmail));
        type(edit, R.id.edtFullName, "Karl Nyberg");
        // System.nanoTime makes the new address unlike any existing account, so the backend
        // accepts the change.
        String newEmail = "karl" + System.nanoTime() + "@example.com";
        type(edit, R.id.edtEmail, newEmail);
        edit.findViewById(R.id.llUpdateProfile).performClick();
        // A profile found under the new address shows that the email change was saved; the name is
        // then checked on that record.
        await(() -> backend.profile(newEmail) != null);
        assertEquals("Karl Nyberg", backend.profile(newEmail).getFullName());
        await(() -> "The account has been updated.".equals(lastToast()));
    }

    @Test
    public void changePasswordChecksTheFieldsThenSaves() throws IOException {
        String email = newUser("Lise Aas");
        EditProfileActivity edit = editProfile("Lise Aas");
        edit.findViewById(R.id.llUpdatePassword).performClick();
        // No await here: the empty-field check and the mismatch check are made on the screen
        // before any request, so each toast is there at once.
        assertEquals("A password is required.", lastToast());
        type(edit, R.id.edtCurrentPassword, "password9");
        type(edit, R.id.edtNewPassword, "password10");
        type(edit, R.id.edtRepeatPassword, "password11");
        edit.findViewById(R.id.llUpdatePassword).performClick();
        assertEquals("The passwords do not match.", lastToast());

        // The two new passwords now match, so only the server can reject the wrong current
        // password, and that answer comes asynchronously.
        type(edit, R.id.edtCurrentPassword, "wrong-password");
        type(edit, R.id.edtRepeatPassword, "password10");
        edit.findViewById(R.id.llUpdatePassword).performClick();
        await(() -> "Could not change the password.".equals(lastToast()));

        type(edit, R.id.edtCurrentPassword, "password9");
        edit.findViewById(R.id.llUpdatePassword).performClick();
        await(() -> "The password has been changed.".equals(lastToast()));
        // Signing in with the new password must work, which shows that the change reached the
        // backend.
        assertNotNull(backend.login(email, "password10"));
    }

    @Test
    public void forgotPasswordStartsFromTheEditScreen() throws IOException {
        String email = newUser("Mona Vik");
        EditProfileActivity edit = editProfile("Mona Vik");
        edit.findViewById(R.id.txtForgotPassword).performClick();
        // The forgot-password flow runs in the edit screen's own container, with the email field
        // filled in from the account.
        await(() -> current(edit, R.id.flFragmentContainer) instanceof ForgotPasswordFragment);
        View forgot = current(edit, R.id.flFragmentContainer).getView();
        assertEquals(email, text(forgot, R.id.edt_forgotpassword_email));
        forgot.findViewById(R.id.btn_forgotpassword_sendverification).performClick();
        await(() -> current(edit, R.id.flFragmentContainer) instanceof VerificationFragment);
        // Getting to VerificationFragment is checked together with a reset code the backend
        // created for that email.
        assertNotNull(backend.resetCode(email));
    }

    @Test
    public void deleteAccountFromTheEditScreen() throws IOException {
        String email = newUser("Per Lie");
        EditProfileActivity edit = editProfile("Per Lie");
        edit.findViewById(R.id.txtDeleteUser).performClick();
        // Here the dialog is in the activity's support manager, not in a fragment's child manager
        // as with confirm().
        await(() -> edit.getSupportFragmentManager().findFragmentByTag("DeleteProfileDialog") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DeleteProfileDialog")).getDialog()
                .findViewById(R.id.btnYes).performClick();
        await(() -> backend.userId(email) == 0);
        assertSignedOutTo(edit);
    }
}
