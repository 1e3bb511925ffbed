/*
 * Lists contacts in contactlistrow rows, each showing a name, one phone number or e-mail address,
 * a photo and a selection toggle. Toggling adds or removes the ContactBookDTO object itself in the
 * shared BrowseTabActivity.selectedContacts collection through Utils.addMYFile. Each bind resets
 * the toggle from that collection with Utils.checkExist. Unchecking also notifies the select-all
 * listener when one was given.
 */
package com.lanmenia.Xender.wetransfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanmenia.Xender.wetransfer.BrowseTabActivity;
import com.lanmenia.Xender.wetransfer.R;
import com.lanmenia.Xender.wetransfer.Utils;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.util.selectAllInterface;

import java.util.List;

public class ConatactsListAdapter extends BaseAdapter{

	Context mCtx;

	
	List<ContactBookDTO> contactList;
	
	/**
	 * A single holder field reused across getView calls, so it holds only the holder of the row
	 * being bound at the moment. Click handling therefore reads positions from the toggle's tag,
	 * not from this field.
	 */
	ViewHolder viewHolder = null;

    selectAllInterface selectinterface;

	public ConatactsListAdapter(Context context,List<ContactBookDTO> listcontact, selectAllInterface interface1) {

		mCtx = context;
		contactList=listcontact;
        selectinterface = interface1;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so code using this adapter must read
	 * contacts from contactList directly.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.contactlistrow, null);

			viewHolder = new ViewHolder();

			viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textView_name);
            viewHolder.textview_num = (TextView) convertView.findViewById(R.id.textView_number);

			Utils.setTypeface(mCtx, viewHolder.textview_name);
            Utils.setTypeface(mCtx, viewHolder.textview_num);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.imageview_contact);
			
			viewHolder.cb =  (ToggleButton) convertView.findViewById(R.id.check_contact);
			
			Utils.setTypeface(mCtx, viewHolder.textview_name);
            Utils.setTypeface(mCtx, viewHolder.textview_num);

			// Attached once per inflated row; the position comes from the tag set on each bind, so
			// the contact acted on is the one currently shown in that row.
			viewHolder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer pos1 = (Integer) v.getTag();
					boolean ischecked=((ToggleButton) v).isChecked();
					if(ischecked){

						Utils.addMYFile(BrowseTabActivity.selectedContacts,contactList.get(pos1),true);

					}else{
						Utils.addMYFile(BrowseTabActivity.selectedContacts,contactList.get(pos1),false);
                        if (selectinterface != null) {
                            selectinterface.onSelectAllDisabled();
                        }
					}
				}
			});
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		viewHolder.cb.setTag(Integer.valueOf(position));

		viewHolder.textview_name.setText(contactList.get(position).getDISPLAY_NAME());
        // a recycled row may have had the number hidden
        viewHolder.textview_num.setVisibility(View.VISIBLE);
        // The secondary line shows the first phone number. When there is none it falls back to the
        // first e-mail address, and when neither exists the line is hidden.
        if (contactList.get(position).allPhoneNumbers.size() > 0 && contactList.get(position).allPhoneNumbers != null) {
            viewHolder.textview_num.setText(contactList.get(position).allPhoneNumbers.get(0).getName());

        }
        else if (contactList.get(position).allEmailAddress.size() > 0 && contactList.get(position).allEmailAddress != null){
            viewHolder.textview_num.setText(contactList.get(position).allEmailAddress.get(0).getName());
        }else {
            viewHolder.textview_num.setVisibility(View.GONE);
        }

		// From API 11 the photo is loaded from the contact's photo URI; on older releases the
		// stored bitmap is used, and only when it is non-null.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Uri uri = Uri.parse( contactList.get(position).getPhoto_uri() );
			viewHolder.img.setImageURI(uri);
		
		} else {
			Bitmap bitmap = contactList.get(position).getPhotoBitmap();
			if(bitmap != null) {
				viewHolder.img.setImageBitmap(bitmap);
			}
		}

		// Membership is checked against the contact object rather than a file, so the toggle shows
		// whether this ContactBookDTO is already in selectedContacts.
		viewHolder.cb.setChecked(Utils.checkExist(BrowseTabActivity.selectedContacts, contactList.get(position)));

		return convertView;
	}
	
	class ViewHolder {
		TextView textview_name;
        TextView textview_num;

		ImageView img;
        	
		ToggleButton cb;
		
	}

}
