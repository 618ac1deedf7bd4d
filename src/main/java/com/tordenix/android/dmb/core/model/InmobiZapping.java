/*
 * An empty Zapping subclass, told apart only by type.
 */
package com.tordenix.android.dmb.core.model;

@SuppressWarnings("serial")
public class InmobiZapping extends Zapping {}
