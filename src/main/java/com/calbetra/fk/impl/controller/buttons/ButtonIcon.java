package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.fk.api.dialog.DialogLink;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

/**
 * Dialog link for one button. The icon key is optional and is set after construction.
 */
public class ButtonIcon implements DialogLink {

	private String id;
	private String iconKey;

	/**
	 * constructor for Dialog link, that represents a button.
	 * @param id the id of the dialog link referring to the button id. 
	 */
	public ButtonIcon(String id) {
		this.id = id;
	}

	@Override
	public String getText() {
		return id;
	}

	@Override
	public String getTarget() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality accepts any DialogLink and compares ids only, so links with different icon keys
		// still compare equal. The hash matches this.
		return (obj != null && obj instanceof DialogLink) && getText().equals(((DialogLink)obj).getText());
	}

	@Override
	public int hashCode() {
		return Utils.hash(getText());
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "id", id, "iconKey", iconKey);
	}

}
