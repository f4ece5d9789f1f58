package com.calbetra.fk.api.alert.message;

import java.util.List;

/*
 * Formatted alert text, split into main blocks and extra blocks.
 */
public interface BlockGroup {

	/**
	 * Main blocks; the extra blocks are kept apart and read through getExtra.
	 */
	public List<StyledBlock> getMain();

	public List<StyledBlock> getExtra();
	
}
