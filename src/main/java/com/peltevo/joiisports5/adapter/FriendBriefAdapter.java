/*
 * The rows of a user list (FriendBriefView each): the user's alias and city; a tap opens the
 * user's profile, and the row's button (shown while the user's userFriendRequestId is set) asks
 * to remove the friend. setItems adds a page of rows after those shown.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendRequestInfoApi;

import java.util.ArrayList;
import java.util.List;

import friendbrief.FriendBriefView;

/**
 * Rows are built in code rather than inflated: a LinearLayout in its default horizontal
 * orientation holding the name and then the button.
 */
public class FriendBriefAdapter extends RecyclerView.Adapter<FriendBriefAdapter.RowHolder> {
    /**
     * Keeps the row's name and button views so that binding sets them directly, without looking
     * them up again.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final Button button;

        RowHolder(LinearLayout row, TextView name, Button button) {
            super(row);
            this.name = name;
            this.button = button;
        }
    }

    private final Context context;
    /**
     * The same ArrayList the caller passed in, held as given: clearItems and setItems change it in
     * place, so the caller's list and the rows stay one list.
     */
    private final List<FriendBriefView> items;

    /**
     * Builds the friend-list form: teamInvite is false, so the row's button asks to remove the
     * friend.
     */
    public FriendBriefAdapter(Context context, ArrayList<FriendBriefView> items) {
        this(context, items, false);
    }

    // the user search lists; in a team search (teamInvite) the row's button invites
    // the user into the team instead of ending the friendship
    private final boolean teamInvite;

    public FriendBriefAdapter(Context context, ArrayList<FriendBriefView> items, boolean teamInvite) {
        this.context = context;
        this.items = items;
        this.teamInvite = teamInvite;
    }

    /**
     * Goes through setItems, so new rows land after those already held.
     */
    public void addItems(List<FriendBriefView> newItems) {
        setItems(newItems);
    }

    /**
     * Empties the held list and then redraws every row, so no stale row stays on screen.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the held list; an empty newItems leaves the rows as they are.
     */
    public void setItems(List<FriendBriefView> newItems) {
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        // Width 0 with weight 1 gives the name all the width the button leaves, so the button
        // stays at the row's end.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        // The label depends only on teamInvite, which is fixed per adapter, so it is set once here
        // and not on each bind.
        button.setText(teamInvite ? R.string.team_invite : R.string.record_liked_remove_friend);
        row.addView(name);
        row.addView(button);
        return new RowHolder(row, name, button);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final FriendBriefView item = items.get(position);
        final ClientFriendRequestInfoApi user = item.getFriendInfo();
        // The listener comes from each item, so rows may report to different listeners; with a
        // null listener, taps on that row do nothing.
        final FriendBriefView.FriendBriefClickListener listener = item.getOnFriendBriefViewClickListener();
        String city = item.getCityName();
        // With alias "abc" and city "xyz" the text is "abc · xyz"; with an empty city it is just
        // "abc".
        holder.name.setText(city.isEmpty() ? user.getUserAlias() : user.getUserAlias() + " · " + city);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProfileClick(user);
            }
        });
        // Set both ways on every bind because holders are reused: a row whose user has no request
        // id must not keep a visible button from a previous user.
        holder.button.setVisibility(user.getUserFriendRequestId() != null ? android.view.View.VISIBLE : android.view.View.GONE);
        holder.button.setOnClickListener(v -> {
            if (listener != null) {
                // teamInvite picks which listener call the same button makes.
                if (teamInvite) {
                    listener.onInviteClick(user);
                } else {
                    listener.onRemoveClick(user);
                }
            }
        });
    }
}
