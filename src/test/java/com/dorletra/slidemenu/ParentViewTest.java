/*
 * One test logs in as farid on the fixed NetworkTree, opens the ParentView activity and reads its
 * RecyclerView of uplines. Each row is bound by hand through the adapter, the order and rank text
 * are checked, and pressing save on the top row goes through a WRITE_CONTACTS request before
 * contacts are inserted.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.NetworkTree;
import com.dorletra.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentViewTest {

    @Test
    public void listsUplinesFarthestFirstThenSavesThemAsContacts() throws Exception {
        NetworkTree.build();
        NetworkTree.logIn(NetworkTree.farid);
        ParentView screen = Robolectric.buildActivity(ParentView.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.offer_parent_grid);
        // The adapter appearing marks the end of the upline load.
        TestSupport.waitFor(() -> grid.getAdapter() != null);

        List<String> names = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Rows are created and bound through the adapter directly, with view type 0, so every
            // position is read even if it would not be laid out on screen.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.parent_name)).getText().toString());
            rows.add(holder.itemView);
        }
        // Farthest upline first, ending with the logged-in member himself.
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao", "Chitra Das", "Farid Khan"), names);
        assertEquals("Rank: Silver   ID: " + NetworkTree.asha.userId,
                ((TextView) rows.get(1).findViewById(R.id.parent_rank)).getText().toString());
        // The last row is the member himself, whose save button is hidden.
        assertEquals(View.GONE, rows.get(3).findViewById(R.id.parent_save).getVisibility());

        rows.get(0).findViewById(R.id.parent_save).performClick();
        // Save first asks for the permission with request code 81; passing a grant back for that
        // code makes the screen write the contacts, which the resolver records as 8 insert
        // statements.
        assertEquals(81, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(81, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(8, shadowOf(screen.getContentResolver()).getInsertStatements().size());
    }
}
