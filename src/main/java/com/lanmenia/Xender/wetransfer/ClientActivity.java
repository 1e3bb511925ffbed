/*
 * Runs the sending side of a hotspot transfer: it scans for wifi networks, lists only those whose
 * SSID decrypts to an alphanumeric name, joins the one the user taps, and streams the selected
 * contacts and files to that network's gateway. Control passes from WifiStateChangedReceiver
 * (which turns wifi on and starts a scan) to WifiReceiver (which fills the grid), then to a tap
 * that runs Connecting. When Connecting completes, it starts tasktocheck, which polls until the
 * chosen SSID is joined. tasktocheck then starts a worker thread running connectiontoclient2,
 * which writes everything over one socket and posts each UI change through the progress handler.
 * The items to send come from static lists on BrowseTabActivity, which are cleared only after a
 * successful send.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;
import com.lanmenia.Xender.wetransfer.adapter.ImageFilesGridAdapter;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.ImagesDTO;
import com.lanmenia.Xender.wetransfer.dto.SelectedFileDTO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;

public class ClientActivity extends Activity {

	boolean cancleThread = true;
	Bitmap wifiIcon;
	WifiManager wifiManager;
	List<WifiConfiguration> configuredNetworks;
	/**
	 * Latest scan results; WifiReceiver stores indexes into this list in wifilistPosArray, and
	 * Connecting is given one of them.
	 */
	List<ScanResult> wifiList;
	/**
	 * Progress rows in the order they were added: one per contact first, then one per file, so
	 * file i is at index i plus the contact count.
	 */
	ArrayList<ViewGroup> rows;
	Socket socket;
	private TextView locationtext;
	private ImageView center,top,top1,top2;
	private Timer countTimer;
	private boolean run = false;

	WifiReceiver receiverWifi;
	ArrayList<ImagesDTO> wificustomlist = new ArrayList<ImagesDTO>();
	ImageFilesGridAdapter hotspotAdapter;
	/**
	 * Holds, for each grid position, the wifiList index of that entry; WifiReceiver clears and
	 * refills it together with wificustomlist so both stay the same length.
	 */
	private ArrayList<Integer> wifilistPosArray = new ArrayList<Integer>();
	LinearLayout progresslayout;
	/**
	 * Hotspot picked by the most recent Connecting; tasktocheck compares the joined SSID against
	 * it.
	 */
	ScanResult scanresult;
	private List<ContactBookDTO> selectedContacts;
	ProgressDialog pd;
	/**
	 * Only ever set to true, so each activity instance can pick only one hotspot.
	 */
	private boolean isItemSelected = false;
	private FrameLayout wifiFrame,progressFrame;
	TextView titletext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bsender);
		wifiFrame=(FrameLayout) findViewById(R.id.frame_layout1);
		progressFrame=(FrameLayout) findViewById(R.id.frame_layout2);
		locationtext=(TextView) findViewById(R.id.textlocation);
		SpannableString spanString = new SpannableString(
				"Enable Location Manager");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		locationtext.setText(spanString);
		
		wifiFrame.setVisibility(View.VISIBLE);
		progressFrame.setVisibility(View.GONE);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);

		// Turning wifi off makes the state receiver registered in onResume see it go off, switch
		// it back on, and start a scan once it reports enabled.
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

		TextView hotName = (TextView) findViewById(R.id.hotname);
		titletext = (TextView) findViewById(R.id.header_text);
		titletext.setText("Searching ...");
		hotName.setVisibility(View.GONE);
		Utils.setTypeface(this, hotName);
		Utils.setTypeface(this, titletext);
		progresslayout = (LinearLayout) findViewById(R.id.progresslayout);

		rows = new ArrayList<ViewGroup>();
		GridView hotspotGrid = (GridView) findViewById(R.id.listView_1);
		wifiIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.wifiimage);
		center=(ImageView) findViewById(R.id.centre_wifi);
		top=(ImageView) findViewById(R.id.top_wifi);
		top1=(ImageView) findViewById(R.id.top_wifi_1);
		top2=(ImageView) findViewById(R.id.top_wifi_2);
		top.setVisibility(View.GONE);
		top1.setVisibility(View.GONE);
		top2.setVisibility(View.GONE);
		final Animation anim_1 = new AlphaAnimation(0.0f, 1.0f);
		anim_1.setDuration(500);
		anim_1.setFillAfter(true);
		final Animation anim_2 = new AlphaAnimation(1.0f, 0.0f);
		anim_2.setDuration(500);
		anim_2.setFillAfter(true);
		final Animation anim1_1 = new AlphaAnimation(0.0f, 1.0f);
		anim1_1.setDuration(500);
		anim1_1.setFillAfter(true);
		final Animation anim1_2 = new AlphaAnimation(1.0f, 0.0f);
		anim1_2.setDuration(500);
		anim1_2.setFillAfter(true);
		final Animation anim2_1 = new AlphaAnimation(0.0f, 1.0f);
		anim2_1.setDuration(500);
		anim2_1.setFillAfter(true);
		final Animation anim2_2 = new AlphaAnimation(1.0f, 0.0f);
		anim2_2.setDuration(500);
		anim2_2.setFillAfter(true);
		// The three wifi arcs fade in and out one after another in a loop
		anim_1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When an arc finishes fading in, it starts fading out while the next arc becomes
				// visible and fades in; the end of anim2_1 restarts anim_1, which closes the loop.
				// fillAfter holds each arc at its final alpha between turns.
				top.startAnimation(anim_2);
				if(top1.getVisibility()==View.GONE){
					top1.setVisibility(View.VISIBLE);
			  }
				top1.startAnimation(anim1_1);
			}
		});
		
		anim1_1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				top1.startAnimation(anim1_2);
				if(top2.getVisibility()==View.GONE){
					top2.setVisibility(View.VISIBLE);
			  }
				top2.startAnimation(anim2_1);
			}
		});
		
		anim2_1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				top2.startAnimation(anim2_2);
				top.startAnimation(anim_1);
			}
		});
		
		if(top.getVisibility()==View.GONE){
			top.setVisibility(View.VISIBLE);
	    }
		top.startAnimation(anim_1);
		run=true;
		hotspotAdapter = new ImageFilesGridAdapter(ClientActivity.this,
				wificustomlist, false);
		hotspotGrid.setAdapter(hotspotAdapter);
		hotspotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores later taps so that a second Connecting cannot start while the first one
				// is joining.
				if (!isItemSelected) {
					// The grid shows only filtered hotspots, so the position is mapped back to a
					// scan index: with scans [A, B filtered out, C], wifilistPosArray is [0, 2]
					// and tapping position 1 connects to index 2.
					new Connecting(wifilistPosArray.get(position), false)
							.execute();
					isItemSelected = true;
				}
			}

		});
	
		// Contacts are loaded only when some were chosen on the browse screen.
		if(BrowseTabActivity.selectedContacts.size()>0){
			createContactList();
		}
		
		locationtext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	// The settings intent is started only if some activity can handle it; otherwise a toast tells
	// the user where to go.
	if (intent.resolveActivity(getPackageManager()) != null) {
	    startActivity(intent);
	}
	else{
		Log.d("ContentValues", "No Intent available to handle action");
		Toast.makeText(ClientActivity.this, "Open Device Settings and tap on Location option and enable location services", Toast.LENGTH_LONG).show();
	}
			}
		});
		
		// Reset here so the delayed check below sees 0 unless tasktocheck joins a hotspot first.
		hotspotJoined=0;
		// If no hotspot has been joined after a while, ask the user to enable location
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(hotspotJoined==0){
					locationtext.setVisibility(View.VISIBLE);
					Toast.makeText(ClientActivity.this, "Please turn on your location manager to find wifi", Toast.LENGTH_LONG).show();
				}
			}
		}, 35000);
	}
	
	private void createContactList(){
		
		// The dialog stays up while a worker thread loads contacts; stopdialog dismisses it on the
		// main thread afterwards.
		pd = ProgressDialog.show(ClientActivity.this, "Wait for while","");
		
		final Utils util = new Utils();
		new Thread(new Runnable() {
			@Override
			public void run() {
				selectedContacts = new ArrayList<ContactBookDTO>();
				selectedContacts = util.fetchAllContacts_2(selectedContacts,
						ClientActivity.this);
				
				stopdialog.sendEmptyMessage(0);
			}

		}).start();
	}
	
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there; any
	 * message dismisses pd if it was shown.
	 */
	Handler stopdialog=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
		
			if(pd!=null){
				pd.dismiss();
			}
		};
	};

	@Override
	protected void onPause() {
		run=false;
		BannerAdManager.getAdInstance(ClientActivity.this).isBackground(true);
		BannerAdManager.getAdInstance(ClientActivity.this).showAds(false);
		// Matches the registration in onResume, so the receiver is only active while the activity
		// is in the foreground.
		unregisterReceiver(WifiStateChangedReceiver);
		super.onPause();

	}

	@Override
	protected void onResume() {
		run=true;
		BannerAdManager.getAdInstance(ClientActivity.this).isBackground(false);
		BannerAdManager.getAdInstance(ClientActivity.this).showAds(true);
		BannerAdManager.getAdInstance(ClientActivity.this).showBannerAdsNow();
		// WIFI_STATE_CHANGED_ACTION is sticky, so registering immediately delivers the current
		// state; that either turns wifi back on or starts a scan.
		registerReceiver(WifiStateChangedReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		super.onResume();
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The catch covers the case where receiverWifi was never registered because wifi never
			// reported enabled.
			unregisterReceiver(receiverWifi);
		} catch (Exception e) {
		}
	}

	class WifiReceiver extends BroadcastReceiver {
		// Called when new wifi scan results are available
		public void onReceive(Context c, Intent intent) {
				// Both lists are rebuilt from scratch on every scan, so the grid always reflects
				// the latest results.
				wifiList = wifiManager.getScanResults();
				configuredNetworks = wifiManager.getConfiguredNetworks();

				wifilistPosArray.clear();
				wificustomlist.clear();
				for (int i = 0; i < wifiList.size(); i++) {
					String ssidName=null;
					try {
						if(wifiList.get(i).SSID!=null){
						// If decrypting fails, ssidName stays null and this network is left out of
						// the grid.
						ssidName=Utils.decrypt(wifiList.get(i).SSID);
						}
					} catch (Exception e) {
						Utility.logV("Exception is in WifiReciever:"+e.getLocalizedMessage());
						e.printStackTrace();
					}
					// Only hotspots whose SSID decrypts to an alphanumeric name are listed
					if (ssidName!= null && Utils.isAlphaNumeric(ssidName)) {
						ImagesDTO dto = new ImagesDTO();
						dto.setName(ssidName);
						dto.setBitmap(wifiIcon);
						wifilistPosArray.add(i);
						wificustomlist.add(dto);
					}
				}
				// The adapter was given wificustomlist itself, so notifying it is enough to redraw
				// the grid.
				hotspotAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * With sending false, it joins the chosen hotspot off the main thread and then schedules
	 * tasktocheck; with sending true, it runs connectiontoclient instead.
	 */
	public class Connecting extends AsyncTask<Void, Void, Void> {
		boolean sending=false;
		private final ScanResult scanresult;
		int id;
		public Connecting(int id,boolean sending) {
			this.id = id;
			// wifiList is read here, on the thread that creates the task, before a later scan can
			// replace it; copying the result into the activity field lets tasktocheck use it.
			this.scanresult = wifiList.get(id);
			ClientActivity.this.scanresult=scanresult;
			this.sending=sending;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String capabilities = Utility.fetchScanResultSecurity(scanresult);
			if(!sending){
			List<WifiConfiguration> connectionList = wifiManager
					.getConfiguredNetworks();
			boolean isSaved = false;
			// Saved configurations store the SSID inside double quotes, so the scan SSID is
			// wrapped the same way before comparing.
			for (WifiConfiguration conf : connectionList) {
				if (conf.SSID != null
						&& conf.SSID.equals("\"" + scanresult.SSID
								+ "\"")) {
					wifiManager.disconnect();
					// Passing true to enableNetwork disables the other saved networks, so the
					// device attaches to this hotspot.
					wifiManager.enableNetwork(conf.networkId, true);
					wifiManager.reconnect();
					isSaved = true;
					break;
				}
			}
			if (!isSaved) {
				// If the hotspot is not saved, Utility builds a configuration from its SSID, BSSID
				// and security string.
				Utility.connectivityToNetwork(scanresult.SSID,
						scanresult.BSSID, "pass", capabilities,
						wifiManager);
			}}
			else {
				 connectiontoclient();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(sending){
				List<WifiConfiguration> connectionList = wifiManager
						.getConfiguredNetworks();
				for (WifiConfiguration conf : connectionList) {
					if (conf.SSID != null
							&& conf.SSID.equals("\"" + scanresult.SSID
									+ "\"")) {
						break;
					}
				}
			}
		else	{
			try{
				// First check after 3.5 s; after that, tasktocheck re-posts itself every 500 ms
				// until the hotspot is joined.
				handle.postDelayed(tasktocheck, 3500);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	}

	/**
	 * Writes the file count, then for each file its length, its name and its bytes. Only
	 * Connecting with sending true calls this method.
	 */
	public void connectiontoclient() {

		try {

			socket = new Socket("192.168.43.1", 6789);
			try {
				OutputStream outputStream = socket.getOutputStream();
				BufferedOutputStream out = new BufferedOutputStream(
						outputStream);
				DataOutputStream dos = new DataOutputStream(out);

				dos.writeInt(BrowseTabActivity.selectedFile.size());
				handle.sendEmptyMessage(1);
				int w = 0;

				for (SelectedFileDTO dto : BrowseTabActivity.selectedFile) {
					w++;
					final int num = w;
					progress.post(new Runnable() {

						@Override
						public void run() {
							barProgressDialog.show();
							barProgressDialog
									.setMessage("Sending Files "
											+ num
											+ "/"
											+ BrowseTabActivity.selectedFile
													.size());
						}
					});

					final long length = dto.getFile().length();
					// Here the length is written before the name, and each file's header comes
					// right before its bytes, unlike the layout used by connectiontoclient2.
					dos.writeLong(length);

					dos.writeUTF(dto.getFilename());
					FileInputStream fileInputStream = new FileInputStream(
							dto.getFile());
					BufferedInputStream bufferInputStream = new BufferedInputStream(
							fileInputStream);
					byte[] buffer = new byte[4096];
					bytesSent = 0;
					int read;
					// Each read is capped at the bytes still due, so at most length bytes are
					// sent, even if the file grows; a read of 0 or less ends this file early.
					while (bytesSent < length) {
						read = bufferInputStream.read(
								buffer,
								0,
								(length - bytesSent) > buffer.length ? buffer.length
										: (int) (length - bytesSent));
						if (read <= 0) {
							break;
						}
						bytesSent += read;
						if (length > 0) {
							// Updates are posted only on exact multiples of 10: with length 10000,
							// 4096 bytes gives 40 (posted), 8192 gives 81 (skipped) and 10000
							// gives 100 (posted).
							final int percent = (int) ((bytesSent * 100L) / length);
							if (percent % 10 == 0) {
								progress.post(new Runnable() {

									@Override
									public void run() {
										barProgressDialog.setProgress(percent);
									}
								});
							}
						}
						// dos wraps the same buffered stream, so header fields and file bytes stay
						// in order in one buffer.
						out.write(buffer, 0, read);
					}
					bufferInputStream.close();
					progress.post(new Runnable() {

						@Override
						public void run() {
							barProgressDialog.setProgress(100);
							barProgressDialog.dismiss();
						}
					});

				}
				// Closing dos flushes the buffer and closes the socket's output stream.
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread with the activity; sending threads post every UI change here, and
	 * the posts run in the order they were sent.
	 */
	private Handler progress = new Handler();
	private ProgressDialog barProgressDialog;

	/* Number of bytes of the current file sent so far */
	private long bytesSent = 0;

	/**
	 * Wire order: object-stream header, contact count and contacts as serialized objects, then the
	 * file count, every name, every length, and finally every file's bytes. For two files of 10
	 * and 5000 bytes that is: count 2, name1, name2, 10, 5000, then 10 bytes, then 5000 bytes.
	 */
	public void connectiontoclient2(String host) {

		try {

			socket = new Socket(host, 6789);
			OutputStream outputStream = socket.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);
			// Both streams write to the same raw socket stream, so the bytes from each must be
			// pushed out in the order the receiver expects.
			final ObjectOutputStream oos = new ObjectOutputStream(outputStream);

			oos.writeInt(BrowseTabActivity.selectedContacts.size());
			// ObjectOutputStream buffers block data, so this flush makes sure the count goes out
			// before any DataOutputStream bytes, even when there are no contacts.
			oos.flush();
			if (BrowseTabActivity.selectedContacts.size() > 0) {
				for (int i = 0; i < BrowseTabActivity.selectedContacts.size(); i++) {

					oos.writeObject(BrowseTabActivity.selectedContacts.get(i));
					final int indexIs=i;
					progress.post(new Runnable() {

						@Override
						public void run() {
							
							ViewGroup row = (ViewGroup) getLayoutInflater()
									.inflate(R.layout.listchildlayout, null);

							TextView filename = (TextView) row
									.findViewById(R.id.child_file_name);
							TextView filedesc = (TextView) row
									.findViewById(R.id.child_file_desc);
							ProgressBar probar = (ProgressBar) row
									.findViewById(R.id.list_child_pb);
							ImageView rightimage=(ImageView) row.findViewById(R.id.rightimage);
							Utils.setTypeface(ClientActivity.this, filename);
							Utils.setTypeface(ClientActivity.this, filedesc);
							probar.setProgress(100);
							filedesc.setText("Progress:100%");
							rightimage.setVisibility(View.VISIBLE);
							filename.setText(BrowseTabActivity.selectedContacts
									.get(indexIs).getDISPLAY_NAME());

							rows.add(row);
							wifiFrame.setVisibility(View.GONE);
							progressFrame.setVisibility(View.VISIBLE);
							progresslayout.addView(row);
						}
					});
					// Pauses one second per contact, so five contacts add five seconds before the
					// files start.
					Thread.sleep(1000);
				}
				oos.flush();
			}

			dos.writeInt(BrowseTabActivity.selectedFile.size());

			for (int i = 0; i < BrowseTabActivity.selectedFile.size(); i++) {
				final String name=BrowseTabActivity.selectedFile.get(i).getFilename();
				dos.writeUTF(name);
				progress.post(new Runnable() {

					@Override
					public void run() {
						
						ViewGroup row = (ViewGroup) getLayoutInflater()
								.inflate(R.layout.listchildlayout, null);

						TextView filename = (TextView) row
								.findViewById(R.id.child_file_name);
						TextView filedesc = (TextView) row
								.findViewById(R.id.child_file_desc);
						ProgressBar probar = (ProgressBar) row
								.findViewById(R.id.list_child_pb);
						Utils.setTypeface(ClientActivity.this, filename);
						Utils.setTypeface(ClientActivity.this, filedesc);
						probar.setProgress(0);
						filename.setText(name);
						rows.add(row);
						wifiFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.VISIBLE);
						progresslayout.addView(row);

					}
				});

			}

			// All lengths are sent before any file data, so the receiver knows every size in
			// advance.
			for (int i = 0; i < BrowseTabActivity.selectedFile.size(); i++) {

				dos.writeLong(BrowseTabActivity.selectedFile.get(i)
						.getFile().length());
			}

			for (int i = 0; i < BrowseTabActivity.selectedFile.size(); i++) {
				final int indexIs = i;
				// Same length as announced to the receiver above
				long len = BrowseTabActivity.selectedFile.get(i).getFile()
						.length();
				bytesSent = 0;

				byte[] buffer = new byte[4096];
				FileInputStream fis = new FileInputStream(
						BrowseTabActivity.selectedFile.get(i).getFile()
								.toString());
				BufferedInputStream bin = new BufferedInputStream(fis);

				int bytesRead;

				// A zero-length file skips this loop entirely, so the percent division below never
				// divides by zero.
				while (bytesSent < len) {
					bytesRead = bin
							.read(buffer,
									0,
									(len - bytesSent) > buffer.length ? buffer.length
											: (int) (len - bytesSent));
					if (bytesRead <= 0) {
						break;
					}

					bytesSent += bytesRead;
					dos.write(buffer, 0, bytesRead);
					// Same rule as in connectiontoclient: with len 10000, progress is shown at 40
					// and 100 but not at 81.
					final int percent = (int) ((bytesSent * 100L) / len);
					if (percent % 10 == 0) {
						progress.post(new Runnable() {

							@Override
							public void run() {

								// File rows follow the contact rows
								ViewGroup row = rows.get(indexIs
										+ BrowseTabActivity.selectedContacts
												.size());
								TextView filedesc = (TextView) row
										.findViewById(R.id.child_file_desc);
								Utils.setTypeface(ClientActivity.this,
										filedesc);
								ProgressBar progressBar = (ProgressBar) row
										.findViewById(R.id.list_child_pb);
								progressBar.setProgress(percent);
								filedesc.setText("Progress:" + percent + "%");

							}
						});
					}
				}
				bin.close();

				progress.post(new Runnable() {

					@Override
					public void run() {
						ViewGroup row = rows.get(indexIs
								+ BrowseTabActivity.selectedContacts.size());
						TextView filedesc = (TextView) row
								.findViewById(R.id.child_file_desc);
						ImageView rightimage=(ImageView) row.findViewById(R.id.rightimage);
						Utils.setTypeface(ClientActivity.this, filedesc);
						ProgressBar progressBar = (ProgressBar) row
								.findViewById(R.id.list_child_pb);
						progressBar.setProgress(100);
						rightimage.setVisibility(View.VISIBLE);
						filedesc.setText("Progress:100%");
					}
				});
			}
			progress.post(new Runnable() {

				@Override
				public void run() {
					titletext.setText("Send Successfully");
				}
			});
			
			// finish is queued 2.5 s ahead, while this thread keeps going through the close and
			// cleanup steps below.
			progress.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 2500);
	
			oos.close();
			dos.close();
			socket.close();
			// removeConfiguration sleeps 3 s on this worker thread before acting.
			removeConfiguration();
			// The shared selections are cleared only on success; the catch leaves them untouched.
			BrowseTabActivity.selectedContacts.clear();
			BrowseTabActivity.selectedFile.clear();

		} catch (Exception e) {
			Log.e("ERROR", e.getLocalizedMessage() + " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%" + e.getMessage());
			// The socket is closed here too, because an exception skips the normal close above.
			if (socket != null) {
				try { socket.close(); } catch (IOException e1) { e1.printStackTrace(); }
			}
			progress.post(new Runnable() {
				@Override
				public void run() {
					titletext.setText("Sending Failed");
				}
			});
		}
	}

	/**
	 * Waits 3 s on the calling thread, so it must not run on the main thread. If wifi is connected
	 * to a named network, that network is removed from the saved list. Any exception is swallowed.
	 */
	private void removeConfiguration() {
		try {
			Thread.sleep(3000);
			if (wifiManager != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (activeNetInfo.isConnected()) {
					WifiManager wifiMgr = (WifiManager) getApplicationContext()
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null
							&& !TextUtils.isEmpty(wifiInfo.getSSID())) {

							wifiMgr.removeNetwork(wifiInfo.getNetworkId());
						
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the first non-loopback IPv4 address found on an interface whose name contains
	 * "wlan", or null if there is none or the lookup fails.
	 */
	public String getWifiApIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().contains("wlan")) {
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// A 4-byte address is IPv4, so IPv6 addresses are skipped.
						if (!inetAddress.isLoopbackAddress()
								&& (inetAddress.getAddress().length == 4)) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}

	/**
	 * 0 until tasktocheck joins the chosen hotspot, then 1; the 35 s check in onCreate shows the
	 * location prompt only while it is 0.
	 */
	int hotspotJoined=0;
	/**
	 * Used only to schedule runnables on the main thread; handleMessage is empty, so messages sent
	 * to it have no effect.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};

	};
	// Polls until the selected hotspot is joined, then starts sending
	Runnable tasktocheck=new Runnable() {
		
		@Override
		public void run() {
			ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(
		            Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    if (networkInfo != null && networkInfo.isConnected()) {
		    	final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// getSSID returns the name in quotes, so it is compared with the quoted scan SSID;
				// joining any other network keeps the polling going.
				if(wifiInfo.getSSID().equals("\""+scanresult.SSID+"\"")){
					final DhcpInfo dhcp = wifiManager.getDhcpInfo();
					// The joined network's DHCP gateway is the peer that connectiontoclient2
					// connects to on port 6789; Formatter turns the int into dotted form.
					String gateway= Formatter.formatIpAddress(dhcp.gateway);
					titletext.setText("Sending...");
						  new Thread()
			               {
			             	  public void run()
			                   {
			             		  connectiontoclient2(gateway);
			                  } 
			               }
			                   .start();
						  // Removes any queued copy of this runnable so that polling stops once
						  // sending has begun.
						  handle.removeCallbacks(this);
		            	  	  hotspotJoined=1;
		             } else {
		            	 // joined another network: keep waiting for the chosen hotspot
		            	 handle.postDelayed(tasktocheck, 500);
		             }
		    } else {
		    	handle.postDelayed(tasktocheck, 500);
		    }
			
		}
	};
	/* Keeps wifi turned on and starts scanning once it is enabled */
	public BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// If the extra is missing, the state is treated as unknown and goes to the default
			// branch, which does nothing.
			int extraWifiState = intent.getIntExtra(
					WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

			switch (extraWifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
						// Keeps wifi on: whenever it reports disabled, it is switched back on, and
						// that later produces the enabled case below.
						if(!wifiManager.isWifiEnabled()) {
							wifiManager.setWifiEnabled(true);
						}
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				// the sticky broadcast comes again on each resume; one receiver serves them all
				if (receiverWifi == null) {
					receiverWifi = new WifiReceiver();
					registerReceiver(receiverWifi, new IntentFilter(
							WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				}
				// A scan is requested on every enabled broadcast; WifiReceiver handles the
				// results, including those from scans the system runs itself.
				wifiManager.startScan();
				break;
			default:

				break;

			}

		}

	};

	/**
	 * Switches to the progress frame and shows a horizontal 0 to 100 dialog; connectiontoclient
	 * updates and dismisses barProgressDialog through the progress handler.
	 */
	public void launchBarDialog() {
		
		wifiFrame.setVisibility(View.GONE);
		progressFrame.setVisibility(View.VISIBLE);
		barProgressDialog = new ProgressDialog(ClientActivity.this);

		barProgressDialog.setTitle("Sending  ...");
		barProgressDialog.setMessage("Sending in progress ...");
		barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		barProgressDialog.setProgress(0);
		barProgressDialog.setMax(100);

		barProgressDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Only the default back behaviour runs; pending posts on handle and any sending thread are
		// not stopped here.
		super.onBackPressed();

	}

}
