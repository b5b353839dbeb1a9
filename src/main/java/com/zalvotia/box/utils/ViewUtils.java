/*
 * Breadth-first search from the given view, itself included, through ViewGroup children; it
 * returns the shallowest RecyclerView, or null when none exists.
 */
package com.zalvotia.box.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ViewUtils {

	public static View findRecyclerView(View view) {
		ArrayList<View> vList = new ArrayList<>();
		vList.add(view);
		while (!vList.isEmpty()) {
			// Removing from the front keeps the list FIFO, so shallower views are checked first.
			View v = vList.remove(0);
			if (v instanceof RecyclerView) {
				return v;
			}
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					vList.add(vg.getChildAt(i));
				}
			}
		}
		return null;
	}
}
