package com.calbetra.icons;

/**
 * The icons the kernel gives its own buttons; the user interface maps each id to an image.
 */
public enum StandardIcon {
	INFO_BUTTON("info"), ATTACHMENT_BUTTON("attachment");

	private final String id;

	private StandardIcon(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
