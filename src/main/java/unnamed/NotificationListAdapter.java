/*
 * Shows notifications as rows with a title and a subtitle taken from the same position in two
 * parallel lists. The titles list alone sets the row count and the getItem value. The subtitles
 * list must be at least as long, or getView throws IndexOutOfBoundsException. Rows are reused
 * through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends ArrayAdapter {

	/**
	 * Static and shared by every instance; each constructor replaces it with the inflater from its
	 * own context.
	 */
	private static LayoutInflater inflater = null;
	private List<String> titles = new ArrayList<String>();
	private List<String> subtitles = new ArrayList<String>();

	TextView titleView;
	TextView subtitleView;

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	public NotificationListAdapter(Context context, int textViewResourceId,
			List<String> titles, List<String> subtitles) {
		super(context, textViewResourceId, titles);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.titles = titles;
		this.subtitles = subtitles;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.noti_list_view, null);

		titleView = (TextView) vi.findViewById(R.id.custom_list_main);
		subtitleView = (TextView) vi.findViewById(R.id.custom_ques_info);

		titleView.setText(titles.get(position));
		subtitleView.setText(subtitles.get(position));

		return vi;
	}

}
