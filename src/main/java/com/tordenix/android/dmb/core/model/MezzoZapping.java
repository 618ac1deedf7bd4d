package com.tordenix.android.dmb.core.model;

/**
 * The Class MezzoZapping.
 */
public class MezzoZapping extends Zapping {
}
