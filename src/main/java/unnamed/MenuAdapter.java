package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cash.champ.R;

import java.util.List;

/**
 * Shows one icon per Offer2, chosen by the code returned from a().
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private static String TAG = "MyRecyclerViewAdapter";
    private List<Offer2> menuItems;
    Context context;

    public MenuAdapter(List<Offer2> abc, Context cont) {
        menuItems = abc;
        this.context = cont;
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        // You inflate the row here
        View vi = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_menu, parent, false);
        return new MenuViewHolder(vi);
    }

    public void bindHolder(MenuViewHolder holder, int position) {
        // You do binding of the holder which is similar to getView
        if(menuItems.get(position).a().equalsIgnoreCase("guru00")) {
            // This code sets only the description and loads no image, so any icon a recycled holder
            // showed before is cleared.
            holder.iconView.setContentDescription("Dorletra Pro Version");
            holder.iconView.setImageDrawable(null);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru01")) {
            holder.iconView.setContentDescription("Invite and Earn");
           // Known codes load a fixed drawable through brm.a(context).a(...).a(holder.iconView).
           brm.a(context).a((R.drawable.ic_invite_and_earn)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru02")) {
            holder.iconView.setContentDescription("Shop and Earn");
            brm.a(context).a((R.drawable.shop_and_earn)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru03")) {
            holder.iconView.setContentDescription("Earn More");
            brm.a(context).a((R.drawable.ic_earn_more)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru04")) {
            holder.iconView.setContentDescription("My Network");
            brm.a(context).a((R.drawable.ic_my_network)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru05")) {
            holder.iconView.setContentDescription("Transactions");
            brm.a(context).a((R.drawable.ic_transactions_new)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru06")) {
            // The load comes before the description here, unlike the other branches. The two calls
            // are independent, so the order has no effect.
            brm.a(context).a((R.drawable.ic_profile_new)).a(holder.iconView);
            holder.iconView.setContentDescription("My Profile");
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru07")) {
            holder.iconView.setContentDescription("Help");
            brm.a(context).a((R.drawable.ic_help_material)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru08")) {
            holder.iconView.setContentDescription("Hot List");
            brm.a(context).a((R.drawable.ic_hot_list)).a(holder.iconView);
        } else if(menuItems.get(position).a().equalsIgnoreCase("guru09")) {
            holder.iconView.setContentDescription("Income Plan");
            brm.a(context).a((R.drawable.ic_income_plan)).a(holder.iconView);
        }  else if(menuItems.get(position).a().equalsIgnoreCase("guru10")) {
            holder.iconView.setContentDescription("Redeem");
            brm.a(context).a((R.drawable.redeem_new)).a(holder.iconView);
        }  else if(menuItems.get(position).a().equalsIgnoreCase("guru11")) {
            holder.iconView.setContentDescription("Income Junction");
            brm.a(context).a((R.drawable.income_junction_menu)).a(holder.iconView);
        }  else if(menuItems.get(position).a().equalsIgnoreCase("guru12")) {
            holder.iconView.setContentDescription("Ads Junction");
            brm.a(context).a((R.drawable.ad_junction_menu)).a(holder.iconView);
        }  else if(menuItems.get(position).a().equalsIgnoreCase("guru13")) {
            holder.iconView.setContentDescription("My Shop");
            brm.a(context).a((R.drawable.ic_myshop_home)).a(holder.iconView);
        } else {
            // Any unrecognised code uses b() as the description and passes c() to brm as the image
            // to load.
            holder.iconView.setContentDescription(menuItems.get(position).b());
            brm.a(context).a((menuItems.get(position).c())).a(holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // Each grid cell holds a single image view.
            iconView = (ImageView) itemView.findViewById(R.id.menu_image);

        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final MenuAdapter.MenuViewHolder holder, final int position) {
        bindHolder(holder, position);
    }
}
