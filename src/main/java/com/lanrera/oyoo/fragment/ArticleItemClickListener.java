/*
 * Opens the article detail screen when a row of the home fragment's image list is tapped, then
 * plays the fragment's page transition.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.activity.DetialActivity;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
  final MainHomeFragment fragment;

  ArticleItemClickListener(MainHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.getActivity(), DetialActivity.class);
    // The position indexes homeImages directly, so list rows must line up one-to-one with that
    // array.
    intent.putExtra("id", fragment.homeImages[position].getArticleId());
    fragment.startActivity(intent);
    fragment.playPageTransition();
  }
}
