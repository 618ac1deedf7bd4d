package com.tordenix.android.dmb.core.model;

/**
 * One program-guide category (code_code / code_name, shown by its name).
 */
public class Category extends AppCode {
}
