package com.valdaria.weme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.auth.AuthClient;
import com.valdaria.weme.auth.AuthClientFactory;
import com.valdaria.weme.auth.AuthDataManager;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.gate.GateInfoManager;
import com.valdaria.weme.gate.info.WmGateInfo;
import com.valdaria.weme.promotion.PromotionService;
import com.valdaria.weme.server.TonicResponseData;
import com.valdaria.weme.service.PresenceService;
import com.valdaria.weme.service.PushService;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.util.DeviceUtil;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.TelephonyUtil;

import org.a.a.d;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WmCore {

    private static final String DOMAIN = "WmCore";
    public static interface WmChangeAuthCallback {
        public void onChangeAuth(WmError result);
    }
    
    public static interface WmGateInfoUpdateListener {
        public void onGateInfoUpdated(WmGateInfo gateInfo);
    }
    
    public static interface WmLoginCallback {
        public void onLogin(WmError result, Object data);
    }
    
    public static interface WmLogoutCallback {
        public void onLogout(WmError result);
    }
    
    public static interface WmRequestCallback {
        public void onRequest(WmError result, String command, Map<String, Object> header, Object data);
    }
    
    public static interface WmResumeCallback {
        public void onResume(WmError result);
    }
    
    public static interface WmSuspendCallback {
        public void onSuspend(WmError result);
    }
    
    public static interface WmStartCallback {
        public void onStart(WmError result);
    }
    
    public static interface WmWithdrawCallback {
        public void onWithdraw(WmError result);
    }
    
    private static final String TAG = "WmCore";
    private static final Object lock = new Object();
    
    private final WmConfiguration configuration;
    
    AuthClient cachedAuthClient;
    
    WmAuthData cachedAuthData;
    
    final Context context;
    
    static WmCore instance;
    /**
     * The bundle is static and shared by all instances, so it survives start creating a new
     * WmCore.
     */
    static Bundle wmBundle = null;
    final GateInfoManager gateInfoManager;
    
    private WmCore(Context context, WmConfiguration configuration){
        this.context = context;
        this.configuration = configuration;
        this.gateInfoManager = new GateInfoManager(context, configuration);
        
        // This runs on every construction and sets the process-wide default handler. Uncaught
        // exceptions on any thread without its own handler are logged here and then passed to
        // the earlier default handler, if there is one.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                WmLog.e(TAG, "uncaughtException in "+thread, throwable);
                if(previousHandler != null){
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }
    
    /**
     * Deep Link/Notify Manager handle method에서 사용하기 위한 Bundle 반환.<attention> </br><b>WM에서 내려온 data를 사용하고 사용한 data를 "null"로 초기화 해야 한다.</b>
     */
    public static Bundle getBundle() {
    	return wmBundle;
    }
    
    /**
     * Valdaria Core 모듈 instance를 반환. 초기화가 완료되기 전에는 null을 반환합니다.
     * @return WmCore instance
     */
    public static WmCore getInstance(){
        return instance;
    }
    
    /**
     * Valdaria SDK 버전을 반환
     */
    public static String getSdkVersion(Context context) {
        if(!SdkManager.isInitialized()) {
            SdkManager.initialize(context);
        }
        
        return SdkManager.getSdkVersion();
    }
    
    /**
     * Called only after the gate info has loaded successfully. It returns an error result instead
     * of throwing.
     */
    final WmError initModules() {
        
        try{
            WmGateInfo gateInfo = getGateInfo();
            String tonicUri = gateInfo.getGame().getProxyUrl();
            // The gate gives the proxy timeout in seconds, and TonicService takes milliseconds.
            // For example, 30 becomes 30000.
            long timeout = gateInfo.getSetting().getProxyTimeout() * 1000L;
            
            // TonicService is set up first with the proxy URL from the loaded gate info. Any
            // exception from any module is turned into an error result rather than thrown, so
            // start reports it through the callback.
            TonicService.initialize(context, tonicUri, timeout);
            SdkManager.initialize(context);
            AuthClientFactory.initialize(context);
            PresenceService.initialize(context);
            PushService.initialize(context);
            PromotionService.intialize(context);
            
            return WmError.getSuccessResult(DOMAIN);
        }catch(Exception e){
            WmLog.e(TAG, "initModules", e);
            return WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED, e.getMessage());
        }
        
    }
    
    /**
     * WmOAuth 요청 코드에 대한 Activity result를 WmOAuth로 전달한다.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WmLog.d(TAG, "onActivityResult: "+requestCode+", "+resultCode+", "+data);
        
        switch(requestCode){
        // Only this request code is forwarded to WmOAuth. Results for any other code are logged
        // and ignored.
        case 12844 :
            WmOAuth.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
    /**
     * Each performCallback overload skips a null callback and otherwise posts the call to the UI
     * thread, so callbacks never run on the pool thread that produced the result.
     */
    private static void performCallback(final WmChangeAuthCallback callback, final WmError result){
        if(callback == null){
            return;
        }
        
        UiThreadManager.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onChangeAuth(result);
            }
        });
    }
    
    static void performCallback(final WmLoginCallback callback, final WmError result, final Object data){
        if(callback == null){
            return;
        }
        
        UiThreadManager.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onLogin(result, data);
            }
        });
    }
    
    private static void performCallback(final WmResumeCallback callback, final WmError result){
        if(callback == null){
            return;
        }
        
        UiThreadManager.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onResume(result);
            }
        });
    }
    
    
    private static void performCallback(final WmStartCallback callback, final WmError result){
        if(callback == null){
            return;
        }
        
        UiThreadManager.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onStart(result);
            }
        });
    }
    
    final void setAuthInfo(AuthClient authClient, WmAuthData authData){
        WmLog.d(TAG, "setAuthInfo");
        //set cache auth data
        this.cachedAuthData = authData;
        this.cachedAuthClient = authClient;
        // isFirstLogin() reads cachedAuthClient, so it must come after the assignment above.
        // Otherwise it would check the previous client or return false.
        if(isFirstLogin()){
            this.cachedAuthClient.onFirstLogin(getPlayerKey());
        }
        // Syncing the push setting runs on the thread pool and is retried on each login until
        // PushService reports it succeeded. Registration and presence below do not wait for it.
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                if(!PushService.IsSucceedInSettingAllowPushToServer()){
                	PushService.setSharedPreferencesAllowPushSettingsToServer();
                }
            }
        });
                       
        //register to push receiver
        PushService.register();
        // start Presence Service
        PresenceService.start();
        
    }
   
    /**
     * Deep Link/Notify Manage handle method에서 사용하기 위하여 Bundle을 인자값으로 받는다.
     */
    public static void setBundle(Bundle bundle) {
    	// A null bundle is ignored and never clears a stored one. The bundle is cleared only after
    	// a successful POST in start, or by the caller as the getBundle note asks.
    	if( bundle != null ) {
    		wmBundle = bundle;
    	}
    }
    
    /**
     * WM SDK 초기화. WM SDK의 method를 호출하기 사용하기 위해 반드시 먼저 호출되어야 한다. 
     * @param context android context instance.
     * @param configuration game에 대한 설정을 담은 WmConfiguration instance.
     * @param callback 초기화 완료에 대한 콜백 메소드를 전달하기 위한 callback 인스턴스 {@link WmStartCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public static void start(final Context context, final WmConfiguration configuration, final WmStartCallback callback){        
        WmLog.i(TAG, "start: "+configuration);
        
        // The lock serializes only the synchronous part of start. Gate loading and module setup
        // run later on the pool, so two quick calls can each build an instance, and whichever
        // finishes last ends up in the singleton.
        synchronized (lock) {
            if(context == null){
                WmLog.e(TAG, "start: context is null");
                performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
            }else if(configuration == null){
                WmLog.e(TAG, "start: config is null");
                performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
            }else{
                WmCommonTypes.WmServerZone serverZone = configuration.getServerZone();
                // The info toast is shown only when a server zone is set and its name does not
                // contain "real".
                if(serverZone != null && !serverZone.getName().contains("real")) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String sdkInfo = "ServerZone: "+configuration.getServerZone() +'\n';
                            sdkInfo += "GameCode: "+configuration.getGameCode() +'\n';
                            sdkInfo += "GameVersion: "+configuration.getGameVersion() +'\n';
                            sdkInfo += "isChangeAuth: "+configuration.isChangeAuth() +'\n';
                            sdkInfo += "MarketCode: "+configuration.getMarketCode() +'\n';
                            sdkInfo += "LanguageCode: "+configuration.getLanguageCode() +'\n';
                            sdkInfo += "SDK Version: "+SdkManager.getSdkVersion();
                            
                            Toast.makeText(context, sdkInfo, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                
                // Clearing the singleton first makes getInstance() return null for the whole
                // asynchronous start. It only becomes non-null again at the assignment inside
                // start(callback), after the gate info loads and initModules succeeds. If start
                // fails, it stays null.
                instance = null;
                new WmCore(context, configuration).start(callback);
            }
        }
        
    }
    
    private void start(final WmStartCallback callback) {            
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                ResponseData gateResponse = gateInfoManager.loadGateInfo();
                WmLog.d(TAG, "gateResponse: "+gateResponse);
                if(!gateResponse.getResult().isSuccess()){
                    performCallback(callback, gateResponse.getResult());
                }else{
                    WmError initResult = initModules();
                    WmLog.d(TAG, "initResult: "+initResult);
                    if(!initResult.isSuccess()){
                        performCallback(callback, initResult);
                    }else{
                        // The instance is published before auto-login and before the start
                        // callback. That way setAuthInfo and any code run from the callback see a
                        // non-null getInstance(). A failed gate check or a failed auto-login does
                        // not undo it.
                        instance = WmCore.this;
                        
                        WmGateInfo gateInfo = (WmGateInfo) gateResponse.getResponse();
                        WmError gateCheckResult = GateInfoManager.checkPlayable(gateInfo);
                        WmLog.d(TAG, "gateCheckResult: "+gateCheckResult);
                        if(gateCheckResult.isSuccess()) {
                            //auto login
                            WmAuthData authData = AuthDataManager.loadAuthData();
                            // Auto-login runs only when saved auth data exists and the gate check
                            // passed. Its outcome affects only the cache, never the start result.
                            if(authData != null){
                                AuthClient authClient = AuthClientFactory.makeAuthClient(authData);
                                ResponseData authResponse = authClient.login(authData);
                                
                                if(authClient.onResponseLogin(authResponse, authData).isSuccess()){
                                    setAuthInfo(authClient, authData);
                                }
                                
                                WmLog.d(TAG, "autoLogin : "+authResponse);
                            }
                        }
                        
                        // Success is reported even when checkPlayable failed or auto-login did not
                        // succeed. Callers must use isAuthorized() to learn whether a saved login
                        // was restored.
                        performCallback(callback, WmError.getSuccessResult(DOMAIN));
                        
                        // biUrl로 POST 요청 전송
                        if (wmBundle != null) {
                        	String url = wmBundle.getString("biUrl");
                        	if (HttpManager.requestPOST(context, url, null, null, HttpManager.HttpResponseType.NONE).isSuccess()) {
                        		wmBundle = null;
                        		WmLog.d(TAG, "HttpResponseData BIresponse : success");
                        	}
                        }
                    }
                }
            }
        });
    }
    
    /**
     * {@link WmGateInfo} 정보가 변경됐을 때 호출되는 콜백을 listen한다. 
     * @param listener {@link WmGateInfoUpdateListener}를 구현한 listener를 전달.
     */
    public void addGateInfoUpdateListener(WmGateInfoUpdateListener listener) {
        if(listener == null) {
            WmLog.e(TAG, "addGateInfoUpdateListener: parameter is null");
        }else{
            gateInfoManager.addGateInfoUpdateListener(listener);
        }
    }
    /**
     * 다른 플레이어로 전환.
     * @param info 현재 로그인된 플레이어를 사용해 전환할 플레이어를 결정 한다. 현재 로그인된 플레이어 정보인 {@link WmPlayerInfo}를 전달.
     * @param authData 전환할 플레이어의 로그인 정보인 {@link WmAuthData}를 전달.
     * @param callback 계정 전환 결과를 전달 할 callback {@link WmChangeAuthCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void changeAuth(final WmPlayerInfo info, final WmAuthData authData, final WmChangeAuthCallback callback){
        WmLog.i(TAG, "changeAuth: "+info);
        
        // Both checks go through the current singleton, not this object. Change auth is refused
        // when nobody is logged in or the configuration does not enable it.
        if(!getInstance().isAuthorized()){
            WmLog.d(TAG, "not authorized");
            performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
        }else if(!getInstance().getConfiguration().isChangeAuth()){
            WmLog.d(TAG, "changeAuth is not used");
            performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, "Not configured to use change auth"));
        }else{
            ThreadPoolManager.run(new Runnable() {
                
                @Override
                public void run() {
                    
                    AuthClient authClient = AuthClientFactory.makeAuthClient(authData);
                    if(authClient == null){
                        WmLog.e(TAG, "unsupport auth provider");
                        performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
                        return;
                    }
                    // The switch is requested using the player key taken from the supplied player
                    // info. The cache is replaced only when onResponseChange succeeds.
                    ResponseData response = authClient.change(info.getPlayerKey(), authData);
                    WmError error = authClient.onResponseChange(response, authData);
                    if(error.isSuccess()) {
                        setAuthInfo(authClient, authData);
                    }
                    
                    performCallback(callback, error);
                }
            });
        }
    }
    
    /**
     * 로그인 정보 반환. 
     * @return {@link WmAuthData} 전달.
     */
    public WmAuthData getAuthData() {
        if (cachedAuthData == null) {
            WmLog.d(TAG, "getAuthData: authData is null");
        }
        
        return cachedAuthData;
    }
    
    /**
     * 계정 전환을 사용한 경우, 전환된 플레이어의 로그인 정보를 반환. <br/>
     * @return 전환된 플레이어의 로그인 타입을 나타내는 {@link WmCommonTypes#WmAuthenticationProvider#getIdent()} 반환. 플레이어 전환이 되지 않았다면 null 반환.
     */
    public String getChangedIdp() {
        return isAuthorized() ? cachedAuthClient.getChangedIdp() : null;
    }

    /**
     * 초기화에 사용된 {@link WmConfiguration} instance 반환.
     * @return {@link WmConfiguration} 전달.
     */
    public WmConfiguration getConfiguration() {
        return this.configuration;
    }

    /**
     * 초기화에 사용된 {@link android.content.Context} instance 반환. 
     * @return {@link android.content.Context} 전달.
     */
    public Context getContext(){
        return this.context;
    }
    
    /**
     * 단말 정보를 전달 
     * @return {"country":,"os":,"gcVer":,"market":,"sdkVer":...}형태로 Map 형태로 반환
     */
    public Map<String, Object> getDeviceAddInfo(){
        
        // Before initialization completes this returns Collections.emptyMap(), which cannot be
        // modified. Device information is read through the singleton's configuration, not this
        // object's.
        WmCore core = WmCore.getInstance();
        
        if(core == null){
            WmLog.e(TAG, "core is null.");
            return Collections.emptyMap();
        }
        
        WmConfiguration config = core.getConfiguration();
        
        // LinkedHashMap keeps the keys in the order they are put below.
        Map<String, Object> deviceAddInfo = new LinkedHashMap<String, Object>();
        deviceAddInfo.put("country", LocaleUtil.getCountry(context));
        deviceAddInfo.put("os", SdkManager.getOSName());
        deviceAddInfo.put("osVer", WmSystem.getOSVersion());
        deviceAddInfo.put("devModel", DeviceUtil.getDeviceModel());
        deviceAddInfo.put("market", config.getMarketCode());
        deviceAddInfo.put("telecom", TelephonyUtil.getNetworkOperatorName(context));
        deviceAddInfo.put("gcVer", config.getGameVersion());
        deviceAddInfo.put("sdkVer", SdkManager.getSdkVersion());
        
        return deviceAddInfo;
    }
    
    /**
     * 게임 ID 반환. 
     * @return 설정된 game의 ID.
     */
    public String getGameId() {
        return getGateInfo().getGame().getGameId();
    }
    
    /**
     * 게이트 정보 반환. 
     * @return {@link WmGateInfo} 전달.
     */
    public WmGateInfo getGateInfo(){
    	return gateInfoManager.getGateInfo();
    }

    /**
     * 로그인 정보 반환. 현재 로그인된 로그인 타입을 반환.
     * @return 로그인 타입을 나타내는 {@link WmCommonTypes#WmAuthenticationProvider#getIdent()} 반환. 로그인 되지 않은 상태인 경우, null 반환.
     */
    public String getIdp() {
        return isAuthorized() ? cachedAuthClient.getIdp() : null;
    }
    
    /**
     * 로그인 정보 반환. 현재 로그인된 플레어의 IdpId 반환.
     * @return idp id 반환 {@link WmAuthData#getIdpId()}. 로그인이 되지 않은 상태인 경우, null 반환.
     */
    public String getIdpId() {
        return isAuthorized() ? cachedAuthClient.getIdpId() : null;
    }
    
    
    /**
     * 플레이어 key 반환.
     * @return 현재 로그인된 상태면 플레이어 key 반환, 아니면 null.
     */
    public String getPlayerKey() {
        return isAuthorized() ? cachedAuthClient.getPlayerKey() : null;
    }
    
    /**
     * 로그인 여부 반환.
     * @return true인 경우 로그인 된 상태, fales인 경우 로그아웃 상태
     */
    public boolean isAuthorized(){
        // Logged-in state is defined only by a cached client being present. Every getter below
        // returns null (or false) while it is absent.
        return cachedAuthClient != null;
    }
    
    /**
     * 플레이어의 게임 최초 로그인 여부 반환.
     * @return  true인 경우 최초 로그인, false인 경우 이전에 로그인 했던 계정
     */
    public boolean isFirstLogin() {
        return isAuthorized() ? cachedAuthClient.isNewPlayer() : false;
    }
    
    /**
     * 로그인
     * @param authData 게임 로그인하기 위해 필요한 인증 정보. {@link WmAuthData}를 전달.
     * @param callback 로그인 결과를 전달 할 callback{@link WmLoginCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void login(final WmAuthData authData, final WmLoginCallback callback){
        WmLog.i(TAG, "login: "+authData);
        
        ThreadPoolManager.run(new Runnable() {
            
            @Override
            public void run() {
                ResponseData gateResponse = gateInfoManager.loadGateInfo();
                if(!gateResponse.getResult().isSuccess()){
                    performCallback(callback, gateResponse.getResult(), null);
                }else{
                    WmGateInfo gateInfo = (WmGateInfo) gateResponse.getResponse();
                    WmError gateCheckResult = GateInfoManager.checkPlayable(gateInfo);
                    WmLog.d(TAG, "gateCheckResult: "+gateCheckResult);
                    if(!gateCheckResult.isSuccess()) {
                        performCallback(callback, gateCheckResult, null);
                    }else{
                        AuthClient authClient = AuthClientFactory.makeAuthClient(authData);
                        ResponseData response;
                        if(authClient == null){                    
                            WmLog.e(TAG, "unsupport auth provider");
                            performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED), null);
                        }else{
                            // The flag read from the configuration picks between a plain login for
                            // every provider and the device-login plus account-link flow below.
                            boolean isUseLinkAuth = getConfiguration().isChangeAuth();
                            WmLog.d(TAG, "login: isUseLinkAuth "+isUseLinkAuth);
                            if(!isUseLinkAuth){
                                response = authClient.login(authData);
                                WmError result = authClient.onResponseLogin(response, authData);
                                if(result.isSuccess()){
                                    setAuthInfo(authClient, authData);
                                }                       
                                performCallback(callback, result, response.getResponse());
                            } 
                            else {   
                                // With change auth enabled, the "device" provider is the only one
                                // that performs a plain login. Every other provider links to the
                                // currently logged-in player and needs an existing login.
                                if( authData.getAuthProvider().equals("device") ) {
                                    // 최초 로그인
                                    response = authClient.login(authData);                    
                                    WmError result = authClient.onResponseLogin(response, authData);
                                    if(result.isSuccess()){
                                        setAuthInfo(authClient, authData);
                                    }                       
                                    performCallback(callback, result, response.getResponse());
                                }
                                else {   
                                // 계정 연동
                                	if (!isAuthorized()) {
                                		WmLog.e(TAG, "not authorized");
                                        performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE), null);
                                	} else {
                                		response = authClient.link(getPlayerKey(), authData);
                                		
                                		WmError result = authClient.onResponseLink(response, authData);
                                        Object data = response.getResponse();
                                        // The auth cache is replaced only when the link result
                                        // succeeds and the response object is a d instance.
                                        // Otherwise the callback still gets the result, but the
                                        // previous login stays cached.
                                        if(result.isSuccess() && (data instanceof d)){
                                            setAuthInfo(authClient, authData);                                    
                                        }
                                                           
                                        performCallback(callback, result, response.getResponse());
                                	}
                                }                              
                            }
                        }
                    }
                }
            }
        });

    }
    
    /**
     * 로그아웃
     * @param callback 로그아웃 결과를 전달 할 callback{@link WmLogoutCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void logout(final WmLogoutCallback callback){
        WmLog.i(TAG, "logout");
        ThreadPoolManager.run(new Runnable() {
            
            @Override
            public void run() {
                // This uses the cached client directly, so it is meant to be called only while
                // logged in. The cache is cleared only when onResponseLogout succeeds, but the
                // callback and the agreement reset follow result.getResult().
                if(cachedAuthClient == null){
                    WmLog.d(TAG, "not authorized");
                    if(callback != null){
                        UiThreadManager.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onLogout(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
                            }
                        });
                    }
                    return;
                }
                final ResponseData result = cachedAuthClient.logout();
                if(cachedAuthClient.onResponseLogout(result).isSuccess()){
                    TonicService.disconnect();
                    //now logout, so clear cache auth client
                    cachedAuthClient = null;
                    cachedAuthData = null;
                }
                
                
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        if(result.getResult().isSuccess()) {
                            WmPlatformView.setAgreement(false);
                        }
                        if(callback != null){
                            callback.onLogout(result.getResult());
                        }
                    }
                });
            }
        });
    }
    
    /**
     * {@link WmGateInfo} 정보가 변경됐을 때 호출되는 콜백을 해제한다.
     * @param listener {@link WmGateInfoUpdateListener}를 구현한 listener를 전달.
     */
    public void removeGateInfoUpdateListener(WmGateInfoUpdateListener listener) {
        if(listener == null) {
            WmLog.e(TAG, "removeGateInfoUpdateListener: parameter is null");
        }else{
            gateInfoManager.removeGateInfoUpdateListener(listener);
        }
    }
    
    /**
     * Response data 반환.
     * @param command command string
     * @param header header info map
     * @param body body info map
     * @param timeout timeout(s)
     * @param callback request에 대한 결과{@link WmRequestCallback}를 반환하기 위한 callback. null인 경우 콜백을 제공하지 않는다.
     * timeout의 default 값은 {@link #request(String, Map, Map, WmRequestCallback)}을 참고<br/>
     */
    public void request(final String command, final Map<String,Object> header, final Map<String,Object> body, final long timeout, final WmRequestCallback callback){
    	WmLog.i(TAG, "request: "+command+" : "+header+" : "+body+" : "+timeout);
    	
    	ThreadPoolManager.run(new Runnable() {
            public void run() {
                // The timeout argument is in seconds and is converted here. For example, 10
                // becomes 10000 ms. The overload without a timeout passes TonicService.timeout_
                // in seconds, so it waits the same time as every other request.
                final TonicResponseData tonicResponse = TonicService.request(command, header, body, timeout * 1000L);
                
                if(callback != null){
                    UiThreadManager.runOnUiThread(new Runnable() {
                        public void run() {
                            // The second argument passed to onRequest is the response's request
                            // URI, not the command string that was sent.
                            callback.onRequest(tonicResponse.getResult(), tonicResponse.getRequestUri(), tonicResponse.getHeader(), tonicResponse.getResponse());
                        }
                    });
                }
            }
        });
    }
        
    /**
     * Response data 반환.
     * @param command command string
     * @param header header info map
     * @param body body info map
     * @param callback request에 대한 결과{@link WmRequestCallback}를 반환하기 위한 callback. null인 경우 콜백을 제공하지 않는다.
     */
    public void request(final String command, final Map<String,Object> header, final Map<String,Object> body, final WmRequestCallback callback){
        request(command, header, body, TonicService.timeout_ / 1000L, callback);
    }

    /**
     * 게임 플레이를 재개하기 위해 사용. {@link #suspend(WmSuspendCallback)} 이후로 다시 게임을 진행하기 위해서 호출.
     * @param callback 재개 요청에 대한 응답을 받는 callback {@link WmResumeCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void resume(final WmResumeCallback callback){
        
        WmLog.i(TAG, "resume");
        
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                ResponseData gateResponse = gateInfoManager.loadGateInfo();
                
                if(!gateResponse.getResult().isSuccess()){
                    performCallback(callback, gateResponse.getResult());
                }else{
                    WmGateInfo gateInfo = (WmGateInfo) gateResponse.getResponse();
                    WmError gateCheckResult = GateInfoManager.checkPlayable(gateInfo);
                    WmLog.d(TAG, "gateCheckResult: "+gateCheckResult);
                    if(!gateCheckResult.isSuccess()) {
                        performCallback(callback, gateCheckResult);
                    }else{
                        // Resume logs in again with the cached client and data, so a prior login
                        // is required. Only PresenceService is restarted, and only on success.
                        if(cachedAuthClient == null){
                            WmLog.d(TAG, "not authorized");
                            performCallback(callback, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
                            return;
                        }
                        ResponseData authResponse = cachedAuthClient.login(cachedAuthData);
                        WmError result = cachedAuthClient.onResponseLogin(authResponse, cachedAuthData);
                        
                        if(result.isSuccess()){
                            PresenceService.start();
                        }

                        performCallback(callback, result);
                    }
                }
            }
        });
    }
    
    /**
     * 게임 일시정지.
     * @param callback 일지 정지 요청에 대한 응답을 받는 callback {@link WmSuspendCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void suspend( final WmSuspendCallback callback){
        
        WmLog.i(TAG, "suspend");
        
        ThreadPoolManager.run(new Runnable() {
            public void run() {
                // Suspend stops gate auto-refresh, presence and the Tonic connection, and marks
                // promotions for refresh. The callback always gets success because none of these
                // calls return a result.
                gateInfoManager.stopAutoRefresh();
                PresenceService.stop();
                TonicService.disconnect();
                PromotionService.setNeedRefresh();
                
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuspend(WmError.getSuccessResult(DOMAIN));
                        }
                    });
                }
                
            }
        });

    }
    
    /**
     * 계정 탈퇴.
     * @param callback 탈퇴 결과를 전달 할 callback{@link WmWithdrawCallback}. null인 경우 콜백을 제공하지 않는다.
     */
    public void withdraw(final WmWithdrawCallback callback){
        WmLog.i(TAG, "withdraw");
        ThreadPoolManager.run(new Runnable() {
            
            @Override
            public void run() {
                // Like logout, this needs a cached client. Cached auth is cleared only when
                // onResponseWidthdraw succeeds, while the callback reports result.getResult().
                if(cachedAuthClient == null){
                    WmLog.d(TAG, "not authorized");
                    if(callback != null){
                        UiThreadManager.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onWithdraw(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
                            }
                        });
                    }
                    return;
                }
                final ResponseData result = cachedAuthClient.withdraw();
                if(cachedAuthClient.onResponseWidthdraw(result).isSuccess()){
                    TonicService.disconnect();
                    //now withdraw, so clear cache auth client
                    cachedAuthClient = null;
                    cachedAuthData = null;
                }
                
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        if(result.getResult().isSuccess()) {
                            WmPlatformView.setAgreement(false);
                        }
                        if(callback != null){
                            callback.onWithdraw(result.getResult());
                        }
                    }
                });
            }
        });
    }
}
