/*
 * Removes one phone row when its delete image is clicked: the row leaves its parent layout, its
 * holder leaves existingPhones, its type is marked -1 in typeIdSusedMap and removeStoredPhone is
 * called with that type.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.TreeMap;

final class PhoneRowRemoveClickListener implements View.OnClickListener {
        final AddContactActivity activity;
    	PhoneRowRemoveClickListener(AddContactActivity cavAct, ImageView deleteImage, HashMap existingPhones,
                int rowId, TreeMap typeIdSusedMap) {
    		
        	deleteImageView = deleteImage;
            this.existingPhones = existingPhones;
            this.rowId = rowId;
            this.typeIdSusedMap = typeIdSusedMap;
            activity = cavAct;
		}
        private final TreeMap typeIdSusedMap;
        private final int rowId;
		private final ImageView deleteImageView;
    	private final HashMap existingPhones;
		public void onClick(View view) {
            // The image's parent is the row, and that row's parent must be a LinearLayout;
            // otherwise the click does nothing and no map changes.
            ViewParent viewParent = deleteImageView.getParent().getParent();
            if (!(viewParent instanceof LinearLayout)) {
                return;
            }

            LinearLayout parent = (LinearLayout) viewParent;
            parent.removeView((View) deleteImageView.getParent());
            // rowId is boxed to Integer, so keys must be Integer. A missing key gives a null
            // holder, and holder.typeId then throws.
            PhoneFieldHolder holder = (PhoneFieldHolder) existingPhones.get(rowId);
            // The holder is read before this removal, since afterwards the key would be gone.
            existingPhones.remove(rowId);
            typeIdSusedMap.put(holder.typeId, -1);
            // A stored number of this type is deleted on save.
            activity.removeStoredPhone(holder.typeId);
            
            Log.d("AddContactActivity", "remove.bean:" + holder);
            
        }
		
		
	}
