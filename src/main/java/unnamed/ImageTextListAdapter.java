/*
 * Builds list rows from four parallel lists that hold a title, an info text, a sub-info text and a
 * Drawable for each position. Only the titles list sets the row count and the getItem value, so
 * the other three lists must be at least as long. Rows are inflated once and then reused through
 * convertView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.ArrayList;
import java.util.List;

public class ImageTextListAdapter extends ArrayAdapter {

    /**
     * Static, so every instance shares it, and each constructor replaces it with the inflater from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    private List<String> titles = new ArrayList<String>();
    private List<String> infos = new ArrayList<String>();
    private List<String> subInfos = new ArrayList<String>();
    private List<Drawable> images = new ArrayList<Drawable>();
    TextView titleView;
    TextView infoView;
    TextView subInfoView;


    @Override
    public Object getItem(int position) {
        // Returns the title string at the position, not the element stored by the superclass.
        return getTitle(position);
    }

    public ImageTextListAdapter(Context context, int textViewResourceId,
                                List<String> objects, List<String> infoObjects, List<String> subInfoObjects, List<Drawable> imageObjects) {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list objects are kept as they are, so their size and contents are read live
        // on each call.
        titles = objects;
        infos = infoObjects;
        subInfos = subInfoObjects;
        images = imageObjects;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.custom_list_view, null);
        // These fields are reassigned on every getView, so after binding they point at the last
        // row's views.
        titleView = (TextView) vi.findViewById(R.id.custom_list_title);
        infoView = (TextView) vi.findViewById(R.id.custom_title_info);
        subInfoView = (TextView) vi.findViewById(R.id.custom_title_Subinfo);
        ImageView sourceImage = (ImageView) vi.findViewById(R.id.iv_uploadimage);

        // If a list is shorter than titles, get throws partway through. The exception is printed,
        // and the row keeps whatever its later views showed before.
        try {
            titleView.setText((String) this.titles.get(position));
            infoView.setText((String) this.infos.get(position));
            subInfoView.setText((String) this.subInfos.get(position));
            sourceImage.setImageDrawable(this.images.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

}
