/*
 * Binds a three-column grid of local pictures, each with a check box, and records which picture
 * paths the user has ticked. The constructor sizes every cell from the screen width. bindView
 * restores a cell's check state and then attaches a listener bound to that cell's item. The
 * listener keeps the item's flag and selectedPaths in step, and getSelectedPaths hands out that
 * same list.
 */
package com.lanrera.oyoo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.selection.CheckableItem;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class PhotoSelectorAdapter extends BaseListAdapter<CheckableItem> {

	private ImageSize imageSize; //缩略图尺寸
	private RelativeLayout.LayoutParams itemLayoutParams; //布局参数
	private boolean showCheckBox = false; //是否显示多选框
	ArrayList<String> selectedPaths; //选中图片的文件路径集合

	public PhotoSelectorAdapter(Context context, List<CheckableItem> data,
								int layoutId, boolean showCheckBox) {
		// The context must be an Activity, because the screen width lookup below casts it and
		// throws ClassCastException otherwise.
		super(context, data, layoutId);
		this.showCheckBox = showCheckBox; //是否显示多选框
		selectedPaths = new ArrayList<String>();
		//获取屏幕宽度
		int screenWidth = ScreenUtils.getScreenWidth((Activity) context);
		int space = ScreenUtils.dpToPx(context, 2); //item之间的间隙
		imageSize = new ImageSize(150, 150); //缩略图固定大小
		// Two gaps are taken from the screen width and the rest is split three ways; with a 1080
		// px screen and a 6 px gap, each cell is (1080 - 12) / 3 = 356 px square.
		itemLayoutParams = new RelativeLayout.LayoutParams((screenWidth - space * 2) / 3,
				(screenWidth - space * 2) / 3); //三列
	}

	@Override
	public void bindView(CommonViewHolder viewHolder, CheckableItem item) {
		CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.photoSelector_item_cb);
		ImageView imageView = (ImageView) viewHolder.getSizedView(R.id.photoSelector_item_pic, itemLayoutParams);
		if (showCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(new StringBuffer("file://").append(item.getPath()).toString(),
				imageView, imageSize);
		// A recycled cell still holds the listener of its previous item.
		checkBox.setOnCheckedChangeListener(null);
		// The check state is restored while no listener is attached, so rebinding a cell never
		// adds to or removes from selectedPaths.
		if (item.isChecked()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		checkBox.setOnCheckedChangeListener(new CheckChangeListener(item));
	}

	/**
	 * 选项点击监听
	 */
	private class CheckChangeListener implements OnCheckedChangeListener {

		private CheckableItem item;

		public CheckChangeListener(CheckableItem item) {
			this.item = item;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// The item's flag is updated first because bindView reads isChecked to restore the box
			// when this cell is recycled and rebound.
			item.setChecked(isChecked); //更新选中状态
			if (isChecked) {
				selectedPaths.add(item.getPath()); //加入选中图片的文件路径
			} else if (selectedPaths.contains(item.getPath())) {
				//集合中存在
				selectedPaths.remove(item.getPath()); //从选中集合中删除当前选中项的路径
			}
		}
	}

	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

}
