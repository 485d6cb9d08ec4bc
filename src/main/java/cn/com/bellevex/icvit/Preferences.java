/*
 * Stores the signed-in user's login name, password hash, ticket, ID and attribute map in the
 * private "iCVITData" SharedPreferences file: each value as a string, and the attribute map as
 * Gson JSON. All access goes through saveString and getString, so a null or empty value removes
 * its key and a missing key reads back as null. Writes use commit, so they finish on the calling
 * thread before returning.
 */
package cn.com.bellevex.icvit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Preferences {
    private static final String KEY_USER_LOGIN_NAME = "KEY_USER_LOGIN_NAME"; // 用户登录名
    private static final String KEY_USER_LOGIN_PASSWORD_HASH = "KEY_USER_LOGIN_PASSWORD_HASH"; // 用户登录密码哈希
    private static final String KEY_USER_LOGIN_TGT = "KEY_USER_LOGIN_TGT"; // 用户登录入场券（TGT）
    private static final String KEY_USER_ID = "KEY_USER_ID"; // 用户ID
    private static final String KEY_USER_ATTRS = "KEY_USER_ATTRS"; // 用户属性

    /**
     * Both attribute methods share a single instance, and Gson instances are safe to reuse across
     * threads.
     */
    private static final Gson gson = new Gson();

    public static void saveUserLoginName(Context context, String userLoginName) {
        saveString(context, KEY_USER_LOGIN_NAME, userLoginName);
    }

    public static String getUserLoginName(Context context) {
        return getString(context, KEY_USER_LOGIN_NAME);
    }

    public static void saveUserLoginPasswordHash(Context context, String userLoginPasswordHash) {
        saveString(context, KEY_USER_LOGIN_PASSWORD_HASH, userLoginPasswordHash);
    }

    public static String getUserLoginPasswordHash(Context context) {
        return getString(context, KEY_USER_LOGIN_PASSWORD_HASH);
    }

    public static void saveUserLoginTGT(Context context, String userLoginTGT) {
        saveString(context, KEY_USER_LOGIN_TGT, userLoginTGT);
    }

    public static String getUserLoginTGT(Context context) {
        return getString(context, KEY_USER_LOGIN_TGT);
    }

    public static void saveUserID(Context context, String userID) {
        saveString(context, KEY_USER_ID, userID);
    }

    public static String getUserID(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void saveUserAttrs(Context context, Map<String, ArrayList<Object>> attrs) {
        // An empty map becomes "{}", which is not empty text, so it is stored rather than removing
        // the key.
        String attributeListString = gson.toJson(attrs);
        saveString(context, KEY_USER_ATTRS, attributeListString);
    }

    public static TreeMap<String, ArrayList<Object>> getUserAttrs(Context context) {
        String str = getString(context, KEY_USER_ATTRS);
        // The anonymous TypeToken subclass keeps the generic map type at run time, which erasure
        // would otherwise lose.
        Type attrsType = new TypeToken<TreeMap<String, ArrayList<Object>>>() {
        }.getType();
        // With no stored attributes, str is null and Gson returns null. Numbers inside the lists
        // come back as Double because the element type is Object.
        TreeMap<String, ArrayList<Object>> map = gson.fromJson(str, attrsType);
        return map;
    }

    public static void cleanUserLoginInfo(Context context) {
        // Each null goes through saveString's empty check and removes its key. The attribute entry
        // is left in place.
        saveUserLoginName(context, null);
        saveUserLoginPasswordHash(context, null);
        saveUserLoginTGT(context, null);
        saveUserID(context, null);
    }

    private static void saveString(Context context,String key, String value){
        SharedPreferences.Editor spe = getSharedPreferences(context).edit();
        // TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(value)){
            spe.remove(key);
        }else {
            spe.putString(key,value);
        }
        spe.commit();
    }

    private static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key,null);
    }

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences("iCVITData", Context.MODE_PRIVATE);
    }
}
