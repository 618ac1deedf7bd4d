/*
 * Subclass of Zapping that adds no fields or methods.
 */
package com.tordenix.android.dmb.core.model;

public class AdrraZapping extends Zapping {

}
