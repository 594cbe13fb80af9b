/*
 * Handles a tap in the city list. The chosen city is marked in the adapter and saved under the
 * preference key "city". It is then returned to the caller as extra "currcity" with result code 6
 * before the screen closes.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.utils.PreferenceHelper;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {

   private final CitySelectActivity activity;

   CitySelectItemClickListener(CitySelectActivity activity){
      this.activity = activity;
   }


   @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // position indexes activity.cities directly, so the adapter must list cities in the same
      // order.
      activity.adapter.setSelected(activity.cities.get(position));
      Intent intent = new Intent();
      PreferenceHelper.getInstance(activity.getApplicationContext()).putString("city", activity.cities.get(position));
      intent.putExtra("currcity", activity.cities.get(position));
      // setResult has to run before finish, or the caller does not receive the intent.
      activity.setResult(6, intent);
      activity.finish();
      activity.overrideLeftTransition();
   }
}
