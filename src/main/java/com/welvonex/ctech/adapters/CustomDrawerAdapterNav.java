/*
 * Fills navigation drawer rows from a list of DrawerItemNav items. Each row is inflated from one
 * layout that holds both a header section and an item section, and each row shows one section and
 * hides the other. The profile given at construction supplies the header's text, so it must be
 * non-null whenever the list holds a header item.
 */
package com.welvonex.ctech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.ctech.R;
import com.welvonex.ctech.data.DrawerItemNav;
import com.welvonex.ctech.data.UserProfile;

import java.util.List;

/**
 * Navigation drawer rows: the header row shows the signed-in user's name and designation, every
 * other row its icon and title.
 */
public class CustomDrawerAdapterNav extends ArrayAdapter<DrawerItemNav> {

	private int layoutResID;
	/**
	 * The same object is read each time a header row is bound, so changes made to it through its
	 * setters show on the next redraw.
	 */
	private UserProfile userProfile;

	public CustomDrawerAdapterNav(Context context, int layoutResourceID,
			List<DrawerItemNav> listItems, UserProfile userProfile) {
		super(context, layoutResourceID, listItems);
		this.layoutResID = layoutResourceID;
		this.userProfile = userProfile;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);
		}
		DrawerItemNav item = getItem(position);
		View headerLayout = convertView.findViewById(R.id.header_layout);
		View itemLayout = convertView.findViewById(R.id.item_layout);
		// Both branches set the visibility of both sections because a recycled convertView keeps
		// whatever the previous row left.
		if (item.isHeader()) {
			headerLayout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.drawer_user_name)).setText(
					userProfile.getFirst_name() + " " + userProfile.getLast_name());
			((TextView) convertView.findViewById(R.id.drawer_user_designation)).setText(
					userProfile.getDesignation());
		} else {
			headerLayout.setVisibility(View.GONE);
			itemLayout.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.drawer_icon)).setImageResource(item.getIconRes());
			((TextView) convertView.findViewById(R.id.drawer_item_name)).setText(item.getTitle());
		}
		return convertView;
	}
}
