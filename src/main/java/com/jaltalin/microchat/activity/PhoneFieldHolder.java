package com.jaltalin.microchat.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One phone row: its views, type and index. Row removal reads typeId.
 */
final class PhoneFieldHolder {

        final AddContactActivity activity;
    	PhoneFieldHolder(AddContactActivity cavAct)
    	{
    		activity = cavAct;
    	}
    	
        Integer typeId;
        EditText editText;
        TextView labelView;
        ImageView removeButton;
        Integer index;

        /**
         * Reads editText, so it must be set before this is logged or it throws.
         */
        public String toString() {
            return "PhoneLayoutBean{" +
                    "id=" + index +
                    ", phonenumber=" + editText.getEditableText().toString() +
                    ", type=" + typeId +
                    '}';
        }

    }
