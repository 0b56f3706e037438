/*
 * Checks the shop offer details screen and the dialog that opens it. Both tests start from the
 * extras built by offer(). One test taps the shop button and then long-presses the referral link.
 * The other taps the dialog's image and checks that the offer's id and gallery image are passed on
 * to the details screen.
 */
package com.dorletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.cash.champ.R;
import com.dorletra.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.ShopMethods;
import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShopingDetailsTest {
    Store.Account user;

    @Before
    public void seed() throws Exception {
        TestSupport.freshBackend();
        user = Store.create();
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(user.userId);
    }

    /**
     * Extras use the keys the screens read, including the spelling ofer_id; image fields are left
     * empty unless a test overrides them.
     */
    static Intent offer() {
        return new Intent().putExtra("title", "Shoe Mart").putExtra("ofer_id", "SP7").putExtra("button", "Shop Now")
                .putExtra("desc", "5% back").putExtra("url_link", "http://shop.example/r/SP7").putExtra("link", "Shop with me")
                .putExtra("img_dynmic", "").putExtra("ofer_video", "").putExtra("ofer_image", "");
    }

    @Test
    public void shopReportsTheClickOpensTheOfferAndTheLinkCopies() throws Exception {
        ShopingDetails screen = Robolectric.buildActivity(ShopingDetails.class, offer()).setup().get();
        screen.findViewById(R.id.btn_shop).performClick();
        // The click reaches the backend before the browser opens, so the test waits until an
        // activity has been started.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // ShopMethods.status reads back the value recorded under the sp.status. prefix for SP7;
        // "1" is expected after the tap.
        assertEquals("1", ShopMethods.status(user, "sp.status.", "SP7"));
        // The started intent's data is the offer's url_link.
        assertEquals("http://shop.example/r/SP7", shadowOf(screen).getNextStartedActivity().getDataString());

        screen.findViewById(R.id.shop_unique_referal_link).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the link extra, a newline, and then url_link.
        assertEquals("Shop with me\nhttp://shop.example/r/SP7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dialogShopOpensTheDetailsOfItsOffer() {
        // Extras put later replace earlier ones with the same key, so ofer_image is overridden
        // with the gallery URL.
        Intent in = offer().putExtra("image", "sp7.png").putExtra("ofer_image", "http://shop.example/gallery/SP7");
        Dialog_shop dialog = Robolectric.buildActivity(Dialog_shop.class, in).setup().get();
        dialog.findViewById(R.id.iv_random_offer).performClick();
        Intent details = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ShopingDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("SP7", details.getStringExtra("ofer_id"));
        assertEquals("http://shop.example/gallery/SP7", details.getStringExtra("ofer_image"));
    }
}
