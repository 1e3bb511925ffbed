/*
 * Binds a list of installed apps to grid cells of the apkgriditem layout, each showing the app's
 * icon, name and a toggle. The toggle adds or removes the app's file in the shared
 * BrowseTabActivity.selectedFile selection through Utils. Each bind resets the toggle from that
 * selection, so the grid reflects the shared state whenever it is redrawn. Unchecking also tells
 * the selectAllInterface listener, when one is given, that select-all no longer holds.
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
import com.lanmenia.Xender.wetransfer.dto.AllInstalledApp;
import com.lanmenia.Xender.wetransfer.util.selectAllInterface;

import java.io.File;
import java.util.ArrayList;

public class AppGridAdapter extends ArrayAdapter<AllInstalledApp>{

	Context context;
	int resid;
	ArrayList<AllInstalledApp> apklist;
	FrameLayout.LayoutParams param;
	selectAllInterface selectAllInterface;

	/**
	 * The context must be an Activity, because getView casts it to obtain a LayoutInflater. The
	 * icon size is fixed at 94 by 94 pixels, centred.
	 */
	public AppGridAdapter(Context context, ArrayList<AllInstalledApp> apklist, selectAllInterface selectinterface) {
		super(context, R.layout.apkgriditem, apklist);
		this.context = context;
		this.resid = R.layout.apkgriditem;
		this.apklist = apklist;
		param = new FrameLayout.LayoutParams(94, 94, Gravity.CENTER);
		selectAllInterface = selectinterface;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		final viewHolder holder;
		final View view;
		// Built on every bind, because the toggle's checked state is looked up by this file.
		final File file = new File(apklist.get(pos).getAppdirectory());
		if (convertView == null) {

			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			view = inflater.inflate(resid, parent, false);

			holder = new viewHolder();

			holder.name = (TextView) view.findViewById(R.id.tv1);
			Utils.setTypeface(context, holder.name);


			holder.img = (ImageView) view.findViewById(R.id.icon_img);
			holder.tgl = (ToggleButton) view.findViewById(R.id.tgl_btn);

			Utils.setTypeface(context, holder.name);
			holder.name.setGravity(Gravity.CENTER);

			holder.img.setLayoutParams(param);

			
			// The listener is attached only when a cell is first inflated and is then reused for
			// every later position, so it must read the position from the tag rather than capture
			// pos.
			holder.tgl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// the tag holds the current position, as the row may have been recycled
					Integer pos1 = (Integer) v.getTag();
					File clickedFile = new File(apklist.get(pos1).getAppdirectory());
					boolean ischecked=((ToggleButton) v).isChecked();

					if(ischecked){
						if(clickedFile.exists()){

							// The app's file is added under its display name with ".apk" appended,
							// so an app shown as "Notes" is added as "Notes.apk".
							Utils.addMYApk(BrowseTabActivity.selectedFile,apklist.get(pos1).getDisplayname()+".apk",clickedFile,true);
						}else{
							// A missing file is only reported by a toast; nothing is added to the
							// selection.
							Toast.makeText(AppGridAdapter.this.context, "File Doesn't Exist", Toast.LENGTH_SHORT).show();
						}

					}else{
						if(clickedFile.exists()){
							Utils.addMYFile(BrowseTabActivity.selectedFile,clickedFile,false);
							if (selectAllInterface != null) {
								selectAllInterface.onSelectAllDisabled();
							}
						}
					}



				}
			});

			view.setTag(holder);

		} else {
			view = convertView;
			holder = (viewHolder) convertView.getTag();
		}

		// Set on every bind, before any click can arrive, so the shared listener acts on the app
		// now shown in this cell.
		holder.tgl.setTag(Integer.valueOf(pos));
		
		
		AllInstalledApp apkinfo = apklist.get(pos);
		holder.name.setText(apkinfo.getDisplayname());
		holder.img.setImageDrawable(apkinfo.getIcon());
		holder.tgl.setChecked(Utils.checkExist(file, BrowseTabActivity.selectedFile));

		return view;
	}

	public class viewHolder {
		TextView name;
		ImageView img;
		ToggleButton tgl;

	}

}
