/*
 * Feeds a RecyclerView from a mixed list: PhotoItem entries become image cards, String entries
 * become date labels, and any other entry falls back to a plain one-line label. getItemViewType
 * picks a type code, onCreateViewHolder inflates the layout for that code and onBindViewHolder
 * casts the holder back by the same code, so the three switches must stay in step. A
 * SparseBooleanArray keyed by adapter position records which rows are selected, and every change
 * to it triggers a full redraw.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The constructor assigns the caller's list directly rather than copying it, so changes the
	 * caller makes show up after the next notify call.
	 */
	private List<Object> items = new ArrayList<>();
	Context context;

	public FileListAdapter(List<Object> items, Context context) {
		this.items = items;
		this.context = context;
		selection = new SparseBooleanArray();
	}



	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Codes 0 and 1 come from getItemViewType; -1 and any other code get the platform's
		// one-line text layout.
		switch (viewType) {
		case 0:
			View v1 = inflater.inflate(R.layout.layout_viewholder_user, parent, false);
			holder = new CardViewHolder(v1);
			break;
		case 1:
			View v2 = inflater.inflate(R.layout.datexml, parent, false);
			holder = new DateHolder(v2);
			break;
		default:
			View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			holder = new SimpleLabelHolder(v);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder's type code is the one getItemViewType returned when the holder was created,
		// so each cast below matches the holder built for that code.
		switch (holder.getItemViewType()) {
		case 0:
			CardViewHolder userHolder = (CardViewHolder) holder;
			bindUserHolder(userHolder, position);
			break;

		case 1:
			DateHolder labelHolder = (DateHolder) holder;
			labelHolder.dateText.setText(items.get(position).toString());
			break;

		default:
			bindLabelHolder((SimpleLabelHolder) holder, position);
			break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// instanceof is false for null, so a null entry falls through to -1 along with every type
		// that is neither PhotoItem nor String.
		if (items.get(position) instanceof PhotoItem) {
			return 0;
		} else if (items.get(position) instanceof String) {
			return 1;
		}
		return -1;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private void bindLabelHolder(SimpleLabelHolder holder, int position) {
		holder.getSimpleLabel().setText((CharSequence) items.get(position));
	}

	private void bindUserHolder(CardViewHolder holder, int position) {
		PhotoItem user = (PhotoItem) items.get(position);

		if (user != null) {

			// Glide loads the item's image into the card, showing ic_stub while loading and the
			// launcher icon if the load fails.
			Glide.with(context).load(user.getImageUrl()).placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(holder.image);

			Log.e("wewe   ", "  ----------------- User called "
					+ user.getImageUrl());

			holder.nameText.setText(user.getUserName());
			// Black background with drawable alpha 70 out of 255, about 27% opacity, so the photo
			// shows through behind the name.
			holder.textContainer.setBackgroundColor(Color.parseColor("#000000"));
			holder.textContainer.getBackground().setAlpha(70);
		} else {
			Log.e("", "  ----------------- user null     " + position);
		}
	}

	// -----------------------------------------------------------------------------------------

	public class DateHolder extends RecyclerView.ViewHolder {

		TextView dateText;

		public DateHolder(View itemView) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(R.id.dateText);

		}
	}

	// -----------------------------------------------------------------------------------------
	private SparseBooleanArray selection;

	/**
	 * The selection maps adapter position to true; false is never stored but deleted, so size()
	 * equals the number of selected rows. Every change calls notifyDataSetChanged, which rebinds
	 * every visible row.
	 */
	public void selectView(int position, boolean value) {
		if (value)
			selection.put(position, value);
		else
			selection.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selection.size();
	}

	/**
	 * Returns the live map, not a copy; removeSelection swaps in a new map, so a reference fetched
	 * earlier keeps the old entries.
	 */
	public SparseBooleanArray getSelectedIds() {
		return selection;
	}

	public void removeSelection() {
		selection = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * get returns false for an absent key, so an unselected position becomes selected and a
	 * selected one is removed.
	 */
	public void toggleSelection(int position) {
		selectView(position, !selection.get(position));
	}
}
