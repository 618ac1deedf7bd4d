/*
 * The Builder only records settings in its fields; create() applies them all to a new
 * CustomAlertDialog in one pass, and show() is create() followed by show(). A single-choice list
 * takes the place of a custom view when both are set. Buttons are kept in two slots, positive and
 * negative, that create() maps to the dialog's button ids in the same order.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog: title, message or custom view, a single-choice list and up to two buttons.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private boolean mCancelable = true;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;
        /**
         * Slot 0 is the positive button and slot 1 the negative one, matching the order of the ids
         * array in create().
         */
        private final CharSequence[] mButtonTexts = new CharSequence[2];
        private final OnClickListener[] mButtonListeners = new OnClickListener[2];
        private ListAdapter mChoiceAdapter;
        /**
         * -1 means no row is pre-checked; create() checks a row only for an index of 0 or more.
         */
        private int mCheckedItem = -1;
        private OnClickListener mChoiceListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            return setButton(1, text, listener);
        }

        /**
         * Calling this again for the same slot replaces both the text and the listener.
         */
        private Builder setButton(int index, CharSequence text, OnClickListener listener) {
            mButtonTexts[index] = text;
            mButtonListeners[index] = listener;
            return this;
        }

        /**
         * When an adapter is set, create() uses the list and ignores any view from setView.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, OnClickListener listener) {
            mChoiceAdapter = adapter;
            mCheckedItem = checkedItem;
            mChoiceListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
            if (mTitle != null) dialog.setTitle(mTitle);
            if (mMessage != null) dialog.setMessage(mMessage);
            if (mChoiceAdapter != null) {
                ListView list = new ListView(mContext);
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setAdapter(mChoiceAdapter);
                // The initial check is applied before the click listener is attached, so it does
                // not call mChoiceListener.
                if (mCheckedItem >= 0) list.setItemChecked(mCheckedItem, true);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row position is passed as which; for example, tapping the third row
                        // calls onClick(dialog, 2). This handler does not dismiss the dialog, so
                        // closing it is up to the listener.
                        if (mChoiceListener != null) mChoiceListener.onClick(dialog, position);
                    }
                });
                dialog.setView(list);
            } else if (mView != null) {
                dialog.setView(mView);
            }
            // A slot with null text is skipped, so a builder given only a positive button shows
            // one button.
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
            for (int i = 0; i < which.length; i++) {
                // A button with text but a null listener is still added; as with any AlertDialog
                // button, a click closes the dialog.
                if (mButtonTexts[i] != null) dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
            }
            // With false, the back key and taps outside the dialog no longer close it, and the
            // cancel listener is not reached through them.
            dialog.setCancelable(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            // The dismiss listener is set only when one was given, leaving the dialog's own
            // default otherwise.
            if (mOnDismissListener != null) dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }

        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            // The shown dialog is returned so the caller can dismiss it or read its state later.
            dialog.show();
            return dialog;
        }
    }
}
