package com.welvonex.ctech.data;

/** A navigation drawer row: the profile header, or an entry with its title and icon. */
public class DrawerItemNav {

	private boolean header;
	private String title;
	private int iconRes;

	public DrawerItemNav(boolean header) {
		this.header = header;
	}

	public DrawerItemNav(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public boolean isHeader() {
		return header;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
