/*
 * Lists text items. Tapping an item opens the Invite_Send screen and passes the item's trimmed
 * text as the "list_Data" extra. The row position is stored as the text view's tag so the click
 * handler can find the item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.slidemenu.Invite_Send;

import java.util.ArrayList;
import java.util.List;

public class InviteListAdapter extends ArrayAdapter {

	private static LayoutInflater inflater = null;
	private List<String> items = new ArrayList<String>();
	TextView mainView;
	Context context;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public InviteListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row.
		View vi = inflater.inflate(R.layout.invite_list_view, null);

		mainView = (TextView) vi.findViewById(R.id.custom_list_main);
		// Long items are cut to at most three lines.
		mainView.setMaxLines(3);
		mainView.setText(items.get(position));
		mainView.setTag(position);
		mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position comes back from the tag, not from the captured parameter, and this
				// local shadows that parameter.
				int position = Integer.parseInt(v.getTag().toString());

				// Launched from the context given to the constructor.
				Intent i = new Intent(context, Invite_Send.class);
				i.putExtra("list_Data", items.get(position).toString().trim());
				context.startActivity(i);

			}
		});

		return vi;
	}

}
