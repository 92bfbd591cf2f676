/*
 * Resolves Html image sources as drawable resource ids, parsing the source string as a decimal
 * integer. A non-numeric source throws NumberFormatException. Bounds are set to the intrinsic size
 * so the image has a size to lay out.
 */
package com.jaltalin.microchat.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ConversationImageGetter implements Html.ImageGetter {

    ConversationImageGetter(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public Drawable getDrawable(String s)
    {
        Drawable drawable = activity.getResources().getDrawable(Integer.parseInt(s));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    final ConversationActivity activity;
}
