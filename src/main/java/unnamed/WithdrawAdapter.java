/*
 * Shows withdrawal rows in a RecyclerView from a list of ContactDetails. Each row's title is the
 * entry's email, and its description is the entry's phone value after a fixed label.
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. The holder looks
 * up its two text views once, when it is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.ArrayList;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder> {

    private static String TAG = "MyRecyclerViewAdapter";

    /**
     * The caller's list, read directly by every bind and by getItemCount.
     */
    private ArrayList<ContactDetails> items;


    public WithdrawAdapter(ArrayList<ContactDetails> items) {
        this.items = items;
    }

    public WithdrawViewHolder createHolder(ViewGroup parent, int viewType) {
        // You inflate the row here
        View vi = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.intenational_withdraw_row, parent, false);
        return new WithdrawViewHolder(vi);

    }

    public void bindHolder(WithdrawViewHolder holder, int position) {
        // You do binding of the holder which is similar to getView
        holder.titleView.setText(items.get(position).getEmail());
        // Example: a phone value of "500" shows "Main Withdrawal Amount Is:- 500", and a null
        // value shows the text "null".
        holder.descView.setText("Main Withdrawal Amount Is:- " + items.get(position).getPhone());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class WithdrawViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_international_wd_title);
            descView = (TextView) itemView.findViewById(R.id.tv_international_wd_desc);

            // Logs once each time a holder is created, not on each bind.
            Log.i(TAG, "Adding Listener");

        }
    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final WithdrawViewHolder holder, final int position) {
        bindHolder(holder, position);
    }
}
