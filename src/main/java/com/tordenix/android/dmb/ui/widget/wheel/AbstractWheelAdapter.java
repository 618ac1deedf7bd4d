package com.tordenix.android.dmb.ui.widget.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	
	/** Text view resource */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    
    /**
     * getView returns null for this id, so an empty item with no resource and no convertView is
     * null.
     */
    protected static final int NO_RESOURCE = 0;
    
	/** Layout inflater */
	protected LayoutInflater inflater;
	/** Text view resource. Used as a default view for adapter. */
	protected int itemResourceId;
	/** Text view resource. Used as a default view for adapter. */
	protected int itemTextResourceId;
	/** The empty item resource id */
	protected int emptyItemResourceId;
	/** The extended item resource id */
	protected int extendedItemResourceId;

	/** Text view resource. Used as a label view for adapter. */
	protected int labelResourceId;
	/** Text view resource. Used as a label view for adapter. */
	protected int labelTextResourceId;

	/** The text color */
	private int textColor = 0xFFd9d9db;
	/** The text size */
	private int textSize;
	/** The context */
	protected Context context;

	/**
	 * Constructor
	 * @param context the current context
	 */
	protected AbstractWheelAdapter(Context context) {
	    // Item and label both default to a plain TextView built in code.
	    this(context, TEXT_VIEW_ITEM_RESOURCE, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelAdapter(Context context, int itemResource, int labelResource) {
	    // With no empty or extended resource, those items are null unless a convertView is passed.
	    this(context, itemResource, labelResource, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelAdapter(Context context, int itemResource, int labelResource, int emptyItemResourceId, int extendedItemResourceId) {
		float factor = context.getResources().getDisplayMetrics().density;
		// 18 sp. configureTextView passes it to TextView.setTextSize, which reads it as sp and
		// applies the screen density itself.
		textSize = 18;
		
		this.itemResourceId = itemResource;
		this.labelResourceId = labelResource;
		this.emptyItemResourceId = emptyItemResourceId;
		this.extendedItemResourceId = extendedItemResourceId;
		
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Gets text color
	 * @return the text color
	 */
	public int getTextColor() {
		return textColor;
	}
	
	/**
	 * Sets text color
	 * @param textColor the text color to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * Gets text size
	 * @return the text size
	 */
	public int getTextSize() {
		return textSize;
	}
	
	/**
	 * Sets text size
	 * @param textSize the text size to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}	
	
	/**
	 * Gets resource Id for text view item.
	 * @return the item resource Id
	 */
	public int getItemResource() {
		return itemResourceId;
	}	
	
	/**
	 * Sets resource Id for text view item
	 * @param itemResourceId the resource Id to set
	 */
	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}	

	/**
	 * Gets resource Id for text view item's text. If the resource Id was not set, 
	 *  return NO_RESOURCE
	 * @return the item text resource Id
	 */
	public int getItemTextResource() {
		return itemTextResourceId;
	}
	
	/**
	 * Sets resource Id for text view item's text
	 * @param itemTextResourceId the item text resource Id to set
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Gets resource Id for empty wheel item.
	 * @return the empty item resource Id
	 */
	public int getEmptyItemResource() {
		return emptyItemResourceId;
	}	
	
	/**
	 * Sets resource Id for empty wheel item
	 * @param emptyItemResourceId the resource Id to set
	 */
	public void setEmptyItemResource(int emptyItemResourceId) {
		this.emptyItemResourceId = emptyItemResourceId;
	}	

	/**
	 * Gets resource Id for extended empty wheel item.
	 * @return the extended empty item resource Id
	 */
	public int getExtendedItemResource() {
		return extendedItemResourceId;
	}	
	
	/**
	 * Sets resource Id for extended empty text view item
	 * @param extendedItemResourceId the resource Id to set
	 */
	public void setExtendedItemResource(int extendedItemResourceId) {
		this.extendedItemResourceId = extendedItemResourceId;
	}	

	/**
	 * Gets resource Id for label wheel item.
	 * @return the label item resource Id
	 */
	public int getLabelResource() {
		return labelResourceId;
	}	
	
	/**
	 * Sets resource Id for label item
	 * @param labelResourceId the resource Id to set
	 */
	public void setLabelResource(int labelResourceId) {
		this.labelResourceId = labelResourceId;
	}	

	/**
	 * Gets resource Id for label text view item's text. If the resource Id was not set, 
	 *  return NO_RESOURCE
	 * @return the label item text resource Id
	 */
	public int getLabelTextResource() {
		return labelTextResourceId;
	}
	
	/**
	 * Sets resource Id for label text view item's text
	 * @param labelTextResourceId the label item text resource Id to set
	 */
	public void setLabelTextResource(int labelTextResourceId) {
		this.labelTextResourceId = labelTextResourceId;
	}

	/**
	 * {@inheritDoc}
	 */
	public View getItem(int index, View convertView) {
		// An index outside 0..count-1 gives null, not an exception.
		if (index >= 0 && index < getItemsCount()) {
			return loadTextView(getItemText(index), convertView, itemResourceId, itemTextResourceId);
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getEmptyItem(View convertView) {
		return getEmptyView(convertView, emptyItemResourceId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getEmptyExtendedItem(View convertView) {
		return getEmptyView(convertView, extendedItemResourceId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getLabelItem(String label, View convertView) {
		// A null or empty label gives no view.
		if (label != null && label.length() > 0) {
			View view = loadTextView(label, convertView, labelResourceId, labelTextResourceId);
			if (labelResourceId == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
				final TextView textView = (TextView) view;
				textView.setTextColor(textColor);
			}
			return view;
		}
		return null;
	}

	/**
	 * Get an view in wheel
	 * @param convertView the old view to reuse if possible
	 * @param recource Layout Id to use
	 * @return the wheel view
	 */
	private View getEmptyView(View convertView, int recource) {
		View view;
		// A passed convertView is reused whatever the resource id.
		if (convertView != null) {
			view = convertView;
		} else {
			view = getView(recource);
		}
		// -1 is TEXT_VIEW_ITEM_RESOURCE. Only default TextViews are styled here, so inflated
		// layouts keep their own look.
		if (recource == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
			TextView textView = (TextView) view;
			configureTextView(textView);
		}
		return view;
	}

	/**
	 * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
	 */
	protected void configureTextView(final TextView view) {
    	// Set up style
    	view.setTextColor(textColor);
    	// setLines(1) keeps every item one line tall.
    	view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
    }

	/**
	 * Loads a text view. 
	 *	If the resource Id is set for TEXT_VIEW_ITEM_RESOURCE to 
	 *		return a default view with interpolated text from TEXT_VIEW_ITEM_RESOURCE resource. 
	 *	If the resource Id was not set to return a text view stored by the resource ID.
	 *		If the convert view is passed, reuse it instead. 
	 *		Otherwise it returns new text view.
	 *	Single-character text is shown with a leading "0".
	 * @param text the text to add to view
	 * @param convertView the old view to reuse if possible
	 * @param recource the Text view resource Id
	 * @param textResource the text resource Id
	 * @return the text view
	 */
	private View loadTextView(final CharSequence text, View convertView, int recource, int textResource) {
	    View view;
        if (convertView != null) {
            view = convertView;
        } else {
		    // A null result (NO_RESOURCE) is returned as is, with no text set.
		    view = getView(recource);
        }
		if (view != null) {
			TextView textView = getTextView(view, textResource);

			if (textView != null) {
				if (text != null) {
				    // Single-character text gets a leading zero, e.g. "5" becomes "05". Null text
				    // leaves a reused view's old text in place.
				    if (text.length() == 1) {
				        StringBuilder sb = new StringBuilder();
				        sb.append("0").append(text);
						textView.setText(sb.toString());
				    } else {
                        textView.setText(text);
				    }
				}
				// Styling is reapplied on every call, including reused views.
				if (recource == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
		}
		return view;
	}

	/**
	 * Gets text view. 
	 * If the text resource Id is NO_RESOURCE, casts the view to TextView.
	 * Otherwise gets the TextView specified by the text resource Id.
	 * @param view the view to get text view
	 * @return the text view
	 */
    private TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // With NO_RESOURCE and a view that is not a TextView, the result is null and the view
            // is left untouched.
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
			} else if (textResource != NO_RESOURCE) {
				// A missing id gives null. An id that names a non-TextView throws
				// ClassCastException, which is rethrown below as IllegalStateException.
				text = (TextView) view.findViewById(textResource);
			}
        } catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e); //$NON-NLS-1$
        }

        return text;
    }

    /**
     * Gets a view from specified resource
     * @param recource the Layout Id to use
     * @return the view
     */
    private View getView(int recource) {
		switch (recource) {
			case TEXT_VIEW_ITEM_RESOURCE:
				return new TextView(context);
		
			case NO_RESOURCE:
				return null;
		
			default:
		        // With a null root, the layout_* attributes on the inflated root are not applied.
		        return inflater.inflate(recource, null, false);
        }
    }

	/**
     * Returns text for specified item
     * 
	 * @param index the item index
	 * @return the text of specified items
	 */
    protected abstract CharSequence getItemText(int index);
}
