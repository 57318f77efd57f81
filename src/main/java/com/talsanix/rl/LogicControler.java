/*
 * Central singleton that wires the app's hybrid shell together. Init, called with the main
 * activity, records the package name and shows the splash. It then builds a name-to-service table
 * from three directly created services and a list of services created by reflection, and starts
 * the splash animation last. Web pages send JSON strings to OnMessageFromWeb, and the message's
 * "service" field picks the registered service that receives the whole message. Other methods pass
 * UI, keyboard, sound, alert, storage and analytics requests on to the activity, the WebView
 * service, Shared or DialogUtils. Most methods read fields set by Init, so Init must run before
 * them.
 */
package com.talsanix.rl;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.DataStore.DataStoreService;
import com.talsanix.rl.Services.DataStore.StoreManager;
import com.talsanix.rl.Services.Fabric.FabricService;
import com.talsanix.rl.Services.General.GeneralService;
import com.talsanix.rl.Services.GeoLocation.GeoLocationService;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.SplashScreen.SplashScreenManager;
import com.talsanix.rl.Utils.DialogUtils;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.Hashtable;
import java.util.Set;

public class LogicControler {
    private static LogicControler _instance = null;
    private MainActivity _mainActivity = null;
    private GeneralService _generalService = null;
    private WebViewService _webViewService = null;
    private DataStoreService _dataStoreService = null;
    private SplashScreenManager _splashScreenManager = null;
    private FabricService _fabriclService = null;
    /**
     * Maps service name strings such as "WebView" to BaseService instances. It is created in Init
     * and read by every lookup, so a lookup before Init fails on the null table.
     */
    private Hashtable _ArrAllServices = null;
    /**
     * The application package name, used as the prefix when building class names for services
     * loaded by reflection.
     */
    private String _strPackegeName = "";
    /**
     * Gate for OnSound. It starts false and becomes true only through SetTestSound or OnTestSound,
     * then stays true until SetTestSound(false).
     */
    private boolean _bTestSound = false;
    /**
     * Created on the first sound and reused for later tones.
     */
    private ToneGenerator _toneG = null;

    private LogicControler(){
    }

    public Context getApplicationContext() {
        return _mainActivity.getApplicationContext();
    }

    /**
     * Creates the instance lazily on the first call. Later calls return the same object, whose
     * fields outlive any single activity.
     */
    public static LogicControler getInstance() {
        if(_instance==null){
            _instance = new LogicControler();
        }
        return _instance;
    }

    public void Init(MainActivity mainActivity) {
        _mainActivity = mainActivity;
        _strPackegeName = _mainActivity.getApplicationContext().getPackageName();
        Shared.getInstance().SetMainActivity(_mainActivity);
        // The table must exist before the service initializers below, which put entries into it.
        _ArrAllServices = new Hashtable();
        // The splash is shown before any service is built, and its animation starts only after all
        // services are registered.
        InitSplashScreen();
        // Static services are registered first, so InitDynamicServices can look up Fabric in the
        // same table afterwards.
        InitStaticlServices();
        InitDynamicServices();
        StartSplashAnimation();
    }

    private void test() {
    }

    // Immersive sticky fullscreen: hides status and navigation bars
    public void updateSystemUiVisibility() {
            _mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void onPageFinished(WebView webView, String s) {
        GeoLocationService geoLocationService = (GeoLocationService) GetCurrentServiceByName("GeoLocation");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GeoLocationService geoLocationService = (GeoLocationService) GetCurrentServiceByName("GeoLocation");
    }

    /**
     * Needs a focused view and an input method manager. The keyboard is hidden only when Shared's
     * comparison matches the argument with "false"; otherwise nothing happens.
     */
    public void HideKeyBord(String mstrKeyboard) {
        View view = _mainActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) _mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (Shared.getInstance().IsUrlEquals(mstrKeyboard, "false")) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public void setDebugeEnabled(Boolean mbDebugWebView) {
        _webViewService.setDebugeEnabled(mbDebugWebView);
    }

    public WebViewService GetWebViewService() {
        return _webViewService;
    }

    private void InitSplashScreen() {
        _splashScreenManager = new SplashScreenManager(this);
        _splashScreenManager.ShowSplashLoadingScreen();
    }

    private void StartSplashAnimation() {
        if (_splashScreenManager != null) {
            _splashScreenManager.StartSplashAnimation();
        }
    }

    /**
     * Clearing the reference makes later calls, StartSplashAnimation and configuration changes
     * skip the splash once it has closed.
     */
    public void CloseSplash() {
        if (_splashScreenManager != null) {
            _splashScreenManager.CloseSplash();
            _splashScreenManager = null;
        }
    }

    /**
     * Each call uses a fresh StoreManager, so this class caches nothing between reads and writes.
     */
    public String ReadVal(String key) {
        StoreManager storeManager = new StoreManager();
        return storeManager.GetObjectForKey(key);
    }

    public void WriteVal(String key, String val) {
        StoreManager storeManager = new StoreManager();
        storeManager.SaveObjectForKey(key, val);
    }

    /**
     * Shared is updated first, and the WebView service only if it has been created.
     */
    public void UpdateDebugMode(boolean bDebugMode) {
        Shared.getInstance().UpdateDebugMode(bDebugMode);
        if (_webViewService != null){
            _webViewService.UpdateDebugMode(bDebugMode);
        }
    }

    public MainActivity GetMainActivity() {
        return _mainActivity;
    }

    private void TestCallClassAndMethods() {
        GetCurrentServiceByName("DataStore").ExecuteCommand(null);
    }

    private void InitStaticlServices() {
        _dataStoreService = new DataStoreService();
        _generalService = new GeneralService();
        _webViewService = new WebViewService();
        AddServicesToArray(_dataStoreService, "DataStore");
        AddServicesToArray(_generalService, "General");
        AddServicesToArray(_webViewService, "WebView");
    }

    // Services loaded by reflection from their package names
    private void InitDynamicServices() {
        // Each name becomes a class name through GetFullClassPackegeName. Names whose class cannot
        // be created are left out of the table.
        String[] servList = "Fabric,UrlScheme,Serial,PushUA,GeoLocation,Info,ThreeDTouch,TouchID,StoreRating,LexisNexis,OnDemandNyx,FireBase,NativeLogs,DeviceDetection,Migration,KeyBoard,OneTrust,Config".split(",");
        for (String strServiceName : servList) {
            InitService(strServiceName);
        }
        // If Fabric is missing, this lookup shows a debug alert and stores null, which AddFBEvents
        // then skips.
        _fabriclService = (FabricService)GetCurrentServiceByName("Fabric");
    }

    private void InitService(String strServiceName) {
        BaseService baseService = CreateObjectByName(strServiceName);
        AddServicesToArray(baseService,strServiceName);
    }

    /**
     * Returns null, after a debug alert naming the service, when the table is empty or has no
     * entry for the name.
     */
    public BaseService GetCurrentServiceByName(String strName) {
        BaseService tmpService=null;
        if(_ArrAllServices.isEmpty()){
            tmpService = null;
        }
        else{
            tmpService = (BaseService) _ArrAllServices.get(strName);
        }

        if(tmpService==null) {
            String strMsg = "Service " + strName+" Not Found!!!";
            ShowAlertDebug(strMsg);
        }
        return tmpService;
    }

    private void AddServicesToArray(BaseService baseService, String strServiceName) {
        // Null is skipped, so a service that failed to load is absent rather than stored.
        // Hashtable would also reject a null value.
        if(baseService !=null){
            _ArrAllServices.put(strServiceName,baseService);
        }
    }

    /**
     * Requires a public no-argument constructor. Instantiation and access failures are printed,
     * and a missing class also raises a debug alert. All three cases return null.
     */
    private BaseService CreateObjectByName(String strServiceName) {
        String strFullClassPackage = GetFullClassPackegeName(strServiceName);
        try {
            return (BaseService) Class.forName(strFullClassPackage).newInstance();
        } catch (InstantiationException e) {
            System.out.println(e);
        } catch (IllegalAccessException e) {
            System.out.println(e);
        } catch (ClassNotFoundException e) {
            ShowAlertDebug("No Service :" + strServiceName);
            System.out.println(e);
        }
        return null;
    }

    public void ShowAlertDebug(String strMsg) {
        Json json = new Json();
        json.AddToJson("txt" , strMsg);
        DialogUtils.AlertDebug(json);
    }

    public void ShowAlert(Json json) {
        if(Shared.getInstance().IsActivityRunning()) {
            DialogUtils.ShowAlert(json);
        }
    }

    public void CloseAlert() {
        DialogUtils.CloseAlert();
    }

    private String GetFullClassPackegeName(String strServiceName) {
        String strPackegeName = "";
        if(Shared.getInstance().IsStrEquals("Base","strName")){
            strPackegeName = "";
        }
        else{
            strPackegeName = strServiceName+".";
        }
        // In the else branch, service Fabric with package com.example.app gives
        // com.example.app.Services.Fabric.FabricService, so each service sits in a subpackage
        // named after itself.
        return _strPackegeName+".Services."+strPackegeName+strServiceName+"Service";
    }

    /**
     * The splash receives the change only while it is open, and the WebView service then reapplies
     * its orientation.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (_splashScreenManager != null) {
            _splashScreenManager.onConfigurationChanged(configuration);
        }
        if (_webViewService != null) {
            _webViewService.FixOrientation();
        }
    }

    /**
     * Adds one entry per registered service, mapping its name to "true" when IsEnable() holds and
     * to "false" otherwise, for example DataStore to "true". Key order follows Hashtable and is
     * unspecified. A null params gets a new Json.
     */
    public Json GetAllServices(Json params) {
        if(params==null){
            params = new Json();
        }
        Set set = _ArrAllServices.keySet();
        for(Object key:set){
            BaseService baseService = (BaseService) _ArrAllServices.get(key);
            if(baseService!=null) {
                String strReady = "true";
                if(!baseService.IsEnable()){
                    strReady = "false";
                }
                params.AddToJson((String)key,strReady);
            }
        }
        return params;
    }

    public String GetCurrentUrl() {
        return _webViewService.GetCurrentUrl();
    }

    /**
     * The error message becomes the key and the number its value, for example
     * {"evName":"evError","Timeout":"504"}. The event goes to Fabric before Shared exits the app.
     */
    public void AddErrorEvent(String errorMessage,String errNumber) {
        Json json = new Json();
        json.AddToJson("evName","evError");
        json.AddToJson(errorMessage,errNumber);
        this.AddFBEvents(json);
        Shared.getInstance().Exit();
    }

    public void AddEvent(String type, String strWin, String data) {

    }

    public void OnMessageFromWeb(String receivedData) {
        RunMsg(receivedData);
    }

    /**
     * Expects JSON with a "service" field naming a registered service, for example
     * {"service":"DataStore",...}. The whole parsed message goes to that service, and an unknown
     * name only produces the debug alert.
     */
    private void RunMsg(String strData) {
        Json json = new Json(strData);
        BaseService service = GetCurrentServiceByName(json.GetVal("service"));
        if(service!=null) {
            service.ExecuteCommand(json);
        }
    }

    public void SetHybridGlobalCB(String val) {
        _webViewService.SetHybridGlobalCB(val);
    }

    public void SetTestSound(boolean val) {
        _bTestSound = val;
    }

    /**
     * Sets the gate for good before playing, so later OnSound calls also vibrate and play tones.
     */
    public void OnTestSound(int id,int duration) {
        SetTestSound(true);
        OnSound(id,duration);
    }

    public void OnSound(int id,int duration) {
        if(_bTestSound) {
            Vibrator v = (Vibrator) _mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            // Duration is in milliseconds and must be positive, because createOneShot rejects zero
            // or negative timings with IllegalArgumentException. This call needs API level 26.
            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            if (_toneG == null) {
                // Volume 100 is the top of ToneGenerator's 0 to 100 scale, and the generator is
                // kept for reuse.
                _toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            }
            _toneG.startTone(id, duration);
        }
    }

    /**
     * Does nothing when the Fabric service was not loaded.
     */
    public void AddFBEvents(Json json) {
        if (_fabriclService != null) {
            _fabriclService.AddFBEvents(json);
        }
    }

    public void CallJavaScript(Json json, int duration) {
        _webViewService.CallJavaScript(json,duration);
    }

    public void CallJavaScriptGlobal(Json json) {
        _webViewService.CallJavaScriptGlobal(json);
    }
}
