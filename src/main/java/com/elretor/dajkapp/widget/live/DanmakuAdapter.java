/*
 * Adapts the caller's message list to list rows without copying it, so the count and items always
 * reflect the list's current contents. Rows are inflated once and then reused through a holder
 * kept as the view's tag. notifyDataSetChanged is overridden so every refresh also jumps the bound
 * list view to its last row.
 */
package com.elretor.dajkapp.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elretor.dajkapp.R;

import java.util.List;

/**
 * The live room's chat list over the caller's message list, which the caller changes on the main
 * thread and then calls notifyDataSetChanged. Each change scrolls the list to the newest row.
 */
public class DanmakuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ListView listView;
    private final List<ChatMessage> messages;

    public DanmakuAdapter(Context context, ListView listView, List<ChatMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted before
        // it.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A null list view skips the scroll, and an empty list has no last row to select.
        if (listView != null && getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }

    /**
     * Chat lines (type 0) are labelled with the name, notices with the sender. A label gets a
     * colon unless it already ends with one, and an empty label is hidden.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is built only when none is recycled; the holder avoids repeating the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.item_live_chat, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_live_chat_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_live_chat_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = getItem(position);
        String label = message.getType() == 0 ? message.getName() : message.getSender();
        if (TextUtils.isEmpty(label)) {
            // GONE lets the content take the freed space. A recycled row that was hidden is made
            // visible again by the other branch.
            holder.name.setVisibility(View.GONE);
        } else {
            // Both the ASCII colon and the full-width colon count: "Ann：" is kept as it is, while
            // "Ann" becomes "Ann:".
            if (!label.endsWith(":") && !label.endsWith("：")) {
                label = label + ":";
            }
            holder.name.setText(label);
            holder.name.setVisibility(View.VISIBLE);
        }
        holder.content.setText(message.getContent());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView content;
    }
}
