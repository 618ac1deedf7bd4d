/*
 * Declares an empty Zapping subclass with no fields, constructors or methods of its own.
 */
package com.tordenix.android.dmb.core.model;

public class AdpopZapping extends Zapping {
}
