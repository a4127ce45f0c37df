package kr.co.dalraria.global;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.dalraria.global.download.NoticeDownloadTask;
import kr.co.dalraria.global.download.ResourceDownloadTask;
import kr.co.dalraria.global.download.ThumbnailDownloadTask;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.googleplay.AchievementManager;
import kr.co.dalraria.global.invite.InviteManager;
import kr.co.dalraria.global.util.AppPackages;
import kr.co.dalraria.global.util.InstallationId;
import kr.co.dalraria.global.util.LanguageTable;
import kr.co.dalraria.global.weme.WemeManager;

/**
 * Holds no per-instance data; the only state is the static handler. The instance methods exist
 * only to forward to static natives.
 */
public class feverNative {
   /**
    * Message what codes for the static handler. HANDLER_GALLERY and HANDLER_SENDIMAGE are also
    * reused as what codes on everytown's main handler in the album cases below.
    */
   public static final int HANDLER_BILL = 1;
   public static final int HANDLER_BILLSUCCESS_BACKEND = 14;
   public static final int HANDLER_CAMERA = 2;
   public static final int HANDLER_CHECKINVENTORY = 12;
   public static final int HANDLER_GALLERY = 3;
   public static final int HANDLER_GETACCOUNT = 13;
   public static final int HANDLER_PURCHASE = 11;
   public static final int HANDLER_SENDIMAGE = 4;

   /**
    * Shared by feverCallback and the inapp_purchase case of feverCallbackSSSS. It is null until a
    * feverNative is constructed, and each new construction replaces it, so the last constructed
    * instance's handler receives every message.
    */
   static Handler handler;

   /**
    * Must run before native code triggers feverCallback or inapp_purchase. Otherwise
    * handler.sendMessage throws NullPointerException.
    */
   public feverNative(Handler aHandler){
      handler = aHandler;
   }

   /**
    * Returns true as soon as the task is queued, so the boolean says nothing about whether the
    * request succeeded. Any result has to come back through the native callbacks.
    */
   public static boolean feverRequestJNI( final String aAction, final String aTransId, final String aData ) {

       // A fresh Handler bound to the main looper is made per call, so JniRequestTask runs on the
       // UI thread even when native code calls from its own thread. The three strings are captured
       // by the task, which is why they are final.
       Handler mainHandler = new Handler(Looper.getMainLooper());
       mainHandler.post(new JniRequestTask(aAction, aTransId, aData));
      return true;
   }

   /**
    * Packs native results into a Message for the static handler, with what always equal to
    * aAction. For example, aAction 3 (HANDLER_GALLERY) and aTransId 7 give what 3, arg1 7, arg2 0,
    * and obj as a two-element array with the response code first and the value second.
    */
   public static void feverCallback(int aAction, int aTransId, String aRespCode, String aValue) {

      // Message.obtain takes a pooled message whose arg1, arg2 and obj start cleared. Cases that
      // set nothing, such as HANDLER_GETACCOUNT, therefore arrive with zeros and a null obj.
      Message msg = Message.obtain();
      msg.what = aAction;
      
      switch (aAction) {
         // The literal 5 has no named constant. aTransId and both strings are dropped, and both
         // args are set to 5.
         case 5: {
            msg.arg1 = 5;
            msg.arg2 = 5;
            handler.sendMessage(msg); 
            break;
         }
         // The camera, gallery and send-image cases build identical messages. The receiver tells
         // them apart only by what, and must read obj as String[] in respCode, value order.
         case HANDLER_CAMERA: {
            String[] value ={aRespCode,aValue};
            msg.arg1 = aTransId;
            msg.arg2 = 0;
            msg.obj  = value;
            handler.sendMessage(msg);
            break;
         }
         case HANDLER_GALLERY: {
            String[] value ={aRespCode,aValue};
            msg.arg1 = aTransId;
            msg.arg2 = 0;
            msg.obj  = value;
            handler.sendMessage(msg);
            break;
         }
         case HANDLER_SENDIMAGE: {
            String[] value ={aRespCode,aValue};
            msg.arg1 = aTransId;
            msg.arg2 = 0;
            msg.obj  = value;
            handler.sendMessage(msg);
            break;
         }
         // The back-end purchase, purchase and inventory cases pass only aRespCode as obj. aValue
         // is discarded, so a receiver that expects a String[] here would fail its cast.
         case HANDLER_BILLSUCCESS_BACKEND: {
             msg.arg1 = aTransId;
             msg.arg2 = 0;
             msg.obj  = aRespCode;
             handler.sendMessage(msg);
             break;
         }
         case HANDLER_PURCHASE: {
             msg.arg1 = aTransId;
             msg.arg2 = 0;
             msg.obj  = aRespCode;
             handler.sendMessage(msg);
             break;
          }
         case HANDLER_CHECKINVENTORY: {
            msg.arg1 = aTransId;
            msg.arg2 = 0;
            msg.obj  = aRespCode;
            handler.sendMessage(msg);
            break;
         }
         // Sends only the what code; the transaction id and both strings are not forwarded.
         case HANDLER_GETACCOUNT: {
            handler.sendMessage(msg);
            break;
         }
 
         // Any unlisted action still reaches the handler, keeping its own what but with both args
         // set to 6. For example, aAction 9 gives what 9 with arg1 and arg2 both 6.
         default: {
            msg.arg1 = 6;
            msg.arg2 = 6;
            handler.sendMessage(msg);
            break;
         }
      }
   }

   /**
    * Each instance wrapper here passes its argument unchanged to a static native. Renaming a
    * native method breaks the JNI binding unless the native symbol is renamed to match.
    */
   private static native void nativesetCaptureImagePath(String aPath);
   public void setCaptureImagePath(String aPath) {
      nativesetCaptureImagePath(aPath);
   }
   
   public static native void nativerequestComplete(String aAction, String aValue);
   public void feverRequestComplete(String aAction, String aValue) {
      nativerequestComplete(aAction, aValue);
   }
   
   public static native void nativesetCommon(String aData);
   public void setCommonString(String aData) {
      nativesetCommon(aData);
   }
   
   /**
    * Forwards to nativeInappGiftFailCheck, whose declaration sits with the other argument-less
    * natives further down.
    */
   public void setInappGiftFailCheck() {
      nativeInappGiftFailCheck();
   }
   
   private static native void nativesetPausePulse();
   public void setPausePulse() {
      nativesetPausePulse();
   }
   
   private static native void nativesetAssetUNZIP(int aType);
   public void setUnZipStatus(int aType) {
      nativesetAssetUNZIP(aType);
   }
   
   public static native void nativesetAccount(String aIdpId);
   public void setAccount(String aIdpId) {
      nativesetAccount(aIdpId);
   }

    /**
     * The static wrappers from here down to feverSetAuthType do no work themselves and pass their
     * arguments through unchanged. The native side receives the file index exactly as given.
     */
    public static void feverthumbnailDownloadComplete(int aFileIdx){
       nativethumbnailDownloadComplete(aFileIdx);
    }

    public  native static void nativethumbnailDownloadComplete(int aFileIdx);
    
    public static void fevernoticeDownloadComplete(int aFileIdx){
       nativenoticeDownloadComplete(aFileIdx);
    }

    public  native static void nativenoticeDownloadComplete(int aFileIdx);
    
   /**
    * The progress value is not range-checked here; whatever scale the caller uses reaches native
    * code as-is.
    */
   public static void feverresDownloadProgress(int aProgress) {
      nativeresDownloadProgress(aProgress);
   }
   public native static void nativeresDownloadProgress(int aProgress);

   public static void feverresDownloadComplete() {
      nativeresDownloadComplete();
   }
   public native static void nativeresDownloadComplete();
   
   /**
    * The boolean passes through unchanged despite the differing parameter names.
    */
   public static void feverCancelGooogleLogin(boolean valur) {
      nativeCancelGooogleLogin(valur);
   }
   private native static void nativeCancelGooogleLogin(boolean val);
   
   public static void feverFileUploadResult(boolean val) {
      nativeFileUploadResult(val);
   }
   private native static void nativeFileUploadResult(boolean val);

    public static void checkDailyEvent() {
        nativeCheckDailyEvent();
    }
    private native static void nativeCheckDailyEvent();

   public static void feverGCMRegisterd(String val) {
      nativeGCMRegisterd(val);
   }
   private native static void nativeGCMRegisterd(String val);
   
   public static void feverLoginTwitterCancel() {
      nativeLoginTwitterCancel();
   }
   private native static void nativeLoginTwitterCancel();
   
   /**
    * The int type code is forwarded without validation; its meaning is defined on the native side.
    */
   public static void feverSetAuthType(int aType) {
      nativeSetAuthType(aType);
   }
   
   private native static void nativeSetAuthType(int aType);

   /**
    * Answers string queries from native code, mostly by calling AppPackages helpers with the
    * context obtained from everytown. Commands without a case return a new empty string rather
    * than null, so native code gets a usable string for unknown names.
    */
   public static String feverStringCallbackString(String aValue) {
      String parsedString;

      FeverCommand operation = FeverCommand.fromName(aValue);
      
      switch (operation) {
         case common_get_external_cache_dir: {
            parsedString = AppPackages.getExternalCacheDir(everytown.getContext());
            break;
         }
         // A null type asks for the app's root external files directory. The next two cases pass
         // the standard Environment names for the downloads and pictures subdirectories.
         case common_get_external_file_dir: {
            parsedString = AppPackages.getExternalDir(everytown.getContext(), null);
            break;
         }
         case common_get_external_download_dir: {
            parsedString = AppPackages.getExternalDir(everytown.getContext(), Environment.DIRECTORY_DOWNLOADS);
            break;
         }
         case common_get_external_picture_dir: {
            parsedString = AppPackages.getExternalDir(everytown.getContext(), Environment.DIRECTORY_PICTURES);
            break;
         }
         case common_get_sdcard_directory: {
            parsedString = AppPackages.getSdcardDirectory();
            break;
         }

         // The token cases read from the WemeManager singleton on the caller's thread. Whatever
         // the manager holds at that moment is returned; nothing here waits for a login to finish.
         case facebook_auth_token: {
            parsedString = WemeManager.getInstance().getFacebookAuthToken();
            break;
         }
         case google_auth_token: {
            parsedString = WemeManager.getInstance().getGoogleAuthToken();
            break;
         }
         case twitter_auth_token: {
            parsedString = WemeManager.getInstance().getTwitterAuthToken();
            break;
         }
         case line_auth_token: {
            parsedString = WemeManager.getInstance().getLineAuthToken();
            break;
         }
         case device_auth_token: {
            parsedString = WemeManager.getInstance().getDeviceAuthToken();
            break;
         }

         case get_country: {
            parsedString = AppPackages.getCountry();
            break;
         }
         case get_telecom: {
            parsedString = AppPackages.getTelecom(everytown.getContext());
            break;
         }
         // get_uuid is served by InstallationId, not by a hardware identifier; get_androidid,
         // get_macaddress and get_imei are separate commands.
         case get_uuid: {
            parsedString = InstallationId.getInstallationId(everytown.getContext());
            break;
         }
         case get_osversion: {
            parsedString = AppPackages.getOsVersion();
            break;
         }
         case get_devkey: {
            parsedString = AppPackages.getDevKey(everytown.getContext());
            break;
         }
         case get_androidid: {
            parsedString = AppPackages.getAndroidId(everytown.getContext());
            break;
         }
         case get_macaddress: {
            parsedString = AppPackages.getMacAddress(everytown.getContext());
            break;
         }
         case get_imei: {
            parsedString = AppPackages.getImei(everytown.getContext());
            break;
         }
         case get_device: {
            parsedString = AppPackages.getDevice();
            break;
         }
         case get_appversion_name: {
            parsedString = AppPackages.getAppVersionName(everytown.getContext());
            break;
         }
         default: {
            parsedString = new String();
            break;
         }
      }

      return parsedString;
   }

   /**
    * Forwards the value unchanged; unlike the set_change_idp command in feverCallbackSS, it goes
    * to native code rather than to WemeManager.
    */
   public static void feverSetChangeIDP(String aValue) {
      nativeSetChangeIDP(aValue);
   }
   private native static void nativeSetChangeIDP(String aValue);
   
   /**
    * Returns -1 for any command other than the two listed. Native callers must treat -1 as "not
    * handled" unless a listed helper can itself return -1.
    */
   public static int feverIntCallbackString(String aValue) {
      int parsedValue = -1;
      
      FeverCommand operation = FeverCommand.fromName( aValue);

      switch (operation) {
         case get_appversion_code: {
            parsedValue = AppPackages.getAppVersionCode(everytown.getContext());
            break;
         }
         case get_internet_connection: {
            // Unlike the other queries, this one passes the Activity rather than the Context.
            parsedValue = AppPackages.getInternetConnection(everytown.getActivity());
            break;
         }

         default: {
            break;
         }
      }
      
      return parsedValue;
   }

   /**
    * Only sub_string is recognised, and the two ints go to AppPackages.subString as given. Any
    * other command returns an empty string, and the ints are ignored.
    */
   public static String feverStringCallbackSSII(String aAction, String aValue1, int aValue2, int aValue3) {
      String parsedString = new String();

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
         case sub_string: {
            parsedString = AppPackages.subString(aValue1, aValue2, aValue3);
            break;
         }
         default: {
            break;
         }
      }
      
      return parsedString;
   }

   public static void feverSetauthView(boolean isShow) {
      nativeSetauthView(isShow);
   }
   private native static void nativeSetauthView(boolean isShow);

   /**
    * get_string_length returns String.length, which counts UTF-16 code units. For example, "hello"
    * gives 5, and a character outside the Basic Multilingual Plane counts as 2. Other commands
    * give -1.
    */
   public static int feverIntCallbackSS(String aAction, String aValue) {
      int parsedValue = -1;

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
         case get_string_length: {
            // A null aValue throws NullPointerException here; no other command reads aValue.
            parsedValue = aValue.length();
            break;
         }
         default: {
            break;
         }
      }
      
      return parsedValue;
   }

   /**
    * Handles two string-to-string transforms; unrecognised commands return an empty string,
    * indistinguishable from a transform that produced one.
    */
   public static String feverStringCallbackSS(String aAction, String aValue) {
      String parsedString = new String();

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
         case replace_id_string: {
            // The second argument is always the empty string, so the replacement text cannot be
            // chosen by the caller.
            parsedString = AppPackages.replaceIdString(aValue, "");
            break;
         }
         case get_currency_format: {
            parsedString = everytown.formatNumberWithComma(aValue);
            break;
         }
         default: {

            break;
         }
      }

      return parsedString;
   }

   /**
    * The long argument is never read. The command is resolved only to feed the switch.
    */
   public static boolean feverCallbackStringL(String aAction, long aValue) {
      FeverCommand operation = FeverCommand.fromName(aAction);

      // No command takes a long argument alone
      switch (operation) {
         default: {
            break;
         }
      }

      return false;
   }

   /**
    * Runs single-string commands on the caller's thread. It returns false only for unrecognised
    * commands, or when AppPackages.mkdir reports failure for common_mkdir, and true otherwise.
    * Cases that touch UI do not act directly: they post a Message with a Bundle to everytown's
    * main handler, and the receiver depends on the what codes and key names used here.
    */
   public static boolean feverCallbackSS(String aAction, String aValue) {
      boolean result = true;
      
      FeverCommand operation = FeverCommand.fromName(aAction);
      
      switch (operation) {

          case set_game_language: {
              LanguageTable.getInstance().setLanguage(aValue);
              break;
          }

          case state_change_auth:{
              // The match is exact and case-sensitive. For example, "Y" gives true, while "y", "N"
              // or "" give false. A null aValue throws in the String copy constructor before the
              // comparison.
              String result_type = new String(aValue);
              boolean is_change_auth_state;

              if ( result_type.equals("Y") ){
                  is_change_auth_state = true;
              }else{
                  is_change_auth_state = false;
              }
              WemeManager.getInstance().changeAuthState(is_change_auth_state);
              break;
          }

          case set_change_idp:{
              // The instance returned by getInstance is discarded; notifyAuthReady is then called
              // statically.
              WemeManager.getInstance();
              WemeManager.notifyAuthReady(aValue);
              break;
          }

          case device_login: {
              WemeManager.getInstance().loginDevice(aValue);
              break;
          }
          case facebook_login: {
              WemeManager.getInstance().loginFacebook(aValue);
              break;
          }
          case twitter_login: {
              WemeManager.getInstance().loginTwitterType(aValue);
              break;
          }
          case line_login: {
              WemeManager.getInstance().loginLine(aValue);
              break;
          }
          case google_login: {
              WemeManager.getInstance().loginGoogleType(aValue);
              break;
          }
          case gcm_connect: {
              WemeManager.getInstance().connectGcm(aValue);
              break;
          }
          case id_copy: {
              everytown.copyToClipboard(aValue);
              break;
          }
          case album_save: {
              everytown.saveToAlbum(aValue);
              break;
          }
          case common_mkdir: {
              // Only this case lets the helper's result decide the return value; the other listed
              // cases report true once the call returns.
              result = AppPackages.mkdir(aValue);
              break;
          }
          // open_browser_url and open_webview_url both put the address under "url" and differ only
          // in what (11 versus 12). Changing either code requires the same change in the receiver.
          case open_browser_url: {
                  Message msg = new Message();
                  msg.what = 11;

                  Bundle b = new Bundle();
                  b.putString("url", aValue);
                  msg.setData(b);
                  everytown.getMainHandler().sendMessage(msg);
                  break;
          }
          // The server-failure text travels under "msg1", not "msg" as in the invite dialog case
          // below.
          case open_serverfail: {
              Message msg = new Message();
              msg.what = 14;
              Bundle b = new Bundle();
              b.putString("msg1", aValue);
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);

              break;
          }

          case open_webview_url: {
              Message msg = new Message();
              msg.what = 12;

              Bundle b = new Bundle();
              b.putString("url", aValue);
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case google_play_unlock_achievement: {
              AchievementManager.getInstance().unlockAchievement(aValue);
              break;
          }

          case show_weme_board: {
              WemeManager.getInstance().showPlatformView(aValue);
              break;
          }
          // Stored under the key "msg"; the receiver for what 28 must read that key.
          case facebook_invite_dialog: {
              Message msg = new Message();
              msg.what = 28;

              Bundle b = new Bundle();
              b.putString("msg", aValue);
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break; 
          }
          case facebook_friendlist: {
              WemeManager.getInstance().showToast(aValue);
              break;
          }

          case af_send_event_lv: {
              everytown.trackAppsFlyerLevel(aValue);
              break;
          }

          case set_platform_id: {
              everytown.setTapjoyUserId(aValue);
              break;
          }
          case partytrack_send_event: {
              everytown.setPartyTrackLevel(aValue);
              break;
          }

          case show_video_tapjoy: {
              everytown.showVideoAd(aValue);
              break;
          }
          case show_offerwall_tapjoy: {
              everytown.showOfferWall(aValue);
              break;
          }
          case user_level_tapjoy: {
              everytown.setTapjoyUserLevel(aValue);
              break;
          }

          case plugin_adx_buy_log:{
              String val = new String(aValue);
              // aValue is passed as the third argument, between the fixed strings "Sale" and
              // "USD". No parsing or validation of the value happens here.
              com.a.a.b.a(everytown.getContext(), "Sale", val, "USD");
              break;
          }

          // set_clipboad copies through InviteManager, whereas id_copy above goes through
          // everytown.copyToClipboard.
          case set_clipboad: {
              InviteManager.getInstance().copyToClipboard(aValue);
              break;
          }

          default: {
              result = false;
              break;
          }
      }
      
      return result;
   }

   /**
    * Handles argument-less commands. For is_lockscreen, checkWebviewOpen and checkCrackedApp, the
    * returned boolean is the queried state. Because unrecognised commands also return false,
    * native code cannot tell an unknown name from a false answer.
    */
   public static boolean feverCallbackString(String aAction) {
      boolean result = true;

      FeverCommand operation = FeverCommand.fromName(aAction);

      switch (operation) {
          case start_alarm: {
              everytown.startAlarm();
              break;
          }
          case open_backkey_popup: {
              everytown.runOnMainThread();
              break;
          }
          case close_facebook_invite_dialog: {
              // As in set_change_idp, the singleton is fetched and discarded before a static call.
              WemeManager.getInstance();
              WemeManager.closeInviteDialog();
              break;
          }
          case set_weme_version:{
              WemeManager.getInstance().fetchGateInfo();
              break;
          }

          case set_weme_notice:{
              WemeManager.getInstance().fetchNotices();
              break;
          }
          case facebook_logout: {
              WemeManager.getInstance().logoutFacebook();
              break;

          }
          case twitter_logout: {
              WemeManager.getInstance().logoutTwitter();
              break;
          }
          case line_logout: {
              WemeManager.getInstance().logoutLine();
              break;
          }
          case google_logout: {
              WemeManager.getInstance().logoutGoogle();
              break;
          }

          case facebook_userinfo: {
              WemeManager.getInstance().getFacebookUserInfo();
              break;

          }
          case twitter_userinfo: {
              WemeManager.getInstance().getTwitterUserInfo();
              break;
          }
          case line_userinfo: {
              WemeManager.getInstance().getLineUserInfo();
              break;
          }
          case google_userinfo: {
              WemeManager.getInstance().getGoogleUserInfo();
              break;
          }
          case device_userinfo: {
              WemeManager.getInstance().getDeviceUserInfo();
              break;
          }
          // The case names and the calls differ: device_logout only calls showLoginView, and the
          // two unregister cases below open login views. Follow the calls, not the names, when
          // changing these.
          case device_logout: {
              WemeManager.getInstance().showLoginView();
              break;
          }

          case google_unregister: {
              WemeManager.getInstance().showGoogleLoginView();
              break;
          }
          case facebook_unregister: {
              WemeManager.getInstance().showFacebookLoginView();
              break;
          }
          case device_unregister: {
              WemeManager.getInstance().unregisterDevice();
              break;
          }

          case login_twittercancel: {
              WemeManager.getInstance().resetLoginPending();
              break;
          }

          case reload_device_login: {
              WemeManager.getInstance().showDeviceLoginView();
              break;
          }

          // The message carries no Bundle; the what code alone tells the main handler what to do.
          case facebook_request_post_permission: {
              Message msg = new Message();
              msg.what = 25;
              everytown.getMainHandler().sendMessage(msg);
              break;
          }

          case close_authview: {
              WemeManager.getInstance().closeAuthView();
              break;

          }
          case change_device: {
              WemeManager.getInstance().changeDevice();
              break;
          }
          case log_heapsize: {
              AppPackages.logHeapSize();
              break;
          }

          // HANDLER_GALLERY (3) is used here as a what code on everytown's main handler, not on
          // the static handler. A change to the constant therefore changes both paths.
          case album_show_dialog: {
              Message msg = new Message();
              msg.what = HANDLER_GALLERY;
              everytown.getMainHandler().sendMessage(msg);
              break;
          }

          case album_show_dialog_post: {
              Message msg = new Message();
              msg.what = 19;
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          // Likewise reuses HANDLER_SENDIMAGE (4) as a main-handler what code.
          case album_close_dialog: {
              Message msg = new Message();
              msg.what = HANDLER_SENDIMAGE;
              everytown.getMainHandler().sendMessage(msg);
              break;
          }

          case show_promotion: {
              WemeManager.getInstance().showPromotion();
              break;
          }
          case close_promotion: {
              WemeManager.getInstance().hidePromotion();
              break;
          }

          case google_play_show_achievements:{
              AchievementManager.getInstance().showAchievements();
              break;
          }

          // result is overwritten with the helper's answer, so a false here means the screen is
          // not locked, not that the command failed.
          case is_lockscreen:{
              result = AppPackages.isLockScreen(everytown.getContext());
              break;
          }

          case checkWebviewOpen: {
              result = everytown.isDialogShowing();
              break;
          }
          
          case checkCrackedApp:{
              result = everytown.isCrackedAppRunning();
              break;
          }

          default: {
              result = false;
              break;
          }
      }

      return result;
   }

   /**
    * Two-string commands. Each posting case copies both strings into the Bundle under "msg1" and
    * "msg2" before sending to the main handler. A null argument throws in the String copy
    * constructor before anything is sent.
    */
   public static boolean feverCallbackSSS(String aAction, String aValue1, String aValue2) {
      boolean result = true;

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
          case facebook_post: {
              Message msg = new Message();
              msg.what = 16;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              return result;
          }

          case open_agreementview: {
              Message msg = new Message();
              msg.what = 13;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              return result;
          }
          case resource_download: {
              // The download starts through execute with aValue1 and aValue2 as its two
              // parameters, in that order. It gets the context and native bridge from everytown to
              // report back with.
              new ResourceDownloadTask(everytown.getContext(), everytown.getNativeBridge()).execute(new String[]{aValue1, aValue2});
              return result;
          }
          case open_weme_platform:{
              Message msg = new Message();
              msg.what = 20;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case open_weme_platforminstall:{
              Message msg = new Message();
              msg.what = 21;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          default: {
              break;
          }
      }

      return false;
   }

   /**
    * Commands taking two strings and a long. The long is always passed separately from the
    * strings: first to addAlarm, and as a constructor argument to the download tasks, whose
    * execute receives aValue1 then aValue2. Unrecognised commands return false.
    */
   public static boolean feverCallbackSSSL(String aAction, String aValue1, String aValue2, long aValue3) {
      boolean result = true;

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
          case add_alarm: {
              // The argument order is rearranged, so addAlarm receives the long first, then
              // aValue1 and aValue2.
              everytown.addAlarm(aValue3, aValue1, aValue2);
              break;
          }
          case thumnail_download: {
              new ThumbnailDownloadTask(everytown.getContext(), everytown.getNativeBridge(), aValue3).execute(new String[]{aValue1, aValue2});
              break;
          }
          case notice_download: {
              new NoticeDownloadTask(everytown.getContext(), everytown.getNativeBridge(), aValue3).execute(new String[]{aValue1, aValue2});
              break;
          }
          default: {
              result = false;
              break;
          }
      }

      return result;
   }

   /**
    * Three-string commands. Every posting case copies the values into "msg1" to "msg3", so the
    * receiver reads them by those keys in argument order.
    */
   public static boolean feverCallbackSSSS(String aAction, String aValue1, String aValue2, String aValue3) {
      boolean result = true;

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
          case facebook_send_invite_message: {
              everytown.logDebug("feverCallbackSSSS / facebook_send_invite_message");
              Message msg = new Message();
              msg.what = 22;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              b.putString("msg3", new String(aValue3));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case facebook_send_message: {
              everytown.logDebug("feverCallbackSSSS / facebook_send_invite_message");
              Message msg = new Message();
              msg.what = 23;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              b.putString("msg3", new String(aValue3));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case facebook_app_event: {
              Message msg = new Message();
              msg.what = 26;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              b.putString("msg3", new String(aValue3));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case inapp_purchase: {
              Message msg = new Message();
              msg.what = HANDLER_BILL;
              Bundle b = new Bundle();
              b.putString("msg1", new String(aValue1));
              b.putString("msg2", new String(aValue2));
              b.putString("msg3", new String(aValue3));
              msg.setData(b);
              // Unlike every other posting case in this method, the purchase goes to the static
              // handler under HANDLER_BILL (1). It therefore needs a constructed feverNative, or
              // sendMessage throws NullPointerException.
              handler.sendMessage(msg);
              break;
          }
          case plugin_adx_achieve: {
              String isTutorial = new String(aValue1);
              String userValue = new String(aValue2);
              String achieveValue = new String(aValue3);

              // Only the exact, case-sensitive string "YES" takes the first branch. Both branches
              // make the same first two calls with the context and userValue; only the first
              // branch passes a fixed event string, and only the else branch sends achieveValue.
              if (isTutorial.equals("YES")) {
                  com.a.a.b.c(everytown.getContext());
                  com.a.a.b.a(1, userValue);
                  com.a.a.b.b("ADX_EVENT_TUTORIALOK");
              } else {
                  com.a.a.b.c(everytown.getContext());
                  com.a.a.b.a(1, userValue);
                  com.a.a.b.a(13, achieveValue);
                  com.a.a.b.a(6);
              }
              break;
          }
          default: {
              result = false;
              break;
          }
      }

      return result;
   }

   /**
    * Four-string commands. invite_facebook calls InviteManager directly on the caller's thread,
    * while the other two cases post to the main handler under their own Bundle keys. Unrecognised
    * commands return false.
    */
   public static boolean feverCallbackSSSSS(String aAction, String aValue1, String aValue2, String aValue3, String aValue4) {
      boolean result = true;

      FeverCommand operation = FeverCommand.fromName( aAction);

      switch (operation) {
          case invite_facebook: {
              String value1 = new String(aValue1);
              String value2 = new String(aValue2);
              String value3 = new String(aValue3);
              String value4 = new String(aValue4);
              InviteManager.getInstance().postFeedDialog(value1, value2, value3, value4);
              break;
          }
          case facebook_wall: {
              Message msg = new Message();
              msg.what = 24;
              Bundle b = new Bundle();
              // Keys are caption, desc, link and imgLink, in argument order. The receiver for what
              // 24 must use these exact names.
              b.putString("caption", new String(aValue1));
              b.putString("desc", new String(aValue2));
              b.putString("link", new String(aValue3));
              b.putString("imgLink", new String(aValue4));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          case send_email: {
              Message msg = new Message();
              msg.what = 27;
              Bundle b = new Bundle();
              // The receiver for what 27 reads address, appId, uid and nickName, which map to the
              // four arguments in order.
              b.putString("address", new String(aValue1));
              b.putString("appId", new String(aValue2));
              b.putString("uid", new String(aValue3));
              b.putString("nickName", new String(aValue4));
              msg.setData(b);
              everytown.getMainHandler().sendMessage(msg);
              break;
          }
          default: {
              result = false;
              break;
          }
      }

      return result;
   }

    /**
     * Always asks the native side with the argument 0 and returns its string unchanged.
     */
    static public String getefsSetting() {
        return nativeEFSSetting(0);
    }

   static public native String nativeEFSSetting(int inputRight);


   /**
    * The static wrappers from here through updateStatusResult forward their arguments unchanged to
    * the matching natives. Java code uses them to report results back into the engine.
    */
   static public void gameVersionResult(String aResound, String aMessage){
      nativeGameVersionResult(aResound, aMessage);
   }

   static private native void nativeGameVersionResult(String aResound, String aMessage);
   
   /**
    * These argument-less natives are public and have no Java wrapper here; callers invoke them
    * directly.
    */
   static public native void nativeAgrementButton();
   static public native void nativeAgrementCancel();
   static public native void nativeRetryGetAgrement();
   static public native void nativeUnlockScreen();
   static public native void nativeTest();
   static public native void nativeInappGiftFailCheck();

   static public void noticeList(String key, String val) { nativeNoticeList(key, val);}

    static public void noticeListInit() { nativeNoticeListInit();}

    static public void openUpdateEssentialPopup(){
        nativeOpenUpdateEssentialPopup();
    }

    /**
     * Unlike noticeList, this variant also passes an action string ahead of the key and value.
     */
    static public void noticeList2(String action, String key, String val) {
     nativeNoticeList2(action, key, val);
    }

   static public void platformPostWithPermission(){
      nativePlatformPostWithImagePermission();
   }

   static public void platformRegisterResult(boolean isSuccess, int resultCode){
      nativeRegisterResult(isSuccess, resultCode);
   }

   static public void platformUnRegisterResult(boolean isSuccess, int resultCode){
      nativeUnRegisterResult(isSuccess, resultCode);
   }

    static public void wemeGateInfoResult(String aResponse, String aMessage){
        nativeWemeGateInfoResult(aResponse, aMessage);
    }
   
   /**
    * Both ints go to native code untouched; their meaning is defined on the native side.
    */
   static public void SetCallbackResult(int aType, int aResult){

       nativeSetCallbackResult(aType, aResult);
   }
   
   static private native void nativeNoticeList(String key, String val);
    static private native void nativeNoticeListInit();
    static private native void nativeOpenUpdateEssentialPopup();
    static private native void nativeNoticeList2(String action, String key, String val);
    static public native void nativeSetCallbackResult(int aType, int aResult);

   /**
    * The misspelled "navtive" prefix is part of the JNI binding name. Correcting it in Java alone
    * would unlink the method.
    */
   static public native void navtivesetConsumeBackEndFinished(String aItemID,String aItemPrice,String aData,boolean aState);
   public static void setConsumeBackEndFinished(String aItemID,String aItemPrice,String aData,boolean aState){
      navtivesetConsumeBackEndFinished(aItemID, aItemPrice, aData, aState);
   }
   
   static public native void navtivesetConsumeFinished(String aItemID,String aItemPrice,String aData,boolean aState);
   public static void setConsumeFinished(String aItemID,String aItemPrice,String aData,boolean aState){
      navtivesetConsumeFinished(aItemID, aItemPrice, aData, aState);
   }
   
   /**
    * The count arrives as a String and is forwarded without parsing, so any format checking
    * happens natively.
    */
   public static void setConsumePurchase(String aCount){
      navtiveConsumePurchase(aCount);
   }
   public native static void navtiveConsumePurchase(String aCount);
   
   public static void setInvenPurchase(String aData){
      navtiveInvenPurchase(aData);
   }
   public native static void navtiveInvenPurchase(String aData);
   
   public static void RemainedInventory(){
      nativeRemainedInventory();
   }
   
   public static native void nativeRemainedInventory();
   
   /**
    * As with setConsumePurchase, the count is passed as a string without parsing.
    */
   public static void setGiftEndPurchaseFail(String aCount){
      nativeSetGiftEndPurchaseFail(aCount);
   }

   static public native void nativeSetGiftEndPurchaseFail(String aCount);

    public static void showMaintenanceError(String aMsg1, String aMsg2, String aMsg3) {
        nativeShowMaintenanceError(aMsg1, aMsg2, aMsg3);
    }

    /**
     * The second value is an int here, unlike the three-string variant above.
     */
    public static void showMaintenanceError2(String aMsg1, int aMsg2) {
        nativeShowMaintenanceError2(aMsg1, aMsg2);
    }

    static private native void nativeShowMaintenanceError(String aMsg1, String aMsg2, String aMsg3);
    static private native void nativeShowMaintenanceError2(String aMsg1, int aMsg2);

   /**
    * Posts what 9 with no data to everytown's main handler, so the keyboard closes on that
    * handler's thread.
    */
   public static void closeIMEKeyboard() {
      
      Message msg = new Message();
      msg.what = 9;
      everytown.getMainHandler().sendMessage(msg);
      
   }
   /**
    * Strings travel in the Bundle under "placeholder" and "text", while the two ints go in arg1
    * and arg2. Setting what after setData is harmless because nothing is sent until the last line.
    */
   public static void openIMEKeyboard(String aMsg, String aMsg2, int aInterger1, int aInterger2) {
      
      Message msg = new Message();
      Bundle b = new Bundle();
      b.putString("placeholder", aMsg);
      b.putString("text", aMsg2);
      msg.setData(b);
      msg.what = 7;
      msg.arg1 = aInterger1;
      msg.arg2 = aInterger2;
      everytown.getMainHandler().sendMessage(msg);
      
   }


    /**
     * These private natives are reached only through the public wrappers that follow, which keep
     * the Java-facing names stable while the native names stay fixed.
     */
    static private native void nativeWemeGateInfoResult(String aResponse, String aMessage);
    static private native void nativeRegisterResult(boolean aType, int aResponse);
    static private native void nativeUnRegisterResult(boolean aType, int aResponse);
    static private native void nativeLogoutResult(boolean aType, int aResponse);
   static private native void nativePlatformLoginBtn(boolean aType);

    static private native void nativePlatformSendMessageResult(boolean isSuccess, int code);
    static private native void nativePlatformSendInviteMessageResult(boolean isSuccess, int code);
    static private native void nativePlatformFriendList(boolean isSuccess, String ids, String names, String pictures);
    static private native void nativePlatformPostWithImageResult(boolean isSuccess, int code);
    static private native void nativePlatformPostWithImagePermission();
    static private native void nativeSuccessChangeDevice();
   
   
   static private native void nativePlatformUserInfo(boolean aType, String aListener, boolean is_id_not_null);

    static private native void nativeShowWemeErrorAlertView(String aMsg);
    static private native void nativeRequestAuthUsersInfo(String aInfo);
    static private native void nativeRequestAuthUserIdp(String aInfo);
   static private native void nativeInviteResult(boolean aPath);
   static private native void nativeNoticeResult(boolean aType,String aMsg);
   static public native void nativeAssert();

   public static void platformLoginBtn(boolean aResult) {
      nativePlatformLoginBtn(aResult);
   }    
   public static void platformPostWithImageResult(boolean success, int code) {
      nativePlatformPostWithImageResult(success, code);
   }    
       
   public static void platformSendMessageResult(boolean success, int code) {
      nativePlatformSendMessageResult(success, code);
   }

    public static void platformSendInviteMessageResult(boolean success, int code) {
        nativePlatformSendInviteMessageResult(success, code);
    }

    public static void platformFriendList(boolean success, String aIDs, String aNames, String aPictures) {
        nativePlatformFriendList(success, aIDs, aNames, aPictures);
    }

    /**
     * The final modifiers only prevent reassignment inside the method; the values are forwarded
     * unchanged.
     */
    public static void platformUserInfo(final boolean success, final String aInfo, boolean is_id_not_null){
        nativePlatformUserInfo(success, aInfo, is_id_not_null);
    }

   public static void platformSuccessChangeDevice() {
      nativeSuccessChangeDevice();
   }
   public static void platformLogoutResult(boolean success, int code) {
      nativeLogoutResult(success, code);
   }

    public static void showWemeErrorAlertView(String message) {
        nativeShowWemeErrorAlertView(message);
    }

    public static void requestAuthUsersInfo(String aInfo) {
        nativeRequestAuthUsersInfo(aInfo);
    }

    public static void requestAuthUserIdp(String aIdp) {
        nativeRequestAuthUserIdp(aIdp);
    }

    /**
     * The single boolean is forwarded as the native's only argument.
     */
    public static void inviteFacebookResult(boolean success){
        nativeInviteResult(success);
    }      

   public static void noticeResult(boolean success, String aMsg){
      nativeNoticeResult(success, aMsg);
   }

   /**
    * The status type is forwarded without validation.
    */
   public static void updateStatusResult(int aType){
      nativeUpdateStatusResult(aType);
   }

   private static native void nativeUpdateStatusResult(int aType);

}
