/*
 * Lets the user pick images from the device, grouped by folder, and returns the chosen paths.
 * initData seeds the folder data and starts an AlbumLoadThread. initViews reads currentDirName and
 * dirImagesMap, so both must be filled before it runs. A popup lists the folders with counts and
 * cover images; picking one swaps the grid's list through selectDir. The title button returns the
 * adapter's selected paths with result code 6 under "list".
 */
package com.lanrera.oyoo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.PhotoDirAdapter;
import com.lanrera.oyoo.adapter.PhotoSelectorAdapter;
import com.lanrera.oyoo.bean.PhotoDir;
import com.lanrera.oyoo.selection.CheckableItem;
import com.lanrera.oyoo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MyAlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView imageGrid;
	private ListView dirListView;
	List<String> dirNames;
	private TextView rightButton;
	private TextView dirNameText;
	private View chooseDirView, dirPopupView;
	PhotoSelectorAdapter imageAdapter;
	private PhotoDirAdapter dirAdapter;
	String currentDirName;
	/**
	 * True unless the "isMoreSelect" extra equals "1". It is passed to PhotoSelectorAdapter.
	 */
	boolean multiSelect;
	private List<String> imagePaths;
	PopupWindow dirPopup;
	private int screenHeight, popupHeight;
	private Context context;
	List<CheckableItem> currentImages;
	/**
	 * Maps a folder name, including "所有图片", to its images. selectDir and the popup read it.
	 */
	HashMap<String, List<CheckableItem>> dirImagesMap;

	/**
	 * The handler is built on the thread that creates the activity, with AlbumTitleCallback
	 * handling its messages.
	 */
	Handler handler = new Handler(new AlbumTitleCallback(this));
	
	Window window;
	WindowManager.LayoutParams windowParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector);
		initTitle("选择图片");
		initData();
	}

	private void initData() {
		dirImagesMap = new HashMap<String, List<CheckableItem>>();
		dirNames = new ArrayList<String>();
		imagePaths = new ArrayList<String>();
		// This name is the key showDirPopup looks up and lists first.
		dirNames.add("所有图片");
		new AlbumLoadThread(this).start();
	}

	final void initViews() {
		context = this;
		String isMoreSelect = getIntent().getStringExtra("isMoreSelect");
		if (isMoreSelect != null && isMoreSelect.equals("1")) {
			multiSelect = false;
		} else {
			multiSelect = true;
		}
		rightButton = (TextView) findViewById(R.id.title_base_right);
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
		imageGrid = (GridView) findViewById(R.id.photoSelector_gridView);
		dirNameText = (TextView) findViewById(R.id.photoSelector_dirNameTv);
		chooseDirView = findViewById(R.id.photoSelector_chooseDirView);
		chooseDirView.setOnClickListener(this);
		// selectDir returns null for a name not in dirImagesMap, and that null goes to the adapter
		// unchanged.
		currentImages = selectDir(this.currentDirName);
		imageAdapter = new PhotoSelectorAdapter(context, currentImages, R.layout.item_photoselector, multiSelect);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	/**
	 * The paths are sent back under "list" with result code 6 before the activity finishes.
	 */
	void returnSelectedImages(ArrayList<String> paths) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list", paths);
		setResult(6, intent);
		finish();
		overrideLeftTransition();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoSelector_chooseDirView:
			showDirPopup();
			break;
		case R.id.title_base_right:
			// The adapter exists only after initViews has run. A click before that returns
			// nothing.
			if (imageAdapter != null) {
				this.returnSelectedImages(this.imageAdapter.getSelectedPaths());
			}
		}
		super.onClick(v);
	}

	private void showDirPopup() {
		// The popup and its folder list are built once, on first use
		if (dirPopup == null) {
			screenHeight = ScreenUtils.getScreenHeight(this);
			// The popup takes two thirds of the screen height; for a 1920 px screen that is 1280
			// px.
			popupHeight = screenHeight * 2 / 3;
			dirPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, popupHeight);
			dirPopupView = LayoutInflater.from(this).inflate(R.layout.v_choose_dir_pop, null);
			dirPopup.setContentView(dirPopupView);
			dirPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			dirPopup.setOnDismissListener(new AlbumDismissListener(this));
			window = this.getWindow();
			// The window and its attributes are captured once here and reused each time the popup
			// is shown.
			windowParams = window.getAttributes();

			dirListView = (ListView) dirPopupView.findViewById(R.id.listView);
			List<PhotoDir> list = new ArrayList<PhotoDir>();
			Set<String> keySet = dirImagesMap.keySet();
			PhotoDir allDir = new PhotoDir();
			allDir.setDirName("所有图片");
			// This needs a "所有图片" key. With no images it gets no cover picture; each folder
			// below holds at least one image.
			allDir.setPicCount(dirImagesMap.get("所有图片").size());
			if (!dirImagesMap.get("所有图片").isEmpty()) {
				allDir.setFacePicPath(dirImagesMap.get("所有图片").get(0).getPath());
			}
			list.add(allDir);
			// The other folders follow HashMap iteration order, so they can appear in any order
			// after the first entry.
			for (String key : keySet) {
				if (!key.equals("所有图片")) {
					PhotoDir dir = new PhotoDir();
					dir.setDirName(key);
					dir.setPicCount(dirImagesMap.get(key).size());
					dir.setFacePicPath(dirImagesMap.get(key).get(0).getPath());
					list.add(dir);
				}
			}
			dirAdapter = new PhotoDirAdapter(list,this);
			dirListView.setAdapter(dirAdapter);
			dirListView.setOnItemClickListener(this);
			// currentDirName must be non-null here. The matching row is highlighted; if none
			// matches, no row is selected.
			for (int i = 0; i < list.size(); i++) {
				if (currentDirName.equals(list.get(i).getDirName())) {
					dirAdapter.setSelectedPosition(i);
					break;
				}
			}
		}

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_top_in);
		dirPopupView.setAnimation(animation);
		// The negative offset lifts the popup so its bottom edge meets the top of chooseDirView.
		// Example: with a 1280 px popup and a 120 px anchor, y is -1400.
		dirPopup.showAsDropDown(chooseDirView, 0, -popupHeight - chooseDirView.getHeight());
		// Dim the activity behind the popup
		windowParams.alpha = 0.5f;
		window.setAttributes(windowParams);
	}

	/**
	 * Besides the lookup, this also updates the folder label, so the label changes even when the
	 * name has no images.
	 */
	private List<CheckableItem> selectDir(String dirName) {
		dirNameText.setText(dirName);
		return dirImagesMap.get(dirName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid taps go to AlbumItemClickListener, so only folder-list clicks reach here. The new
		// list is kept in currentImages, and what follows is left to AlbumAnimationListener.
		if (parent == dirListView) {
			dirAdapter.setSelectedPosition(position);
			currentImages = selectDir(dirAdapter.getDir(position).getDirName());
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_botton_out);
			dirPopupView.setAnimation(animation);
			animation.setAnimationListener(new AlbumAnimationListener(this));
		} 
	}
}
