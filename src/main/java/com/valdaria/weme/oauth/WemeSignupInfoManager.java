/*
 * Prefills a web signup flow by writing device data into cookies for the domain that
 * WemeAuthService reports. start first blanks any earlier values. It then stores the line-1 phone
 * number and each distinct email-shaped account name, and, if RECEIVE_SMS is granted, registers a
 * receiver that copies the digits of a matching SMS into a verification-code cookie. stop blanks
 * the same cookies and unregisters that receiver. All state is static, so the process holds one
 * set of these cookies and at most one tracked receiver.
 */
package com.valdaria.weme.oauth;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.weme.WemeAuthService;
import com.valdaria.weme.util.AndroidManifestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

class WemeSignupInfoManager {
    private static final String TAG = "WemeSignupInfoManager";

    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String EMAIL_LIST_SIZE_KEY = "emailListSize";
    private static final String EMAIL_PREFIX_KEY = "emailList";
    private static final String VERIFICATION_CODE_KEY = "verificationCode";

    /**
     * Set by start when RECEIVE_SMS is granted; stop unregisters it only when non-null, so calling
     * stop before any start skips that step.
     */
    private static BroadcastReceiver smsReceiver;

    /**
     * Number of numbered email cookies last written, so initCookie knows how many to blank. For
     * example, after three emails it clears emailList1 to emailList3 and resets this to 0.
     */
    private static int emailCookieCount;

    /**
     * Blanks every cookie this class writes. CookieSyncManager.createInstance has to run before
     * setCookie calls CookieSyncManager.getInstance, which throws if no instance was created.
     */
    private static void initCookie(Context context) {
        Log.d(TAG, "initCookie");
        CookieSyncManager.createInstance(context);
        removeCookie(PHONE_NUMBER_KEY);
        removeCookie(EMAIL_LIST_SIZE_KEY);
        for (int i = 1; i <= emailCookieCount; i++) {
            removeCookie(EMAIL_PREFIX_KEY + i);
        }
        emailCookieCount = 0;
        removeCookie(VERIFICATION_CODE_KEY);
    }

    /**
     * Removes a cookie by storing it with an empty value, such as "phoneNumber=", rather than by
     * expiring it.
     */
    private static void removeCookie(String key) {
        Log.d(TAG, "removeCookie: " + key);
        setCookie(key + "=");
    }

    /**
     * value has to be in "name=value" form. Logging happens even when the domain is empty, but
     * nothing is stored then. sync pushes the change out of RAM into storage.
     */
    private static void setCookie(String value) {
        // only the cookie name is logged
        Log.d(TAG, "setCookie: " + value.substring(0, value.indexOf('=') + 1));

        String domain = WemeAuthService.getWemeCookieDomain();
        if (!TextUtils.isEmpty(domain)) {
            CookieManager.getInstance().setCookie(domain, value);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Writes emailListSize=N and then emailList1..emailListN with 1-based keys. For example, two
     * accounts give emailListSize=2, emailList1=<first> and emailList2=<second>. Null or empty
     * input writes nothing and leaves emailCookieCount at the 0 that initCookie set.
     */
    private static void setEmailListCookie(String[] emailList) {
        if (null != emailList && emailList.length > 0) {
            String value = EMAIL_LIST_SIZE_KEY + "=" + emailList.length;
            setCookie(value);
            emailCookieCount = emailList.length;

            for (int i = 1; i <= emailList.length; i++) {
                value = EMAIL_PREFIX_KEY + i + "=" + emailList[i - 1];
                setCookie(value);
            }
        }
    }

    /**
     * Empty numbers are skipped, so the phoneNumber cookie keeps the blank value from initCookie
     * when the permission is missing or no line-1 number exists.
     */
    private static void setPhoneNumberCookie(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            String value = PHONE_NUMBER_KEY + "=" + phoneNumber;
            setCookie(value);
        }
    }

    /**
     * Package-visible so SMSReceiver can call it. A message with no digits gives an empty code,
     * and no cookie is written.
     */
    static void setVerificationCodeCookie(String code) {
        Log.d(TAG, "setVerificationCode");
        if (!TextUtils.isEmpty(code)) {
            String value = VERIFICATION_CODE_KEY + "=" + code;
            setCookie(value);
        }
    }

    /**
     * initCookie runs first so values from an earlier session are gone before new ones are
     * written. Any exception is logged and swallowed, so a failure part-way leaves whatever
     * cookies were already written.
     */
    public static void start(Context context) {
        try {
            Log.d(TAG, "[start] IN");

            initCookie(context);

            // phone number
            Log.d(TAG, "[start] Get phone number");
            String phoneNumber = DeviceInfoUtil.getPhoneNumber(context);
            setPhoneNumberCookie(phoneNumber);

            // email list
            Log.d(TAG, "[start] Get email list");
            String[] emailList = DeviceInfoUtil.getEmails(context);
            setEmailListCookie(emailList);

            // Without RECEIVE_SMS no receiver is registered, and the verification-code cookie
            // stays blank.
            if (AndroidManifestUtil.checkPermission(context, Manifest.permission.RECEIVE_SMS)) {
                Log.d(TAG, "[start] Register SMS Receiver");
                smsReceiver = new SMSReceiver();
                IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                context.registerReceiver(smsReceiver, filter);
            } else {
                WmLog.e(TAG, "Not Granted Permission: " + Manifest.permission.RECEIVE_SMS);
            }

            Log.d(TAG, "[start] OUT");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Blanks the cookies before unregistering. An exception from unregisterReceiver, for example
     * for a receiver not registered on this context, is logged and swallowed.
     */
    public static void stop(Context context) {

        try {
            Log.d(TAG, "[stop] IN");

            initCookie(context);

            Log.d(TAG, "[stop] Unregister SMS receiver");
            if (smsReceiver != null) {
                context.unregisterReceiver(smsReceiver);
            }

            Log.d(TAG, "[stop] OUT");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Reads device identifiers. Each read is gated on its own permission and returns an empty
     * value, not null, when that permission is denied.
     */
    static class DeviceInfoUtil {
        private static final String TAG = "DeviceInfoUtil";

        private DeviceInfoUtil() {
        }

        /**
         * Returns account names that match the platform email pattern, in account order with
         * repeats dropped. The same address under two account types appears once. Without
         * GET_ACCOUNTS the result is an empty array.
         */
        public static String[] getEmails(Context context) {
            String[] emails = new String[0];

            if (AndroidManifestUtil.checkPermission(context, Manifest.permission.GET_ACCOUNTS)) {
                List<String> emailList = new ArrayList<String>();
                Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
                AccountManager accountManager = AccountManager.get(context);
                Account[] accounts = accountManager.getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        Log.d(TAG, "email name: " + account.name + ", type: " + account.type);
                        if (!emailList.contains(account.name)) {
                            emailList.add(account.name);
                        }
                    }
                }

                emails = new String[emailList.size()];
                emailList.toArray(emails);
            } else {
                WmLog.e(TAG, "Not Granted Permission: " + Manifest.permission.GET_ACCOUNTS);
            }

            return emails;
        }

        /**
         * Replaces every "+82" in the line-1 number with "0", so "+821012345678" becomes
         * "01012345678". A null number or a missing READ_PHONE_STATE gives "".
         */
        public static String getPhoneNumber(Context context) {
            String phoneNumber = "";

            if (AndroidManifestUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String LINE1NUMBER = telephonyManager.getLine1Number();
                LINE1NUMBER = (null == LINE1NUMBER) ? "" : LINE1NUMBER;
                phoneNumber = LINE1NUMBER.replace("+82", "0");

                Log.d(TAG, "getPhoneNumber: " + phoneNumber);
            } else {
                WmLog.e(TAG, "Not Granted Permission: " + Manifest.permission.READ_PHONE_STATE);
            }

            return phoneNumber;
        }
    }

    /**
     * Handles SMS broadcasts while registered. Each PDU is decoded on its own, so a message split
     * across PDUs is checked part by part, and any exception is logged and dropped.
     */
    public static class SMSReceiver extends BroadcastReceiver {
        private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        Object[] mypdu = (Object[]) bundle.get("pdus");
                        SmsMessage[] message = null;
                        if (null != mypdu) {
                            message = new SmsMessage[mypdu.length];
                            for (int i = 0; i < mypdu.length; i++) {
                                message[i] = SmsMessage.createFromPdu((byte[]) mypdu[i]);
                                String body = message[i].getMessageBody();

                                // Both marker strings have to appear in the same body. Every digit
                                // in the body is then kept in order, so a body holding 123456 and
                                // later 3 gives the code "1234563".
                                if (body.contains("[위미]") && body.contains("인증번호")) {
                                    String code = body.replaceAll("[^0-9]", "");
                                    setVerificationCodeCookie(code);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
