/*
 * Binds a grid of menu icons, one for each Offer2, and picks the icon from the offer id. Ids
 * guru01 through guru13 are compared case-insensitively, and each gets a fixed drawable loaded
 * through Picasso plus a fixed content description. guru00 gets only a description, and its image
 * is cleared. Any other id falls back to the offer's title and image URL. onCreateViewHolder and
 * onBindViewHolder only forward to createHolder and bindHolder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cash.champ.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows one icon per Offer2, chosen by its offer id (the menu code).
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private static String TAG = "MyRecyclerViewAdapter";
    /**
     * The caller's list, read directly by every bind and by getItemCount.
     */
    private List<Offer2> menuItems;
    Context context;

    public MenuAdapter(List<Offer2> menuItems, Context context) {
        this.menuItems = menuItems;
        this.context = context;
    }

    /**
     * Inflates with the parent so the row gets the grid's layout params, and passes false because
     * RecyclerView attaches the row itself.
     */
    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        // You inflate the row here
        View vi = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_menu, parent, false);
        return new MenuViewHolder(vi);
    }

    /**
     * Each branch calls getOfferId again, so a row can take up to fourteen comparisons. A null id
     * throws NullPointerException at the first test. Example: "GURU05" matches guru05 and shows
     * the transactions icon described as "Transactions".
     */
    public void bindHolder(MenuViewHolder holder, int position) {
        // You do binding of the holder which is similar to getView
        if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru00")) {
            // This code sets only the description and loads no image, so any icon a recycled holder
            // showed before is cleared.
            holder.iconView.setContentDescription("Dorletra Pro Version");
            holder.iconView.setImageDrawable(null);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru01")) {
            holder.iconView.setContentDescription("Invite and Earn");
           // Known codes load a fixed drawable with Picasso.
           Picasso.with(context).load(R.drawable.ic_invite_and_earn).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru02")) {
            holder.iconView.setContentDescription("Shop and Earn");
            Picasso.with(context).load(R.drawable.shop_and_earn).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru03")) {
            holder.iconView.setContentDescription("Earn More");
            Picasso.with(context).load(R.drawable.ic_earn_more).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru04")) {
            holder.iconView.setContentDescription("My Network");
            Picasso.with(context).load(R.drawable.ic_my_network).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru05")) {
            holder.iconView.setContentDescription("Transactions");
            Picasso.with(context).load(R.drawable.ic_transactions_new).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru06")) {
            // Here the load starts before the description is set; the two calls do not depend on
            // each other.
            Picasso.with(context).load(R.drawable.ic_profile_new).into(holder.iconView);
            holder.iconView.setContentDescription("My Profile");
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru07")) {
            holder.iconView.setContentDescription("Help");
            Picasso.with(context).load(R.drawable.ic_help_material).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru08")) {
            holder.iconView.setContentDescription("Hot List");
            Picasso.with(context).load(R.drawable.ic_hot_list).into(holder.iconView);
        } else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru09")) {
            holder.iconView.setContentDescription("Income Plan");
            Picasso.with(context).load(R.drawable.ic_income_plan).into(holder.iconView);
        }  else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru10")) {
            holder.iconView.setContentDescription("Redeem");
            Picasso.with(context).load(R.drawable.redeem_new).into(holder.iconView);
        }  else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru11")) {
            holder.iconView.setContentDescription("Income Junction");
            Picasso.with(context).load(R.drawable.income_junction_menu).into(holder.iconView);
        }  else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru12")) {
            holder.iconView.setContentDescription("Ads Junction");
            Picasso.with(context).load(R.drawable.ad_junction_menu).into(holder.iconView);
        }  else if(menuItems.get(position).getOfferId().equalsIgnoreCase("guru13")) {
            holder.iconView.setContentDescription("My Shop");
            Picasso.with(context).load(R.drawable.ic_myshop_home).into(holder.iconView);
        } else {
            // Any unrecognised code uses the title as the description and loads the offer's image.
            holder.iconView.setContentDescription(menuItems.get(position).getTitle());
            Picasso.with(context).load(menuItems.get(position).getImageUrl()).into(holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the offer list, so each Offer2 gets one icon.
        return menuItems.size();
    }


    /**
     * Finds the ImageView once when the holder is created, so binding does not search the view
     * tree again.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.menu_image);

        }
    }

    /**
     * RecyclerView calls this to create a holder; it forwards to createHolder.
     */
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * RecyclerView calls this for each visible position; it forwards to bindHolder.
     */
    @Override
    public void onBindViewHolder(final MenuAdapter.MenuViewHolder holder, final int position) {
        bindHolder(holder, position);
    }
}
