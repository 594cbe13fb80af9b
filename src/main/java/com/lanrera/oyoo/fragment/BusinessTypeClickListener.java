/*
 * On click, opens the business type chooser in its "main" mode with request code 666. Because the
 * fragment starts it, the result comes back to the home fragment.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lanrera.oyoo.activity.BusinessTypeActivity;

class BusinessTypeClickListener implements View.OnClickListener {
  final MainHomeFragment fragment;

  BusinessTypeClickListener(MainHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Log.d("test", "choosePreference-----------------------------");
    Intent intent = new Intent(fragment.getActivity(), BusinessTypeActivity.class);
    intent.putExtra("type", "main");
    fragment.startActivityForResult(intent, 666);
  }
}
