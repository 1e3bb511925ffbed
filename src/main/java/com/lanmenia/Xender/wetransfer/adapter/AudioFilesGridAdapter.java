/*
 * Binds audio or video entries to the same apkgriditem grid cells used for apps, showing a
 * thumbnail or fallback icon, the trimmed name and a selection toggle. Toggling adds or removes
 * the entry's file in BrowseTabActivity.selectedFile through Utils.addMYFile. Every bind resets
 * the toggle from that shared selection. The isAudio flag given at construction only chooses the
 * fallback icon, audio or video, for entries that have no bitmap.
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
import com.lanmenia.Xender.wetransfer.Utility;
import com.lanmenia.Xender.wetransfer.Utils;
import com.lanmenia.Xender.wetransfer.dto.Audio_DTO;
import com.lanmenia.Xender.wetransfer.util.selectAllInterface;

import java.io.File;
import java.util.ArrayList;

public class AudioFilesGridAdapter extends ArrayAdapter<Audio_DTO>{

	Context context;
	ArrayList<Audio_DTO> mediaList;
	FrameLayout.LayoutParams param;
	int resid;
	boolean isAudio = false;
    selectAllInterface allInterface;
	/**
	 * The context must be an Activity, because getView casts it to obtain a LayoutInflater.
	 * Thumbnails are fixed at 95 by 95 pixels and are stretched to fill that area with FIT_XY.
	 */
	public AudioFilesGridAdapter(Context context, ArrayList<Audio_DTO> mediaList, boolean isAudio, selectAllInterface allInterface) {
		super(context, R.layout.apkgriditem, mediaList);
		this.context = context;
        this.resid=R.layout.apkgriditem;
		this.mediaList = mediaList;
		this.param = new FrameLayout.LayoutParams(95,
				95, Gravity.CENTER);
		this.isAudio = isAudio;
        this.allInterface =allInterface;


	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final viewHolder holder;
		final View view;
		final File file = new File(mediaList.get(pos).getAudPath());
		if (convertView == null) {

			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			view = inflater.inflate(resid, parent, false);

			holder = new viewHolder();
			holder.name = (TextView) view.findViewById(R.id.tv1);
			Utils.setTypeface(context,holder.name);
			holder.img = (ImageView) view.findViewById(R.id.icon_img);
			holder.tgl = (ToggleButton) view.findViewById(R.id.tgl_btn);
			
			holder.name.setSingleLine(true);
			
			holder.img.setLayoutParams(param);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

			// Attached once per inflated cell and shared by every position that cell later shows;
			// the position comes from the tag set on each bind.
			holder.tgl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// the tag holds the current position, as the row may have been recycled
					Integer pos1 = (Integer) v.getTag();
					File clickedFile = new File(mediaList.get(pos1).getAudPath());

					// The file's existence is checked before both adding and removing. A file
					// deleted since the list was built is therefore neither added nor removed, and
					// a toast reports it instead.
					if(clickedFile.exists()){

						boolean ischecked=((ToggleButton) v).isChecked();
						if(ischecked){

							Utils.addMYFile(BrowseTabActivity.selectedFile,clickedFile,true);
						}else{
							Utils.addMYFile(BrowseTabActivity.selectedFile,clickedFile,false);
                            // Called without a null check, so allInterface must be non-null
                            // whenever a toggle can be unchecked.
                            allInterface.onSelectAllDisabled();
						}
					}else{
						Toast.makeText(AudioFilesGridAdapter.this.context, "File Doesn't Exist", Toast.LENGTH_SHORT).show();
					}



				}
			});

			view.setTag(holder);

		} else {
			view = convertView;
			holder = (viewHolder) convertView.getTag();
		}
		holder.tgl.setTag(Integer.valueOf(pos));

		Audio_DTO media = mediaList.get(pos);

		holder.name.setText("");
		Utility.logV(media.getName().trim());
		holder.name.setText(media.getName().trim());

		// A stored bitmap takes precedence; otherwise isAudio picks audioicon or videoicon, so a
		// video entry with no thumbnail shows videoicon.
		if (media.getBitmap() != null) {
			holder.img.setImageBitmap(media.getBitmap());
		} else {
			if (!this.isAudio) {
				holder.img.setImageResource(R.drawable.videoicon);
			} else {
				holder.img.setImageResource(R.drawable.audioicon);
				}
		}
		holder.tgl.setChecked(Utils.checkExist(file, BrowseTabActivity.selectedFile));
		return view;
	}

	public class viewHolder {
		TextView name;
		ImageView img;
		ToggleButton tgl;


	}



}
