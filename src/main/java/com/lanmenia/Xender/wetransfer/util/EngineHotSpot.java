/*
 * Drives the device's Wi‑Fi access point through reflection, calling WifiManager methods that are
 * looked up by name at run time. _GetWifiEngine creates one shared instance together with a static
 * WifiManager and a reusable WifiConfiguration. _GetHotSpotWiFiTitherhState must be called before
 * any other instance method, because it is the only place that fills _AryMethods, which every
 * other method scans. Starting the access point turns client Wi‑Fi off, builds an open SSID from
 * ServerRecieverActivity.hotID and Utils.profile_name, and publishes it in Utils.hotspot_name. The
 * remaining methods read the saved access‑point configuration, switch the access point off, or
 * remove its network.
 */
package com.lanmenia.Xender.wetransfer.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanmenia.Xender.wetransfer.ServerRecieverActivity;
import com.lanmenia.Xender.wetransfer.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EngineHotSpot {
    private static WifiManager _WifiManager = null;
    /**
     * Single configuration object shared by the start and stop paths; its SSID is overwritten on
     * each of those calls.
     */
    private static WifiConfiguration _WifiConfiguration = null;
    private static EngineHotSpot _EngineHotSpot = null;
    /**
     * Declared methods of the WifiManager class, filled by _GetHotSpotWiFiTitherhState and
     * searched by name everywhere else; stays null until that call.
     */
    private Method[] _AryMethods;
    /**
     * Set to the setWifiApEnabled Method each time the start, stop or revert path invokes it.
     */
    private Method _Method;
    private Context context;

    private EngineHotSpot(Context c) {
        context = c;
    }

	/**
	 * Returns the shared instance; only the Context of the first call is kept, and later calls
	 * ignore ctx.
	 */
	public static EngineHotSpot _GetWifiEngine(Context ctx) {
        if (_EngineHotSpot == null) {
            synchronized (EngineHotSpot.class) {
                    _WifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                _EngineHotSpot = new EngineHotSpot(ctx);
                _WifiConfiguration = new WifiConfiguration();
            }
        }
        return _EngineHotSpot;
    }

    public boolean _GetHotSpotWiFiTitherhState() {
        boolean _Returnable = false;
        // Caches the method array for the other methods, then returns the result of
        // isWifiApEnabled, or false if no such method exists or its invocation throws.
        _AryMethods = _WifiManager.getClass().getDeclaredMethods();
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("isWifiApEnabled")) {
                try {
                    _Returnable = (Boolean) _method.invoke(_WifiManager);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return _Returnable;
    }
    /**
     * SSID most recently built by the start or stop path, also copied into Utils.hotspot_name.
     */
    public String name = null;
    /**
     * Returns what setWifiApEnabled reported, or false when that method is not among the declared
     * methods.
     */
    public boolean _RunHotSpotWiFiTither() throws Exception {
        boolean _Returnable = false;

        if (_WifiManager.isWifiEnabled())
            _WifiManager.setWifiEnabled(false);
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("setWifiApEnabled")) {
                 // The SSID is the encrypted characters 1 to 3 of hotID, a dash, then the
                 // encrypted profile name; for hotID "X1234" the substring is "123". Without hotID
                 // the SSID begins with the dash. This runs outside the try, so a hotID shorter
                 // than 4 characters throws out of the method.
                 if (ServerRecieverActivity.hotID != null) {
                    name = Utils.encrypt(ServerRecieverActivity.hotID.substring(1,4)) + "-"
                            + Utils.encrypt(Utils.profile_name);
                    Utils.hotspot_name = name;
                } else {
                    name = "-" + Utils.encrypt(Utils.profile_name);
                     Utils.hotspot_name = name;
                }
                _WifiConfiguration.SSID = name;
                // Only open authentication is set and no key is added, so the access point has no
                // password.
                _WifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                // Reflection failures are printed and leave _Returnable as it was before the
                // failing call.
                try {
                    _Method = _method;
                    _Returnable = (Boolean) _method.invoke(_WifiManager, _WifiConfiguration, true);
                    for (Method _method2 : _AryMethods) {
                        if (_method2.getName().equals("isWifiApEnabled")) {
                            // busy-wait until the access point reports enabled, unless it was refused
                            while (_Returnable && !(Boolean) _method2.invoke(_WifiManager)) {
                            }
                            for (Method _method3 : _AryMethods) {
                                if (_method3.getName().equals("getWifiApState")) {
                                    _method3.invoke(_WifiManager);
                                }
                            }
                        }
                    }
                    if (_Returnable)
                        System.out.println("SUCCESS");
                    else
                        System.out.println("FAILED");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return _Returnable;
    }

    /**
     * Rebuilds the same SSID as the start path and calls setWifiApEnabled with false; exceptions
     * from that call are swallowed, but the hotID substring can still throw.
     */
    public void _StopHotSpotWiFiTiher() throws Exception {
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("setWifiApEnabled")) {
                 if (ServerRecieverActivity.hotID != null) {
                    name = Utils.encrypt(ServerRecieverActivity.hotID.substring(1,4)) + "-"
                            + Utils.encrypt(Utils.profile_name);
                    Utils.hotspot_name = name;
                } else {
                    name = "-" + Utils.encrypt(Utils.profile_name);
                     Utils.hotspot_name = name;
                }
                _WifiConfiguration.SSID = name;
                _WifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                try {
                    _Method = _method;
                    _method.invoke(_WifiManager, _WifiConfiguration, false);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reads the saved access‑point configuration and disables the access point with it; if reading
     * throws a reflection exception, null is passed instead.
     */
    public void turnOffHotSpot(){

        Method wifiConfigurationMethod = null,setMethod=null;
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("getWifiApConfiguration")) {
                wifiConfigurationMethod = _method;
            }
            if (_method.getName().equals("setWifiApEnabled")) {
                setMethod = _method;
            }
        }
        WifiConfiguration configuration = null;
        try {
            configuration = (WifiConfiguration) wifiConfigurationMethod.invoke(_WifiManager);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        try {
            setMethod.invoke(_WifiManager, configuration, false);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the saved access‑point configuration, or null on any failure, including a missing
     * getWifiApConfiguration method.
     */
    public WifiConfiguration getConfiguration(){
        Method wifiConfigurationMethod = null;
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("getWifiApConfiguration")) {
                wifiConfigurationMethod = _method;
            }
        }
        try {
            return (WifiConfiguration) wifiConfigurationMethod.invoke(_WifiManager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns client Wi‑Fi off, then calls setWifiApEnabled with false twice, first with the saved
     * configuration and then with the given one; only the second call's result is returned.
     */
    public boolean setrevertAP(WifiConfiguration configuration) throws Exception {
        boolean _Returnable = false;
        if (_WifiManager.isWifiEnabled())
            _WifiManager.setWifiEnabled(false);
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("setWifiApEnabled")) {
            	// getting the saved AP configuration
                WifiConfiguration config = null;
                for (Method _method2 : _AryMethods) {
                    if (_method2.getName().equals("getWifiApConfiguration")) {
                        // config stays null if getWifiApConfiguration is absent; this call sits
                        // outside the try, so its exceptions leave the method.
                        config = (WifiConfiguration) _method2.invoke(_WifiManager);
                    }
                }
                try {
                    _Method = _method;
                    _Returnable = (Boolean) _method.invoke(_WifiManager, config, false);
                    _Returnable = (Boolean) _method.invoke(_WifiManager, configuration, false);
                    if (_Returnable)
                        System.out.println("SUCCESS");
                    else
                        System.out.println("FAILED");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return _Returnable;
    }

    /**
     * Takes the network id from the saved access‑point configuration before anything changes,
     * disables the access point, then disables and removes that same network id.
     */
    public void forgetConfiguration(){
        WifiConfiguration configuration = null;
        Method wifiConfigurationMethod = null,setMethod=null,disablenetwork=null,removenetwork=null;
        for (Method _method : _AryMethods) {
            if (_method.getName().equals("getWifiApConfiguration")) {
                wifiConfigurationMethod = _method;
            }
            if (_method.getName().equals("setWifiApEnabled")) {
                setMethod = _method;
            }
            if (_method.getName().equals("disableNetwork")) {
                disablenetwork = _method;
            }
            if (_method.getName().equals("removeNetwork")) {
                removenetwork = _method;
            }
        }
        try {
            configuration = (WifiConfiguration) wifiConfigurationMethod.invoke(_WifiManager);
            int id = configuration.networkId;
            setMethod.invoke(_WifiManager, configuration, false);
            disablenetwork.invoke(_WifiManager,id);
            removenetwork.invoke(_WifiManager,id);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }
}
