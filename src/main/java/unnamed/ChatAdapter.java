/*
 * Adapts a caller-owned list of ChatMessage to a RecyclerView, choosing one of two row layouts by
 * whether the message is the user's own. addMessage appends to that same list and notifies a
 * single insertion, so the caller should add through it rather than change the list directly.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.List;

/**
 * Chat lines: the user's own on one side, the other party's on the other.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder reads to pick a layout.
     */
    private static final int MINE = 1, OTHER = 0;
    private final LayoutInflater inflater;
    private final List<ChatMessage> messages;

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /** Appends a line and shows it. */
    public void addMessage(ChatMessage message) {
        messages.add(message);
        // Notifying only the new last position lets the RecyclerView insert one row instead of
        // rebinding them all.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isMine() ? MINE : OTHER;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain a TextView with id chat_text, because the holder reads it.
        return new ChatViewHolder(inflater.inflate(viewType == MINE ? R.layout.chat_row_mine
                : R.layout.chat_row_other, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.text.setText(messages.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChatViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.chat_text);
        }
    }
}
