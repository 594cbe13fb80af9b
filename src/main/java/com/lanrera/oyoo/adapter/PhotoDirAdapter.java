/*
 * Feeds a ListView of photo directories, where each row shows a cover image loaded from a local
 * file, the directory name, its picture count, and a mark on the one selected row. Rows are
 * recycled through a ViewHolder kept in the view's tag. setSelectedPosition moves the mark and
 * redraws every visible row through notifyDataSetChanged.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.PhotoDir;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片资源目录列表
 */
public class PhotoDirAdapter extends BaseAdapter {

    private List<PhotoDir> dirs;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first row carries the selected mark until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    public PhotoDirAdapter(List<PhotoDir> dirs, Context context) {
        this.dirs = dirs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public Object getItem(int position) {
        return getDir(position);
    }

    public PhotoDir getDir(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its child views are looked up once. A recycled row reuses
        // the holder stored in its tag, so findViewById is not repeated on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_photo_dir_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img); //封面图
            viewHolder.dirName = (TextView) convertView.findViewById(R.id.dirNameTv); //目录名
            viewHolder.picCount = (TextView) convertView.findViewById(R.id.picCountTv); //目录下的图片数量
            viewHolder.selectedMark = convertView.findViewById(R.id.selectedImg); //选中标记
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //填充数据
        PhotoDir photoDir = getDir(position);
        viewHolder.dirName.setText(photoDir.getDirName() + "");
        // Appending "" makes the argument a String, so setText shows the value as text rather
        // than, for an int, treating it as a string resource id.
        viewHolder.picCount.setText(photoDir.getPicCount() + "");
        ImageLoader.getInstance().displayImage(
                new StringBuffer("file://").append((photoDir.getFacePicPath())).toString(),
                viewHolder.image);

        // Both branches are needed because a recycled row keeps the visibility it was given for
        // its previous position.
        if (selectedPosition == position) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 根据被点击的文件夹，显示点击标记
     *
     * @param position 索引
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView image;
        TextView dirName;
        TextView picCount;
        View selectedMark;
    }
}
