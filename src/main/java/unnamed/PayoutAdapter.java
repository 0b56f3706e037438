package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.List;

/**
 * Rows of the payout dialog: rank label, country and amount per challenge, one row per amount.
 * The lists are read as they are, so rows added to them show on the next notify.
 */
public class PayoutAdapter extends ArrayAdapter<String> {
    private final int layout;
    private final List<String> ranks;
    private final List<String> countries;
    private final List<String> amounts;

    public PayoutAdapter(Context context, int layout, List<String> ranks, List<String> countries, List<String> amounts) {
        super(context, layout, amounts);
        this.layout = layout;
        this.ranks = ranks;
        this.countries = countries;
        this.amounts = amounts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.payout_rank)).setText(position < ranks.size() ? ranks.get(position) : "");
        ((TextView) row.findViewById(R.id.payout_country)).setText(position < countries.size() ? countries.get(position) : "");
        ((TextView) row.findViewById(R.id.payout_amount)).setText(amounts.get(position));
        return row;
    }
}
