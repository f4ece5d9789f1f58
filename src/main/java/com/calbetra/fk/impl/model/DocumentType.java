/*
 * Maps document-type keys to enum constants, falling back to TAX_DECLARATION.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.util.ToStringHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum DocumentType {

	TAX_DECLARATION(""),
	SECURITIES("securities.wv"),
	DOUBLE_TAXATION("securities.da1");
	
	private final static Logger logger =
		LoggerFactory.getLogger(DocumentType.class);
	
	private String key;
	
	private static DocumentType defaultType = TAX_DECLARATION;
	
	DocumentType(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

	/**
	 * A null key, or one matching no constant's key, returns the default; an unknown key also logs
	 * every supported key. For example fromKey("x") logs the three keys and gives TAX_DECLARATION,
	 * while fromKey("securities.da1") gives DOUBLE_TAXATION.
	 */
	public static DocumentType fromKey(String key) {
		if (key == null) {
			return defaultType;
		}
		for (DocumentType d : DocumentType.values()) {
			if (key.equals(d.key)) {
				return d;
			}
		}
		DocumentType[] dts = DocumentType.values();
		StringBuffer sb = new StringBuffer(ToStringHelper.describe(null, "key", key));
		sb.append(": key \"").append(key)
			.append("\" is not valid. Supported keys: [\"")
			.append(dts[0].key).append('"');
		for (int i = 1; i < dts.length; i ++) {
			sb.append(", \"").append(dts[i].key).append('"');
		}
		sb.append("]. Will default to " + defaultType);
		logger.error("{}", sb.toString());
		return defaultType;
	}
	
}
