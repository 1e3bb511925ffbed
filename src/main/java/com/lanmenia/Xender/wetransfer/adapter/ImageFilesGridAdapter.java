/*
 * Binds a list of ImagesDTO entries to grid cells, showing each bitmap with either its name or a
 * toggle for selecting the image file. getView inflates a cell only when no recycled view is
 * passed in, caches its child views in a viewHolder stored as the cell's tag, and then rebinds
 * text, bitmap and toggle state for the position. In selection mode the toggle reads its checked
 * state from the shared BrowseTabActivity.selectedFile collection through Utils.checkExist, and
 * clicks write to that collection through Utils.addMYFile.
 */
package com.lanmenia.Xender.wetransfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanmenia.Xender.wetransfer.BrowseTabActivity;
import com.lanmenia.Xender.wetransfer.R;
import com.lanmenia.Xender.wetransfer.Utils;
import com.lanmenia.Xender.wetransfer.dto.ImagesDTO;

import java.io.File;
import java.util.ArrayList;

public class ImageFilesGridAdapter extends ArrayAdapter<ImagesDTO> {

	/**
	 * Set on each getView call in selection mode to the file of the position being bound, and read
	 * at the end of that same call to set the cell's toggle.
	 */
	private File file;
	/**
	 * Set only in the constructor, so every cell uses the same mode: toggle shown with name
	 * hidden, or name shown with toggle hidden.
	 */
	boolean showCheckbox = false;
	Context context;
	int resid;
	ArrayList<ImagesDTO> imageList;
	FrameLayout.LayoutParams param;

	public ImageFilesGridAdapter(Context con, ArrayList<ImagesDTO> list,
			boolean showCheckBox) {
		super(con, R.layout.apkgriditem, list);
		context = con;
		resid = R.layout.apkgriditem;
		imageList = list;
		this.showCheckbox = showCheckBox;
		if (showCheckBox) {
			// LayoutParams sizes are in pixels, so images are 120x120 when the toggle is shown and
			// 60x60 otherwise.
			param = new FrameLayout.LayoutParams(120, 120, Gravity.CENTER);
		} else {
			param = new FrameLayout.LayoutParams(60, 60, Gravity.CENTER);
		}
	}

	@Override
	public View getView(int position, View cv, ViewGroup vp) {
		viewHolder mholder = new viewHolder();
		if (showCheckbox) {
			file = new File(imageList.get(position).getImgPath());
		}
		// Visibility, sizing and the click listener are set up only for freshly inflated cells. A
		// recycled cell keeps that setup, which holds because showCheckbox does not change after
		// construction.
		if (cv == null) {
			// The context must be an Activity; any other Context makes this cast throw
			// ClassCastException.
			LayoutInflater mInflater = ((Activity) context)
					.getLayoutInflater();
			cv = mInflater.inflate(resid, vp, false);
			mholder.name = (TextView) cv.findViewById(R.id.tv1);
			Utils.setTypeface(context, mholder.name);
			mholder.img = (ImageView) cv.findViewById(R.id.icon_img);
			mholder.tgl = (ToggleButton) cv.findViewById(R.id.tgl_btn);
			if (!showCheckbox) {
				mholder.tgl.setVisibility(View.GONE);
				mholder.name.setSingleLine(true);
				mholder.name.setEms(8);
				mholder.name.setVisibility(View.VISIBLE);
				Utils.setTypeface(context, mholder.name);
			} else {
				mholder.tgl.setVisibility(View.VISIBLE);
				mholder.name.setSingleLine(true);
				mholder.name.setEms(8);
				mholder.name.setVisibility(View.GONE);
			}

			mholder.img.setLayoutParams(param);

			mholder.img.setScaleType(ImageView.ScaleType.FIT_XY);

			// One listener is attached per inflated cell and stays with it through recycling, so
			// it reads the position from the button's tag instead of capturing it.
			mholder.tgl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// the file belonging to the clicked item, not the last one drawn
					File clickedFile = new File(imageList.get(pos).getImgPath());
					boolean checked = ((ToggleButton) v).isChecked();
					// Checking the toggle adds the file and unchecking removes it. Checking a file
					// that no longer exists only shows a toast and leaves the selection unchanged.
					if (checked) {
						if (clickedFile.exists()) {
							Utils.addMYFile(BrowseTabActivity.selectedFile, clickedFile, true);
						} else {
							Toast.makeText(context,
									"File Doesn't Exist",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (clickedFile.exists()) {
							Utils.addMYFile(BrowseTabActivity.selectedFile, clickedFile, false);
						}
					}

				}
			});

			cv.setTag(mholder);
		} else {
			mholder = (viewHolder) cv.getTag();
		}

		// Re-tagged on every bind so that a recycled cell's listener acts on the item it now
		// shows.
		mholder.tgl.setTag(position);
		ImagesDTO image = imageList.get(position);
		mholder.name.setText(image.getName());
		mholder.img.setImageBitmap(image.getBitmap());
		if (showCheckbox) {
			// Resets the toggle from the shared selection so a recycled cell does not show the
			// previous item's state. setChecked does not fire the OnClickListener, so this does
			// not change the selection.
			mholder.tgl.setChecked(Utils.checkExist(file, BrowseTabActivity.selectedFile));
		}
		return cv;
	}

	public class viewHolder {
		ImageView img;
		TextView name;
		ToggleButton tgl;
	}

}
