/*
 * Opens the detail screen for a tapped side list row, passing that row's item id, and slides the
 * new screen in from the right.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.bean.SideBean;

class SideItemClickListener implements AdapterView.OnItemClickListener {
  final SideListFragment fragment;

  SideItemClickListener(SideListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.getActivity(), DetialActivity.class);
    // The position maps directly to the adapter item, so the list must have no header rows before
    // its items.
    intent.putExtra("id", ((SideBean) fragment.sideAdapter.getItem(position)).getId());
    fragment.startActivity(intent);
    fragment.getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
  }
}
