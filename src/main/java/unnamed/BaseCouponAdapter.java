package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.optimisepublishersdk.model.GetProductsModel;

import java.util.Currency;
import java.util.Locale;

/**
 * What the coupon and product adapters share: date and price text, the description dialog and
 * sharing a link.
 */
public abstract class BaseCouponAdapter extends BaseAdapter {

    /**
     * Feed dates come as "/Date(millis+zone)/" and are shown as dd/MM/yyyy.
     */
    protected String formatDate(String jsonDate) {
        return DateUtil.formatJsonDate(jsonDate);
    }

    /**
     * The currency's symbol for an ISO code (e.g. "GBP" gives "£" where the locale knows it), else
     * the code as given.
     */
    protected String formatCurrency(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception e) {
            return currencyCode;
        }
    }

    protected String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Shows the regular price of a discounted product: struck through for style 0, plain for any
     * other style.
     */
    protected void applyPriceStyle(GetProductsModel product, TextView priceView, int style) {
        priceView.setText(formatCurrency(product.getCurrency()) + " " + formatAmount(product.getPrice()));
        priceView.setPaintFlags(style == 0 ? priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    protected void showDescription(String description, Context context) {
        new AlertDialog.Builder(context).setMessage(description).setPositiveButton(android.R.string.ok, null).show();
    }

    protected void shareText(View view, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        view.getContext().startActivity(Intent.createChooser(intent, null));
    }

    protected void share(View view, String text) {
        shareText(view, text);
    }
}
