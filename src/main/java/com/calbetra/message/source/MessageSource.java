package com.calbetra.message.source;

/**
 * Something that supplies a message text.
 */
public interface MessageSource {

	String getText();
}
