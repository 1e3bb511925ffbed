/*
 * Runs the app's home screen. It shows a welcome line built from the stored profile name and wires
 * buttons to browsing, help, sharing, the privacy policy and the send or receive screens. On first
 * launch a privacy dialog must be accepted before runtime permissions are requested and ads start;
 * later launches do both directly from onCreate. Tapping server or client first needs the
 * system-settings write permission, then records the role in isServer and posts a message to
 * handle, which starts the matching activity. The profile name and the privacy acceptance are kept
 * in two separate SharedPreferences files.
 */
package com.lanmenia.Xender.wetransfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;

import java.util.TimerTask;

public class ShareThisActivity extends Activity {
    Button privacy;
    TextView welcomenote;
    private WifiManager wifi;
    public boolean stopnow = true;
    private int count=10;
    /**
     * The server and client clicks set this just before posting to handle, and handleMessage reads
     * it to choose the screen, so it must be assigned first.
     */
    public boolean isServer = false;
    /**
     * Every message, whatever its what value, starts exactly one activity; only isServer decides
     * which one.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            Intent i;
            if(isServer)
            {
                i = new Intent(ShareThisActivity.this, ServerRecieverActivity.class);
                startActivity(i);
            }
            else
            {
                i = new Intent(ShareThisActivity.this, BrowseTabActivity.class);
                startActivity(i);
            }
        }
    };
    public int progress = 0;
    private Button server;
    private Button client;
    public TimerTask task;
    private SharedPreferences sp;
    public static final int PERMISSIONS_MULTIPLE_REQUEST=123;
    public EditText tv_profile;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE =5469;
   /**
    * Order matters here: checkPermission adds up the results for positions 0 through 8, and
    * onRequestPermissionsResult reads results by position 1, 3, 4 and 7, so reordering or resizing
    * this array changes both.
    */
   String perms[]={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
        };

    public ImageView  help,share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main);
        // The file is named after the package and holds profile_name.
        sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        server = (Button) findViewById(R.id.server);
        client = (Button) findViewById(R.id.bclient);
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        tv_profile= (EditText) findViewById(R.id.img_edit);
        welcomenote=(TextView)findViewById(R.id.welcomenote);
        help=(ImageView)findViewById(R.id.help);
        share=(ImageView)findViewById(R.id.share);
        privacy=(Button)findViewById(R.id.img_privacy);
        TextView homeheading=(TextView)findViewById(R.id.homeheading);
        Button recievefiles=(Button)findViewById(R.id.recievefiles);
        Utils.setTypeface(this, tv_profile);

        // getString returns the app_name2 resource text when no name has been saved, so a fresh
        // install greets the user with that text.
        Utils.profile_name=getString("profile_name");
        welcomenote.setText("Welcome "+Utils.profile_name+" !");
        SpannableString content = new SpannableString("Change Name");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_profile.setText(content);
        // The field is not focusable, so it acts as a link: a tap reaches the click listener below
        // instead of opening the keyboard.
        tv_profile.setFocusable(false);
        Utils.setTypefacepacifico(this,homeheading);
        Utils.setTypefaceHeading(this,tv_profile);
        Utils.setTypefaceHeading(this,welcomenote);
        recievefiles.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShareThisActivity.this,BrowseMyFolder.class);
                startActivity(i);
            }
        });
        tv_profile.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                showChangeNameDialog();
            }
        });
        help.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShareThisActivity.this,Help.class);
                startActivity(i);
            }
        });
        share.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The store link is built from the running package name, so it always points at
                // the installed app's own listing.
                String message = "Hey Check it out "+getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id="+ getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent,"Select"));
            }
        });
        privacy.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareThisActivity.this, PrivacyPolicy.class));
            }
        });
        server.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the write-settings permission is missing, the check has already opened the
                // settings screen and nothing else happens on this tap.
                if(checkSystemWritePermission()) {
                    isServer = true;
                    setTimerandAngle(0);
                    // Both buttons stay disabled until onResume runs, which happens when the user
                    // comes back from the launched screen; this stops a double tap from launching
                    // twice.
                    server.setClickable(false);
                    client.setClickable(false);
                }
            }
        });

        client.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(checkSystemWritePermission()) {
                    isServer = false;
                    setTimerandAngle(180);
                    client.setClickable(false);
                    server.setClickable(false);
                }
            }
        });
        Utils.setTypeface(this, client);
        Utils.setTypeface(this, server);
        // Until the policy is accepted, permission requests and ad start-up are deferred to the
        // privacy dialog's accept button.
        if(!isPrivacyChecked())
        {
            showPrivacyDialog();
        }
        else {
            // A version above LOLLIPOP_MR1 means API 23 or later, the first level where
            // requestPermissions inside checkPermission exists.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkPermission();
            }
            BannerAdManager.getAdInstance(this).start_Ads();
            BannerAdManager.getAdInstance(this).loadSelfIntertital(false);
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();

        // Buttons disabled by a server or client tap are re-enabled here, both on a normal return
        // and when a dialog's dismiss listener calls onResume.
        server.setClickable(true);
        client.setClickable(true);
        BannerAdManager.getAdInstance(this).isBackground(false);
        BannerAdManager.getAdInstance(this).showAds(true);
        BannerAdManager.getAdInstance(this).showBannerAdsNow();
        new SplashActivity().Adcounter(this);
    }

    @Override
    protected void onPause() {
        // The ad manager is told it is in the background before the platform pause runs.
        BannerAdManager.getAdInstance(this).isBackground(true);
        BannerAdManager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ads are stopped after the platform teardown has run.
        BannerAdManager.getAdInstance(this).stopAdsNow();
    }
    public void setTimerandAngle(int degrees){
        // The launch goes through handle instead of starting directly, so it runs on a later turn
        // of the main thread's message loop, after the click handler returns.
        count=0;
        handle.sendEmptyMessage(1);
    }
    public void putString(String key, String value) {
        // Names that fail the check are not stored; the toast is the only effect, and getString
        // keeps returning the previous name or the default.
        if(Utils.isAlphaNumeric(value)) {
            Editor e = sp.edit();
            e.putString(key, value);
            // commit writes synchronously, so the getString call that follows in the name dialog
            // already sees the new value.
            e.commit();
        }
        else
        {
            Toast.makeText(this,"Name should be alphanumeric and only _ and @ allow to use.",Toast.LENGTH_LONG).show();
        }
    }
    public String getString(String key) {
        return sp.getString(key,getResources().getString(R.string.app_name2));
    }

    @Override
    public void onBackPressed()
    {
        // The exit dialog has three buttons: one only dismisses, the rate button opens the store
        // page and leaves the dialog open, and the third finishes the activity.
        final Dialog dialog = new Dialog(ShareThisActivity.this,R.style.customDialog);
        dialog.setContentView(R.layout.exitdialog);
        final TextView txtBody = (TextView) dialog.findViewById(R.id.body);
        txtBody.setText("Are you sure you want to exit this application ?");
        final Button btnStay = (Button) dialog.findViewById(R.id.exit);
        btnStay.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button rateus = (Button) dialog.findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The store page is chosen by package name, matching the link used by the share
                // button.
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
            }
        });
        final Button btnQuit = (Button) dialog.findViewById(R.id.exit_cancel);
        btnQuit.setOnClickListener(new android.view.View.OnClickListener() {
            // The button with id exit_cancel finishes the activity, while the one with id exit
            // only dismisses the dialog.
            public void onClick(View v) {
                ShareThisActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showChangeNameDialog() {
        // The dialog can only be closed through its button or the Back key, because touching
        // outside and cancelling are both disabled.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.changename);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView textView1title = (TextView) dialog.findViewById(R.id.textView1title);
        final EditText img_edit=(EditText)dialog.findViewById(R.id.img_edit);
        img_edit.setText(""+Utils.profile_name);
        img_edit.setFocusable(true);
        // The layout reuses the id privacyaccept for its confirm button; once the policy has been
        // accepted, its label becomes Save.
        Button donebtn = (Button) dialog.findViewById(R.id.privacyaccept);
        if(isPrivacyChecked())
        {
            donebtn.setText("Save");
        }
        donebtn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                // The length must be above 3, so the minimum is 4 characters: "abcd" (length 4) is
                // saved, while "abc" (length 3) gets the toast below.
                if(img_edit.getText().length()>3) {
                    // putString only saves alphanumeric names; profile_name and the welcome text
                    // show the name that is stored.
                    putString("profile_name", img_edit.getText().toString());
                    Utils.profile_name = getString("profile_name");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(img_edit.getWindowToken(), 0);
                    welcomenote.setText("Welcome " + Utils.profile_name + " !");
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(ShareThisActivity.this,"Enter 4 character at least",Toast.LENGTH_LONG).show();
                    // A name that is too short still closes the dialog, so the user has to tap
                    // Change Name again to retry.
                    dialog.dismiss();
                }



            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Calling onResume directly re-enables both buttons and repeats the ad calls every
                // time the dialog closes.
                onResume();

            }
        });

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Both the down and up events of Back are consumed so the dialog is not cancelled;
                // only the up event opens the exit dialog, so it opens once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 35 percent of the display height; on a display 1920 pixels tall that gives
        // (int) 672.0 = 672.
        params.height = (int) (getWindowManager().getDefaultDisplay()
                .getHeight() * 0.35f);
        dialog.show();
        // The layout parameters are applied only after the first show, once the window has been
        // set up.
        dialog.getWindow().setAttributes(
                params);

        dialog.show();
    }

    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.privacy_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final WebView txtMsg = (WebView) dialog.findViewById(R.id.privacyweb);

        // The policy text is a bundled asset, so it loads without a network connection.
        txtMsg.loadUrl("file:///android_asset/privacypolicy.html");
        final ScrollView sv=(ScrollView)dialog.findViewById(R.id.privacy_scroll);
        // After one second the scroll view moves to 20 pixels below its own top, which gives the
        // page time to lay out first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.smoothScrollTo(0,sv.getTop()+20);

            }
        },1000);

        Button donebtn = (Button) dialog.findViewById(R.id.privacyaccept);
        // When the policy was already accepted, the button reads Back, but tapping it still runs
        // the full accept path below.
        if(isPrivacyChecked())
        {
            donebtn.setText("Back");
        }
        donebtn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                // Permissions are requested only on API 23 and later; on older versions they are
                // granted at install.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
                    checkPermission();
                }
                BannerAdManager.getAdInstance(ShareThisActivity.this).start_Ads();
                BannerAdManager.getAdInstance(ShareThisActivity.this).loadSelfIntertital(false);
                // The acceptance is stored before dismissing, so the onResume triggered by the
                // dismiss listener, and any later launch, sees the policy as accepted.
                setPrivacyChecked();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onResume();

            }
        });

        // Back behaves as it does in the name dialog: it is consumed here and opens the exit
        // dialog instead of closing the policy.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (getWindowManager().getDefaultDisplay()
                .getHeight() * 0.35f);
        dialog.show();
        dialog.getWindow().setAttributes(
                params);

        dialog.show();
    }
    private boolean isPrivacyChecked() {
        // The acceptance flag lives in its own preferences file, separate from the profile-name
        // file.
        final SharedPreferences prefs = getSharedPreferences("privacypolicy", Context.MODE_PRIVATE);
        if (prefs.contains("accepted")) {
            // The default false is only a fallback, since this branch runs only when the key
            // exists.
            return prefs.getBoolean("accepted",false);
        } else {
            // Store the default "not accepted" state on first run
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("accepted", false);
            editor.commit();
            return false;
        }
    }
    private void setPrivacyChecked() {

            // Setting the flag to true makes isPrivacyChecked return true from now on, so onCreate
            // skips the dialog on later launches.
            final SharedPreferences prefs = getSharedPreferences("privacypolicy", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("accepted",true);
            editor.commit();



    }
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission()
    {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the nine results add up to 0
        // only when all are granted; with two denied the sum is -2, which is not 0, and a request
        // is made.
        if(((ContextCompat.checkSelfPermission(this,perms[0]))+
                (ContextCompat.checkSelfPermission(this,perms[1]))+
                (ContextCompat.checkSelfPermission(this,perms[2]))+
                (ContextCompat.checkSelfPermission(this,perms[3]))+
                (ContextCompat.checkSelfPermission(this,perms[4]))+
                (ContextCompat.checkSelfPermission(this,perms[5]))+
                (ContextCompat.checkSelfPermission(this,perms[6]))+
                (ContextCompat.checkSelfPermission(this,perms[7]))+
                (ContextCompat.checkSelfPermission(this,perms[8]))!= PackageManager.PERMISSION_GRANTED))

        {
            // All nine permissions are requested again, even those already granted; the answer
            // arrives in onRequestPermissionsResult.
            requestPermissions(perms,PERMISSIONS_MULTIPLE_REQUEST);

        }
        else
        {
            // When everything is already granted, this does the same work as a fully granted
            // request result.
            new SplashActivity()._setNewParameter();
            BannerAdManager.getAdInstance(this).start_Ads();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the write-settings screen is not examined here; returning from it runs
        // onResume, which re-enables the buttons so the user can tap again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSIONS_MULTIPLE_REQUEST) {
            // An empty result array, which arrives when the request is interrupted, is silently
            // ignored.
            if (grantResults.length> 0) {
                // Positions 1, 3, 4 and 7 follow the order of perms: fine location, write
                // contacts, write external storage and read phone state. Results for the other
                // five positions do not affect the outcome.
                boolean fine_location=grantResults[1]== PackageManager.PERMISSION_GRANTED;
                boolean contacts=grantResults[3]==PackageManager.PERMISSION_GRANTED;
                boolean storage=grantResults[4]==PackageManager.PERMISSION_GRANTED;
                boolean phone_state=grantResults[7]==PackageManager.PERMISSION_GRANTED;
                // All four checked permissions must be granted; if one is missing, ads are not
                // started from here and only the toast is shown.
                if( (phone_state)&&(fine_location)&&(storage)&& (contacts) ) {
                    new SplashActivity()._setNewParameter();
                    BannerAdManager.getAdInstance(this).start_Ads();
                } else {
                    Toast.makeText(this, "Allow Permissions to better access this application, restart & Please try again", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        // Below API 23 there is no runtime write-settings permission, so the method returns true
        // and the role buttons proceed straight away.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)){
            retVal = true;
        } else {
            // Opening the settings screen and returning false together make the caller skip the
            // launch on this tap.
            openAndroidPermissionsMenu();
            retVal = false;
        }
           }
        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package URI opens the write-settings page for this app itself rather than the
            // general settings list.
            Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            i.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(i, 332);
        }
    }


}
