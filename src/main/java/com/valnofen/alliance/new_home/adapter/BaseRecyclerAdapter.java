/*
 * Holds a private copy of the items and forwards the adapter callbacks to two abstract hooks,
 * passing the bound item along with its position.
 */
package com.valnofen.alliance.new_home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base over a list of T: subclasses create holders in onCreate and bind
 * one item in onBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<T> mDatas = new ArrayList<T>();

	/** Replaces the items and refreshes the list. */
	public void setDatas(List<T> datas) {
		// Copies the given items, so later changes to the caller's list show only after another
		// setDatas; null clears the list.
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The position indexes the private copy directly.
		onBind(holder, position, mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

	public abstract void onBind(RecyclerView.ViewHolder holder, int RealPosition, T data);

	/**
	 * Plain holder for subclasses that need no extra view fields.
	 */
	public class Holder extends RecyclerView.ViewHolder {
		public Holder(View itemView) {
			super(itemView);
		}
	}
}
