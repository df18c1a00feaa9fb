/*
 * Drives the scanner tab of HomeTabActivity, with shadows that empty out ZBar's static loaders.
 * Scans are fed to ScannerFragment.handleResult directly instead of through the camera.
 * openScanner signs in, grants the camera and opens the tab. A known barcode goes to product
 * detail. An unknown one goes through a confirm dialog, ImageSelectFragment, the chooser and uCrop
 * results, and ends in CreateProductFragment, whose category dialogs fillForm answers through
 * choose. The last test checks the form's blank-field check, the server refusing a duplicate
 * barcode and a failed upload.
 */
package com.pelvera.ui.home.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelvera.AppTestBase;
import com.pelvera.R;
import com.pelvera.ui.home.HomeTabActivity;
import com.pelvera.ui.home.category.product.detail.ProductDetailFragment;
import com.pelvera.ui.home.scanner.createProduct.CreateProductFragment;
import com.pelvera.util.sessionConstants.InteractionType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import net.sourceforge.zbar.ImageScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/** S1, S2: a scanned barcode opens its product or offers to create it. */
@Config(shadows = {ScannerTest.ShadowImageScanner.class, ScannerTest.ShadowZBarScannerView.class},
        instrumentedPackages = {"net.sourceforge.zbar", "me.dm7.barcodescanner.zbar"})
public class ScannerTest extends AppTestBase {

    /** ZBar's native libraries are not there off a device: their loaders become no-ops. */
    @Implements(ImageScanner.class)
    public static class ShadowImageScanner {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    // Extends ShadowViewGroup, because the view's superclass chain still needs the usual
    // view-group shadow behaviour in Robolectric.
    @Implements(ZBarScannerView.class)
    public static class ShadowZBarScannerView extends ShadowViewGroup {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    // Set by openScanner; the tests use it for current(), starting activities and handing back
    // results.
    private HomeTabActivity home;

    private ScannerFragment openScanner() {
        signIn("anna@example.com", "password1");
        // The legacy storage permission is never granted on this Android version, nor needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.home_bottom_tab_barcode_scanner_imageButton).performClick();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ScannerFragment);
        return (ScannerFragment) current(home, R.id.home_content_frame_layout);
    }

    private static Result scan(String contents) {
        Result result = new Result();
        result.setContents(contents);
        return result;
    }

    @Test
    public void scannedBarcodeOpensItsProduct() {
        ScannerFragment scanner = openScanner();
        // The surrounding spaces and leading zeros are part of the scan; the test expects this
        // padded text to open product 1.
        scanner.handleResult(scan(" 005701234567890 "));
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ProductDetailFragment);
        assertEquals(1, current(home, R.id.home_content_frame_layout).getArguments().getInt("productId"));
    }

    @Test
    public void unknownBarcodeLeadsToPhotoCropAndNewProduct() {
        ScannerFragment scanner = openScanner();
        // The backend has no product with this barcode, so the scan leads to the "not created"
        // dialog and not to product detail.
        scanner.handleResult(scan("4006381333931"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .equals(home.getString(R.string.ProductNotCreated)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ImageSelectFragment);
        // The scanned barcode reaches ImageSelectFragment as an argument and is later sent with
        // the new product.
        assertEquals("4006381333931", current(home, R.id.home_content_frame_layout).getArguments().getString("ProductBarCode"));

        // The photo: the chooser's answer goes to uCrop, and uCrop's answer to the product form.
        home.findViewById(R.id.select_image_product).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        // Answering the chooser must start the uCrop activity, which the next started intent is
        // checked against.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop never runs, so a file is written at its output path for the app to read.
        writePng(new File(cropped.getPath()));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        await(() -> current(home, R.id.home_content_frame_layout) instanceof CreateProductFragment);

        View form = current(home, R.id.home_content_frame_layout).getView();
        // A new shot from the camera comes back without an address: the file made for it is cropped.
        form.findViewById(R.id.product_image_layout).performClick();
        // The empty result intent carries no data Uri, so the app has to fall back to the file it
        // made for the shot.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Uri shot = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // That file must exist, because it is the crop's input.
        assertTrue(new File(shot.getPath()).isFile());
        fillForm(form, "Glow Lab", "Rose Lip Balm");
        form.findViewById(R.id.create_product_button).performClick();
        await(() -> current(home, R.id.home_content_frame_layout) instanceof ProductDetailFragment);
        String[] product = backend.productByBarcode("4006381333931");
        // productByBarcode gives fields by position: name, brand, subcategory, and one more at
        // index 5; index 4 holds the image key and index 0 the id.
        assertEquals(List.of("Rose Lip Balm", "Glow Lab", "Lipstick", "1"),
                List.of(product[1], product[2], product[3], product[5]));
        assertNotNull(backend.image(product[4]));
        assertEquals(Integer.parseInt(product[0]),
                current(home, R.id.home_content_frame_layout).getArguments().getInt("productId"));
        assertEquals("Produktet blev oprettet!", lastToast());
    }

    @Test
    public void blankFieldIsRefusedAndServerErrorShown() {
        openScanner();
        // Loads the form directly with a barcode the backend already knows, so a complete submit
        // is refused by the server.
        home.loadNewFragment(CreateProductFragment.createProductInstance(InteractionType.OpenThirdPartyScreen,
                "5701234567890", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        await(() -> current(home, R.id.home_content_frame_layout) instanceof CreateProductFragment);
        View form = current(home, R.id.home_content_frame_layout).getView();
        // Eyes, Makeup's third group, then Nails, which has one group.
        settle();
        form.findViewById(R.id.create_product_group_name_editText).performClick();
        choose(2);
        form.findViewById(R.id.create_product_category_editText).performClick();
        choose(3);
        // Changing the category after picking a group must clear the group field.
        assertEquals("", text(form, R.id.create_product_group_name_editText));
        fillForm(form, "", "Night Serum");
        form.findViewById(R.id.create_product_button).performClick();
        // An empty brand is stopped on the screen with an alert, and no request is sent.
        assertEquals(home.getString(R.string.AllFieldsAreNeccessary),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Filled in, the next tap goes through; the server refuses the barcode it already knows.
        ((TextView) form.findViewById(R.id.create_product_brand_editText)).setText("Glow Lab");
        form.findViewById(R.id.create_product_button).performClick();
        await(() -> "A product with this barcode already exists".equals(lastToast()));
        // The refused request left the existing product's name as it was.
        assertEquals("Silk Foundation", backend.productByBarcode("5701234567890")[1]);

        // After the refusal the button takes the next tap; a failed picture upload is shown and
        // leaves it usable too.
        backend.fail("PUT images", 0, null);
        form.findViewById(R.id.create_product_button).performClick();
        await(() -> home.getString(R.string.AvatarUploadFailed).equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With uploads working again, the same submit gets as far as the server's duplicate
        // refusal once more.
        backend.heal();
        form.findViewById(R.id.create_product_button).performClick();
        await(() -> "A product with this barcode already exists".equals(lastToast()));
    }

    /** Picks Makeup, then the group Lips and its Lipstick in the form's dialogs, and types the rest. */
    private static void fillForm(View form, String brand, String name) {
        // settle() first lets the category list load, so the first dialog has items to choose
        // from.
        settle();
        form.findViewById(R.id.create_product_category_editText).performClick();
        choose(0);
        form.findViewById(R.id.create_product_group_name_editText).performClick();
        choose(1);
        form.findViewById(R.id.create_product_sub_category_editText).performClick();
        choose(0);
        ((TextView) form.findViewById(R.id.create_product_brand_editText)).setText(brand);
        ((TextView) form.findViewById(R.id.create_product_variant_editText)).setText(name);
    }

    // Selects a list item in the newest AlertDialog and confirms it; settle() then lets lists that
    // depend on the choice load before the next dialog.
    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void writePng(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Decodes the fixed Base64 text and writes the bytes unchanged to the file.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="));
        } catch (IOException e) {
            // Rethrown unchecked so callers, including test methods without a throws clause, need
            // not handle IOException.
            throw new UncheckedIOException(e);
        }
    }
}
