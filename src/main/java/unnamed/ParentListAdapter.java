/*
 * Binds each upline entry to one row of the list and wires each row's button to a contacts
 * permission request, which the host activity answers.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.List;

/**
 * ParentView's upline rows: name, rank and id, mobile. "Save Contacts" asks for the contacts
 * permission under request code 81; ParentView's result handler then saves the whole list. The
 * user's own row (visible "no") has no button.
 */
public class ParentListAdapter extends RecyclerView.Adapter<ParentListAdapter.ParentHolder> {
    /**
     * The list is held by reference, so after changing it the caller must notify the adapter
     * before the rows update.
     */
    private final List<ParentInfo> parents;
    private final Activity activity;

    public ParentListAdapter(List<ParentInfo> parents, Activity activity) {
        this.parents = parents;
        this.activity = activity;
    }

    @Override
    public ParentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentHolder(LayoutInflater.from(activity).inflate(R.layout.parent_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ParentHolder holder, int position) {
        ParentInfo info = parents.get(position);
        holder.name.setText(info.getName());
        // ParentInfo's id field holds the rank and its rank field holds the id, so this line puts
        // each under its own label: setId("Gold") and setRank("1042") show "Rank: Gold   ID:
        // 1042".
        holder.rank.setText("Rank: " + info.getId() + "   ID: " + info.getRank());
        holder.mobile.setText(info.getMobile());
        // Visibility is set on every bind, not only when hiding, because a recycled holder keeps
        // the previous row's state.
        holder.save.setVisibility("no".equalsIgnoreCase(info.getVisible()) ? View.GONE : View.VISIBLE);
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries nothing about which row was tapped.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 81);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parents.size();
    }

    static class ParentHolder extends RecyclerView.ViewHolder {
        TextView name, rank, mobile;
        Button save;

        ParentHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.parent_name);
            rank = (TextView) view.findViewById(R.id.parent_rank);
            mobile = (TextView) view.findViewById(R.id.parent_mobile);
            save = (Button) view.findViewById(R.id.parent_save);
        }
    }
}
