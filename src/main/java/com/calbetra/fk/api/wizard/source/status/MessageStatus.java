package com.calbetra.fk.api.wizard.source.status;

/**
 * The status of a {@link LocalizedStatus}.
 * 
 */
public enum MessageStatus {

	/** Valid status. */
	OK(2, "%s.ok"),

	/** Invalid status. */
	NOK(3, "%s.nok"),

	/** Unknown status. */
	UNKNOWN(1, "%s");

	/** The pattern to use in the formatting process */
	private String pattern;


	/**
	 * indicates the relative weight for the status when compared with another one
	 */
	private int rank;

	/**
	 * Default constructor.
	 * 
	 * @param rank the relative weight of the status.
	 * @param pattern the pattern to use when formatting.
	 */
	private MessageStatus(int rank, String pattern) {
		// Ranks are UNKNOWN 1, OK 2, NOK 3. Only mostSevere reads them.
		this.rank = rank;
		this.pattern = pattern;
	}

	/**
	 * Formats a key in the pattern of this status.
	 * 
	 * @param key The key to use in the pattern
	 * @return The pattern with key inserted.
	 */
	public String format(String key) {
		if (key == null) {
			return null;
		}
		// For example, OK with key "step" gives "step.ok", while UNKNOWN returns the key
		// unchanged.
		return String.format(this.pattern, key);
	}

	/**
	 * Returns the status with the higher rank of the two; a null status loses.
	 * @return the value holding the most severe step
	 */
	public static MessageStatus mostSevere(MessageStatus state, MessageStatus candidate) {
		// Ties keep state, and two nulls give null. For example, OK against NOK returns NOK.
		return (state != null && (candidate == null || state.rank >= candidate.rank)) ? state : candidate;
	}

}
