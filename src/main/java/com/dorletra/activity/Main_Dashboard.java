/*
 * Fragment that builds a three-column menu grid from a stored XML offer reply, falling back to a
 * fixed list of menu codes when the reply is missing or yields no rows. Click listeners are
 * attached to grid cells as they join the window and removed as they leave, and a click looks its
 * adapter position up in menuItems, the same list handed to MenuAdapter. open() turns a menu code
 * into either a fragment shown through AppUtils.showFragment or an activity started with the user
 * id as the "id" extra.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.MenuAdapter;
import unnamed.Offer2;

/**
 * The home grid every "home" button shows: the menu offers (em_get_offers type 5, which DashBoard
 * keeps in CashPrefs' offer response) through MenuAdapter. Before that reply has been stored, the
 * grid shows the codes MenuAdapter knows. A cell opens the screen its code names.
 */
public class Main_Dashboard extends Fragment {

    /**
     * Fallback grid contents in display order; each code has its own case in open().
     */
    static final String[] MENU_CODES = {"guru00", "guru01", "guru02", "guru03", "guru04", "guru05", "guru06",
            "guru07", "guru08", "guru09", "guru10", "guru11", "guru12", "guru13"};

    RecyclerView menuGrid;
    List<Offer2> menuItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_dashboard, container, false);
        // parseMenu returns an empty list, never null, for a missing or unparsable reply.
        menuItems = parseMenu(new CashPrefs(getActivity()).getOfferResponse());
        if (menuItems.isEmpty()) {
            // Fallback items carry only an id; name and image stay unset.
            for (String code : MENU_CODES) {
                Offer2 item = new Offer2();
                item.setOfferId(code);
                menuItems.add(item);
            }
        }
        menuGrid = (RecyclerView) view.findViewById(R.id.menu_grid);
        menuGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        menuGrid.setAdapter(new MenuAdapter(menuItems, getActivity()));
        // Cells are recycled, so the listener is set on every attach and cleared on detach rather
        // than being bound once.
        menuGrid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View cell) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back while a cell is being removed or the data is
                        // changing; such clicks are ignored.
                        int position = menuGrid.getChildAdapterPosition(cell);
                        if (position != RecyclerView.NO_POSITION) {
                            open(menuItems.get(position).getOfferId());
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View cell) {
                cell.setOnClickListener(null);
            }
        });
        return view;
    }

    /** The getoffers rows of a stored em_get_offers reply: OFR_ID (the code), NAME, IMAGE. */
    static List<Offer2> parseMenu(String reply) {
        List<Offer2> items = new ArrayList<Offer2>();
        if (reply == null || reply.trim().isEmpty()) {
            return items;
        }
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new StringReader(reply.trim()));
            Offer2 item = null;
            // Each end tag takes the last text seen, so an empty element picks up whatever text
            // preceded it.
            String text = "";
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("getoffers")) {
                    item = new Offer2();
                } else if (event == XmlPullParser.TEXT) {
                    text = xpp.getText();
                } else if (event == XmlPullParser.END_TAG && item != null) {
                    if (xpp.getName().equalsIgnoreCase("getoffers")) {
                        items.add(item);
                        item = null;
                    } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                        item.setOfferId(text);
                    } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                        item.setName(text);
                    } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                        item.setImage(text);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error keeps the rows completed so far.
            e.printStackTrace();
        }
        return items;
    }

    /** Opens the screen a menu code names; a code whose screen is not in the app does nothing. */
    void open(String code) {
        AppCompatActivity host = (AppCompatActivity) getActivity();
        Fragment screen = null;
        Class<?> activity = null;
        // Codes match case-insensitively; a null code throws NullPointerException here.
        switch (code.toLowerCase()) {
            case "guru00": activity = com.dorletra.proversion.Pro_Activity.class; break;
            case "guru01": screen = com.dorletra.slidemenu.InviteDetails.newInstance(); break;
            case "guru02": screen = new ShopingPanel(); break;
            case "guru03": screen = new EarnMore(); break;
            case "guru04": screen = new com.dorletra.slidemenu.NewNetwork(); break;
            case "guru05": screen = com.dorletra.fragments.Transaction_Tabs_frag.newInstance(); break;
            case "guru06": screen = new com.dorletra.slidemenu.MyProfile(); break;
            case "guru07": screen = com.dorletra.slidemenu.Help.newInstance(); break;
            case "guru08": screen = com.dorletra.slidemenu.Rankings.newInstance(); break;
            case "guru09": screen = new com.dorletra.fragments.IncomePlan(); break;
            case "guru10": screen = new com.dorletra.registration.TransactionPsswd(); break;
            case "guru11": activity = com.dorletra.activity.incomejunction.ShopingPanel_Activity.class; break;
            case "guru12": activity = com.dorletra.activity.incomejunction.ZippyRev_Sdk_Activity.class; break;
            case "guru13": activity = com.dorletra.myshop.activity.MyShopTransaction.class; break;
            default:
                break;
        }
        // Each case sets only one of the two, so at most one screen opens.
        if (screen != null) {
            AppUtils.showFragment(host, screen, 0);
        } else if (activity != null) {
            // Activities receive the user id under "id".
            startActivity(new Intent(host, activity).putExtra("id", new CashPrefs(host).getUserId()));
        }
    }
}
