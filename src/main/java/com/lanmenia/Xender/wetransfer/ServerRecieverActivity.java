/*
 * Receives contacts and files from one sender over Wi-Fi. The activity saves the hotspot
 * configuration and calls turnOffHotSpot, then an AsyncTask runs the hotspot through
 * EngineHotSpot; when it finishes, a worker thread accepts a single connection on port 6789. The
 * worker reads a serialized contact list, saves each contact, then reads file names, sizes and raw
 * bytes into the MobiShare folder on external storage. Every UI change from the worker is posted
 * to the main-thread Handler, which appends one row per contact and then one per file. At the end,
 * or on failure, the sockets close, setrevertAP gets the saved configuration and the activity
 * finishes.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.ContactsAddress;
import com.lanmenia.Xender.wetransfer.dto.ModelHash;
import com.lanmenia.Xender.wetransfer.util.DynamicAsynchronusTask;
import com.lanmenia.Xender.wetransfer.util.EngineHotSpot;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerRecieverActivity extends Activity {
	/**
	 * Set to the device's ANDROID_ID in onCreate; it is static, so every instance overwrites the
	 * same value.
	 */
	public static String hotID;
 /**
  * Holds the contact rows first, then the file rows, in arrival order. File i is therefore at
  * index i plus the contact count: with 3 contacts, file 1 is rows.get(4).
  */
 ArrayList<ViewGroup> rows;
	Bitmap bmp;
	private EngineHotSpot engineHotSpot;
	private Utils util=new Utils();
	public DynamicAsynchronusTask dat;
	TextView titletext;
	 private boolean onlyContacts=false;
	/**
	 * Stays null until the worker first reaches the contact block, so that block runs once for
	 * each activity instance.
	 */
	ArrayList<ContactBookDTO> recievecontactlist;
	private boolean _ifHotSpotWiFiTither;
/**
 * Captured before the hotspot is turned off and handed back to setrevertAP at the end of the
 * transfer and in onBackPressed.
 */
public WifiConfiguration savedConfi;
	private ImageView center,top,top1,top2;
	Socket socket;
	String message;
	private ProgressDialog barProgressDialog;
	private ServerSocket serverSocket = null;
	private FrameLayout wifiFrame,progressFrame;
	private InputStream is;
	private long counting=0,total=0,bytesReceived=0;
	/**
	 * Set from stopnow after each pass of the receive loop; the next pass then takes the shutdown
	 * branch.
	 */
	boolean end=false;

 /**
  * Created while the activity is built on the main thread, so posted runnables run there in FIFO
  * order. That ordering guarantees a row-adding runnable runs before any later update to that row.
  */
 Handler progress=new Handler();
	 LinearLayout progresslayout;
	int bytesRead;
	/**
	 * Written by the worker and by onBackPressed; becomes true when the file phase ends, succeeds
	 * or fails.
	 */
	static boolean stopnow;
	/* The classes that a sent contact is made of; no other class is read from the network */
	private static final List<String> CONTACT_CLASSES = Arrays.asList(ContactBookDTO.class.getName(),
			ModelHash.class.getName(), ContactsAddress.class.getName(), ArrayList.class.getName());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The wait screen is shown first; the progress frame replaces it once the first row is
		// added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bsender);
		wifiFrame=(FrameLayout)findViewById(R.id.frame_layout1);
		progressFrame=(FrameLayout)findViewById(R.id.frame_layout2);
			wifiFrame.setBackgroundResource(R.drawable.bg);
		wifiFrame.setVisibility(View.VISIBLE);
		progressFrame.setVisibility(View.GONE);
		titletext = (TextView) findViewById(R.id.header_text);
		Utils.setTypefaceHeading(ServerRecieverActivity.this, titletext);
		titletext.setText("Waiting to Recieve ...");
        progresslayout = (LinearLayout) findViewById(R.id.progresslayout);
        rows = new ArrayList<ViewGroup>();
		hotID = Settings
				.Secure
				.getString(
						getContentResolver(), 
						Settings.Secure.ANDROID_ID); 
	 // The current hotspot configuration is saved before turnOffHotSpot runs, so it can be
	 // restored afterwards.
	 engineHotSpot = EngineHotSpot._GetWifiEngine(this);
		engineHotSpot._GetHotSpotWiFiTitherhState();
		savedConfi=engineHotSpot.getConfiguration();
		engineHotSpot.turnOffHotSpot();
		GridView list=(GridView)findViewById(R.id.listView_1);
	list.setVisibility(View.GONE);
		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.wifiimage);
		center=(ImageView)findViewById(R.id.centre_wifi);
		top=(ImageView)findViewById(R.id.top_wifi);
		top1=(ImageView)findViewById(R.id.top_wifi_1);
		top2=(ImageView)findViewById(R.id.top_wifi_2);
		top.setVisibility(View.GONE);
		top1.setVisibility(View.GONE);
		top2.setVisibility(View.GONE);
		
		// The three icons blink in a ring, each fade-in lasting 500 ms: top ends and fades, top1
		// fades in, then top2, then top again. Only the fade-in animations have listeners that
		// drive the cycle.
		final Animation anim_1 = new AlphaAnimation(0.0f, 1.0f);
		anim_1.setDuration(500); //You can manage the blinking time with this parameter
		anim_1.setFillAfter(true);
		final Animation anim_2 = new AlphaAnimation(1.0f, 0.0f);
		anim_2.setDuration(500);
		anim_2.setFillAfter(true);
		
		final Animation anim1_1 = new AlphaAnimation(0.0f, 1.0f);
		anim1_1.setDuration(500); //You can manage the blinking time with this parameter
		anim1_1.setFillAfter(true);
		final Animation anim1_2 = new AlphaAnimation(1.0f, 0.0f);
		anim1_2.setDuration(500);
		anim1_2.setFillAfter(true);
		
		final Animation anim2_1 = new AlphaAnimation(0.0f, 1.0f);
		anim2_1.setDuration(500); //You can manage the blinking time with this parameter
		anim2_1.setFillAfter(true);
		final Animation anim2_2 = new AlphaAnimation(1.0f, 0.0f);
		anim2_2.setDuration(500);
		anim2_2.setFillAfter(true);
			
		anim_1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {
			}
			public void onAnimationRepeat(Animation anim) {
			}
			public void onAnimationEnd(Animation anim) {
				top.startAnimation(anim_2);
				if(top1.getVisibility()==View.GONE)
				{
					top1.setVisibility(View.VISIBLE);
				}
				top1.startAnimation(anim1_1);
			}
		});
		  
		anim1_1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {}
			public void onAnimationRepeat(Animation anim) {}
			public void onAnimationEnd(Animation anim) 
			{
				top1.startAnimation(anim1_2);
				if(top2.getVisibility()==View.GONE)
				{
					top2.setVisibility(View.VISIBLE);
				}
				top2.startAnimation(anim2_1);
		
			}});
		
		anim2_1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {}
			public void onAnimationRepeat(Animation anim) {}
			public void onAnimationEnd(Animation anim) 
			{			
				top2.startAnimation(anim2_2);
				top.startAnimation(anim_1);
			}
	});
		// Starting anim_1 on top begins the endless cycle; the other two icons turn visible when
		// their turn first comes.
		if(top.getVisibility()==View.GONE)
		{
			top.setVisibility(View.VISIBLE);
		}
			top.startAnimation(anim_1);
		// The server is started only from this task's onPostExecute, so the hotspot attempt always
		// runs first.
		new HotSpotWiFiTitherState_Sync().execute();
	}
	
	/**
	 * Shows a blocking dialog while _RunHotSpotWiFiTither runs in the background. It then starts
	 * the receive thread on the main thread.
	 */
	public class HotSpotWiFiTitherState_Sync extends AsyncTask<Void, Void, Boolean> 
	{ 
		  boolean spotState;
		ProgressDialog progressDialog; 
		     @Override
		     protected void onPreExecute() 
		     {
		    	 progressDialog = ProgressDialog.show(ServerRecieverActivity.this, "Please Wait", "", true); 
		     }
		    
		    @Override
		     protected Boolean doInBackground(Void... params) 
			{
		    	try {
		    	 // If this throws, spotState keeps its default false and the task still goes on to
		    	 // start the server.
		    	 spotState=engineHotSpot._RunHotSpotWiFiTither();
		    	 
				}catch(Exception e){
					e.printStackTrace();
				}
		     
			      return spotState;
		     }
	
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// The server is started whether or not the hotspot came up; only the flag differs.
				if(spotState)
				{			
	  _ifHotSpotWiFiTither=true;
	
				}
				 TextView hotName=(TextView)findViewById(R.id.hotname);
					Utils.setTypeface(ServerRecieverActivity.this,hotName);
					 hotName.setText(Utils.hotspot_name);
				titletext.setText("Recieving...");
				// A null serverSocket means connectiontoserver2 has not run yet, which keeps a
				// second server from starting.
				if (serverSocket == null) 
				{ new Thread()		{
					 @Override
					 public void run() 
					 	{
					 		{ super.run();
									connectiontoserver2(); } }} .start();
				}

			}
       }

	/**
	 * Runs on a worker thread and blocks in accept. The sender's stream order is: a serialized int
	 * count and that many contacts, then an int file count, each name as UTF, each size as a long,
	 * and finally the raw bytes of each file in turn. All failures after binding end on the
	 * worker; the outer catch covers bind and accept errors.
	 */
	public void connectiontoserver2() {

			try {
				// SO_REUSEADDR is set before bind so the port can be bound again while an earlier
				// socket on it is still closing.
				serverSocket = new ServerSocket();
				serverSocket.setReuseAddress(true);
				serverSocket.bind(new  InetSocketAddress(6789));
				socket = null;
				end = false;			
				stopnow=false;
				// Closing serverSocket in onBackPressed makes this call throw, which lands in the
				// outer catch.
				socket = serverSocket.accept();
// In practice two passes: the first receives everything and sets end, the second closes the
// sockets and returns.
while (true) {
				if (!end) {	
			            	is=socket.getInputStream();
					 // The headers are read through dis on the raw stream, while file bytes are
					 // read through bis.
					 BufferedInputStream bis = new BufferedInputStream(is);				
					DataInputStream dis = new DataInputStream(is);
					if(recievecontactlist==null)
					{
						try {
							recievecontactlist=new ArrayList<ContactBookDTO>();
					
							ContactBookDTO contact=null;
							// A class outside CONTACT_CLASSES throws InvalidClassException. The
							// catch below prints it and the file phase still runs, keeping any
							// contacts read before it.
							ObjectInputStream contactStream=new ObjectInputStream(is) {
								// only a contact and the classes it holds are read from the peer
								@Override
								protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
									if (!CONTACT_CLASSES.contains(desc.getName()))
										throw new InvalidClassException(desc.getName(), "not part of a contact");
									return super.resolveClass(desc);
								}
							};
							{
							 // The count is read through the object stream, so the sender must
							 // write it with that stream, not as a raw int.
							 final int contactCount=contactStream.readInt();
							for (int i=0;i<contactCount;i++)
							{
								 contact=(ContactBookDTO) contactStream.readObject();
						recievecontactlist.add(contact);
						final int index=i;
						// Adds a row for this contact at rows index i; the later save updates use
						// the same index.
						progress.post(new Runnable() {
							@Override
							public void run() {
								ViewGroup row = (ViewGroup)getLayoutInflater().inflate(R.layout.listchildlayout, null);
								 TextView nameText = (TextView)row.findViewById(R.id.child_file_name);
						    	   TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
						    	 Utils.setTypeface(ServerRecieverActivity.this, nameText);
						    	   Utils.setTypeface(ServerRecieverActivity.this, descText);
								    ProgressBar bar = (ProgressBar) row.findViewById(R.id.list_child_pb);
								    bar.setProgress(0);
								    nameText.setText(recievecontactlist.get(index).getDISPLAY_NAME());
								 rows.add(row);
								 wifiFrame.setVisibility(View.GONE);
									progressFrame.setVisibility(View.VISIBLE);

								progresslayout.addView(row);
							}
						});	   
							}
							Thread.sleep(1000);
							// With zero contacts, nothing is saved and the file phase follows at
							// once.
							if(recievecontactlist.size()>0)
							{
  savingContactsIntoContactList();
							}		
						}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
					// A count of 0 means only contacts were sent.
					int len = dis.readInt();	
							final ArrayList<File> fileList=new ArrayList<File>(len);
							final ArrayList<Long> fileSizeList=new ArrayList<Long>(len);
							// mkdir creates just this one folder, under the root of external
							// storage.
							File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobiShare");
					        if (!folder.exists())
					        	folder.mkdir();
							for(int i=0;i<len;i++)
							{	
								// keep only the last path segment so a received name cannot leave the folder
								File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobiShare/"+new File(dis.readUTF()).getName());
							fileList.add(file);
							progress.post(new Runnable() {
								@Override
								public void run() {
									ViewGroup row = (ViewGroup)getLayoutInflater().inflate(R.layout.listchildlayout, null);
									 TextView nameText = (TextView)row.findViewById(R.id.child_file_name);
							    	   TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
							    	   
							    	    ProgressBar bar = (ProgressBar) row.findViewById(R.id.list_child_pb);
							    	   Utils.setTypeface(ServerRecieverActivity.this, nameText);
							    	   Utils.setTypeface(ServerRecieverActivity.this, descText);
								    bar.setProgress(0);
								    nameText.setText(file.getName());
								 	rows.add(row);
								 	wifiFrame.setVisibility(View.GONE);
								 	progressFrame.setVisibility(View.VISIBLE);
								progresslayout.addView(row);
								}
							});	}
							// All sizes come after all names, so they are read in a second pass.
							for(int i=0;i<len;i++)
							{
								fileSizeList.add(dis.readLong());
							}
							// Files are written one after another from the single stream, each
							// taking exactly its announced size.
							for(int i=0;i<len;i++)
							{
								final long fileSize=fileSizeList.get(i);
								FileOutputStream fos = new FileOutputStream(fileList.get(i));
								 DataOutputStream out = new DataOutputStream(fos);				
								  byte[] buffer = new byte[4096];
								  bytesReceived = 0;		     
								  try {
								  while (bytesReceived < fileSize) 
								  { 
							       // Reads never pass the current file's end. For example, a
							       // 10000-byte file is read as 4096, 4096 and 1808 bytes.
							       int toRead =(fileSize - bytesReceived) > buffer.length ? buffer.length : (int) (fileSize - bytesReceived);
								   bytesRead = bis.read(buffer, 0, toRead);
									// A read of 0 or -1 before the size is reached means the
									// stream ended. The outer catch then shows the failure.
									if (bytesRead <= 0)
									throw new EOFException("sender left before the end of "+fileList.get(i).getName());
									
									out.write(buffer, 0, bytesRead);
									bytesReceived += bytesRead;
									final int index=i;
									final long received=bytesReceived;
							
									progress.post(new Runnable() {
										@Override
										public void run() {
										// Skips past the contact rows; this runs after the
										// row-adding post for this file, which was queued earlier.
										ViewGroup row=rows.get(index+recievecontactlist.size());	
									  TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
									  ProgressBar proBar=(ProgressBar) row.findViewById(R.id.list_child_pb);
										Utils.setTypeface(ServerRecieverActivity.this, descText);
										// The multiplication is done in long, so large files do
										// not overflow. For example, 4096 of 10000 gives
										// 409600/10000 = 40 percent after truncation.
										int percent=(int) (received*100/fileSize);
										proBar.setProgress(percent);
										descText.setText("Progress:"+percent+"%");
										}
									});	
									out.flush();
							}	
								  } finally {
				                    // The stream is closed even when a read fails, so the partial
				                    // file is left closed on disk.
				                    out.close();
								  }
				                    final int index=i;
									progress.post(new Runnable() {
										@Override
										public void run() {
										// Marks this file's row complete with a full bar and the
										// done mark.
										ViewGroup row=rows.get(index+recievecontactlist.size());	
									  TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
										Utils.setTypeface(ServerRecieverActivity.this, descText);
										ProgressBar proBar=(ProgressBar) row.findViewById(R.id.list_child_pb);
										proBar.setProgress(100);
										ImageView doneMark=(ImageView) row.findViewById(R.id.rightimage);
										doneMark.setVisibility(View.VISIBLE);
										descText.setText("Progress:100%");
										}
									});	
				                      
								   // After the last file, the input is closed and stopnow ends the
								   // loop.
								   if(i==len-1){
					                	    dis.close();
					                	    stopnow=true;	
					                	    	    progress.post(new Runnable() {
					            				@Override
					            				public void run() {
								                	    titletext.setText("Recieved Successfully");
					            				}});
					                	  
					                		    
					                    }	
		   	}
							// With no files, the last-file branch never runs, so stopnow has to be
							// set here.
							if(len==0){ // contacts only: no file follows
								stopnow=true;
								progress.post(new Runnable() {
									@Override
									public void run() {
										titletext.setText("Recieved Successfully");
									}});
							}
					} catch (Exception e) {
						// Any failure in the file phase ends the loop too, so shutdown and finish
						// still happen.
						stopnow=true;
						progress.post(new Runnable() {
							@Override
							public void run() {
								titletext.setText("Recieving Failed");
							}});
					}
		if(stopnow) {	end=true; }
				} else {
					// transfer finished: close the sockets, restore the access point and leave
					socket.close();
					// The close inside the null check runs again on a socket already closed here.
					serverSocket.close();
					if (serverSocket != null) {
						try { serverSocket.close(); }
						catch (IOException e) { e.printStackTrace(); }
					}
 // Exceptions from the restore are only printed; the finally still schedules finish.
 try {engineHotSpot.setrevertAP(savedConfi);
		 } catch (Exception e1) {
		 // The 2500 ms delay leaves the final title on screen before the activity closes.
		 e1.printStackTrace(); } finally { progress.postDelayed(new Runnable() { @Override
		 public void run() { finish();
		 
		 } },2500); }
					return;
				}
}
} catch (Exception e) { Log.e("Tcp Example", "server socket:"+e.getMessage());
			// Closing the server here frees the port after a bind, accept or socket failure.
			if (serverSocket != null) { try { serverSocket.close(); } catch (IOException e1) { e1.printStackTrace(); } }
			progress.post(new Runnable() { @Override public void run() { titletext.setText("Recieving Failed"); } }); }
} @Override
	    protected void onPause ( ){ BannerAdManager.getAdInstance(this).isBackground(true);			
			 BannerAdManager.getAdInstance(this).showAds(false);
	    super.onPause ( );
	    }
		@Override
		protected void onResume()
		{ super.onResume();
			// The order is: leave background state, enable ads, then request a banner now.
			BannerAdManager.getAdInstance(this).isBackground(false);
			BannerAdManager.getAdInstance(this).showAds(true);
			BannerAdManager.getAdInstance(this).showBannerAdsNow();
			 WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE); wm.getConnectionInfo().getIpAddress();
	 }
	
		
	 /**
	  * Sends one greeting with its number to the given socket and then closes the print stream on
	  * it. The accumulated message is shown in a toast on the main thread.
	  */
	 private class SocketServerReplyThread extends Thread { private Socket hostThreadSocket; 
	 int cnt; SocketServerReplyThread(Socket socket, int c) { hostThreadSocket = socket;
	 cnt = c; } @Override public void run() { OutputStream outputStream; String msgReply = "Hello from Android, you are #" + cnt; 
	    	try 
	 { outputStream = hostThreadSocket.getOutputStream();
	 PrintStream printStream = new PrintStream(outputStream); printStream.print(msgReply); printStream.close(); 
	 // A second toast is posted after the try in every case, so a successful reply is shown twice.
	 message += "replayed: " + msgReply + "\n"; runOnUiThread(new Runnable() { @Override
	public void run() { Toast.makeText(ServerRecieverActivity.this, message, Toast.LENGTH_SHORT).show(); } }); } 
	   catch (IOException e) { e.printStackTrace(); message += "Something wrong! " + e.toString() + "\n"; } runOnUiThread(new Runnable() { 
	   @Override public void run() { Toast.makeText(ServerRecieverActivity.this, message, Toast.LENGTH_SHORT).show(); } }); } }
	
	@Override 
	public void onBackPressed()
	{ super.onBackPressed();	
	// Closing the server and client sockets unblocks the worker in accept or read, so it ends
	// through its catch blocks.
	if (serverSocket != null && !serverSocket.isClosed()) { try { serverSocket.close(); } 
	catch (IOException e) { e.printStackTrace(); } }
	// Setting stopnow stops the loop after its current pass; the hotspot is then turned off and
	// the saved configuration handed back, with any error ignored.
	if (socket != null) { try { socket.close(); } catch (IOException e) { e.printStackTrace(); } } stopnow=true;
	try { engineHotSpot.turnOffHotSpot();
	 engineHotSpot.setrevertAP(savedConfi); } catch(Exception e){} 
	
	} private void savingContactsIntoContactList() { for( int i=0;i<recievecontactlist.size();i++) 
	{ final int index=i; 
	// Runs on the worker thread: each contact gets a 10% update, is written by Utils.addContact,
	// then gets a "Saved" update. The posted updates reuse the contact's row index.
	progress.post(new Runnable() { @Override 
	  public void run() { 
		  ViewGroup row=rows.get(index); 
		  TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
			  ProgressBar proBar=(ProgressBar) row.findViewById(R.id.list_child_pb); 
			  proBar.setProgress(10);
			  descText.setText("Progress:10%"); } }); 
			  // the rows are only read on the main thread, where this one may not be added yet
			  util.addContact(recievecontactlist.get(i), this, null);  
			  // This post is queued after the 10% one, so the row goes straight from 10% to Saved
			  // once addContact returns.
			  progress.post(new Runnable() { @Override 
			  public void run() { 
				  ViewGroup row=rows.get(index); 
				  TextView descText = (TextView)row.findViewById(R.id.child_file_desc);
					  ProgressBar proBar=(ProgressBar) row.findViewById(R.id.list_child_pb);
					  proBar.setProgress(100);
					  ImageView doneMark=(ImageView) row.findViewById(R.id.rightimage);
					  doneMark.setVisibility(View.VISIBLE);
					  descText.setText("Saved"); } }); } } 
 }
