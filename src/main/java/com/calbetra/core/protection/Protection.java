package com.calbetra.core.protection;

/**
 * The password protection of a document file, as ProtectionWrapper carries it through a stream.
 */
public class Protection {
}
