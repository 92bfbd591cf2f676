package com.jaltalin.microchat.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One phone row: its views, type and id. Row removal reads type.
 */
final class PhoneFieldHolder {

        final AddContactActivity activity;
    	PhoneFieldHolder(AddContactActivity cavAct)
    	{
    		activity = cavAct;
    	}
    	
        Integer type;
        EditText phoneEdit;
        TextView textView;
        ImageView imageView;
        Integer id;

        /**
         * Reads phoneEdit, so it must be set before this is logged or it throws.
         */
        public String toString() {
            return "PhoneLayoutBean{" +
                    "id=" + id +
                    ", phonenumber=" + phoneEdit.getEditableText().toString() +
                    ", type=" + type +
                    '}';
        }

    }
