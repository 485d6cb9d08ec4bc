/*
 * A Cordova plugin that gives page script access to the native toolbar and to user info. execute
 * dispatches on the action name. setToolbarTitle and setToolbarCloseButtonShow act on the hosting
 * WebActivity. setToolbarRightMenus passes the JSON menu config to WebActivity.showRightButton on
 * the UI thread and then invalidates the options menu. getUserInfo returns MainActivity's token
 * and login bean as JSON. Other names fall through to CordovaPlugin's default. onMessage claims
 * three menu and button message ids. The inner MenuDefinition builds options menu items from a
 * JSON array and reports through a callback it keeps open.
 */
package cn.com.bellevex.icvit.cordova;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.utils.Base64;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(14)
public class ICvitPlugin extends CordovaPlugin {
    public static final String TAG = ICvitPlugin.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance of this plugin.
     */
    public static CallbackContext locationcb = null;
    /**
     * Static and overwritten by each getUserInfo call that finds an activity, so it always points
     * at the most recent caller's callback.
     */
    public static  CallbackContext getUserInfoCallback=null;
    /**
     * Assigned a new MenuDefinition by setToolbarRightMenus and set back to null in the runnable
     * that call posts to the UI thread.
     */
    private MenuDefinition menuDef = null;
    /**
     * Holds the callback of the latest setToolbarCloseButtonShow call.
     */
    private CallbackContext closeContext = null;
    private CallbackContext rightContext = null;
    private CallbackContext selectContactContext = null;
    /**
     * Reset to null at the start of setToolbarRightMenus and again in its UI runnable.
     */
    private String rightAction = null;
    /**
     * Serialises the getUserInfo map into the JSON string sent to script.
     */
    final Gson gson = new Gson();


    /**
     * Convert SP to PX
     */
    public static int spToPx(float sp, Context context) {
        // applyDimension scales by density and the user's font scale, and the cast truncates; for
        // example, 16 sp at density 2.0 and font scale 1.0 gives 32.0, so 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

/**
     * Translate device independent pixel to pixel for current device
     *
     * @return Value in px
     */
    public static float pxFromDp(Context ctx, float dp)
    {
        // Density only, with no font scale and no rounding; for example, 20 dp at density 3.0
        // gives 60.0.
        return dp * ctx.getResources().getDisplayMetrics().density;

    }

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        Log.d(TAG, "execute action=" + action);

        // Returns true without sending any result, so the script callback gets no reply.
        if ("show".equals(action)) {
            return true;
        }

        if ("setToolbarTitle".equals(action)) {
            // A missing or non-string first argument throws JSONException out of execute.
            final String title = args.getString(0);

            Log.d(TAG, "execute action=" + action + " appTitle=" + title);
            final CordovaInterface ctx = this.cordova;
            if (ctx.getActivity() != null) {
                final Activity activity = ctx.getActivity();

                // A false return for a non-WebActivity host makes Cordova report the action as
                // invalid to the script.
                if (activity != null && activity instanceof WebActivity) {
                    final WebActivity pa = ((WebActivity) activity);
                    pa.setToolbarTitle(title);
                    return true;
                }
            }
            return false;
        }

        if ("setToolbarCloseButtonShow".equals(action)) {
            final boolean button = args.getBoolean(0);

            Log.d(TAG, "execute action=" + action + " button=" + button);
            final CordovaInterface ctx = this.cordova;
            if (ctx.getActivity() != null) {
                final Activity activity = ctx.getActivity();

                if (activity != null && activity instanceof WebActivity) {
                    final WebActivity pa = ((WebActivity) activity);
                    // Stored before the UI work is posted, so it is set even if the runnable has
                    // not run yet.
                    this.closeContext = callbackContext;
                    pa.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pa.setToolbarCloseButtonShow(button);
                            // Makes the activity rebuild its options menu, so the new close-button
                            // state shows at once.
                            ActivityCompat.invalidateOptionsMenu(pa);
                        }
                    });
                    return true;
                }
            }
            // Returns true even without a WebActivity host, unlike setToolbarTitle, which returns
            // false in that case.
            return true;
        }

        if ("setToolbarRightMenus".equals(action)) {
            rightAction = null;
            // The array's length picks the branch below: 0 hides the right button, and any other
            // length shows it.
            final JSONArray menusCfg = args.getJSONArray(0);

            Log.d(TAG, "execute action=" + action + " menusCfg=" + menusCfg);

            // 清除右按钮
            if (menusCfg.length() == 0) {
                // The empty case passes null instead of the array to showRightButton(false, ...).
                this.menuDef = null;

                final CordovaInterface ctx = this.cordova;
                this.rightContext = callbackContext;
                if (ctx.getActivity() != null) {
                    final Activity activity = ctx.getActivity();

                    if (activity != null && activity instanceof WebActivity) {
                        final WebActivity pa = ((WebActivity) activity);
                        pa.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ICvitPlugin.this.menuDef = null;
                                pa.showRightButton(false, null, callbackContext);
                                ICvitPlugin.this.rightAction = null;

                                ActivityCompat.invalidateOptionsMenu(pa);
                            }
                        });
                        return true;
                    }
                }
            }

            // 单个按钮
            else if  (menusCfg.length() == 1) {
                // The array and the script callback are wrapped together, so MenuDefinition can
                // report menu build results to the same callback.
                this.menuDef = new MenuDefinition(menusCfg, callbackContext);

                final CordovaInterface ctx = this.cordova;
                if (ctx.getActivity() != null) {
                    final Activity activity = ctx.getActivity();

                    if (activity != null && activity instanceof WebActivity) {
                        final WebActivity pa = ((WebActivity) activity);
                        pa.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ICvitPlugin.this.menuDef = null;
                                pa.showRightButton(true, menusCfg, callbackContext);
                                ICvitPlugin.this.rightAction = null;

                                ActivityCompat.invalidateOptionsMenu(pa);
                            }
                        });
                        return true;
                    }
                }
            }

            // 两或多个按钮
            else {
                // Same steps as the single-button branch; the difference between one entry and
                // several is handled in MenuDefinition.createMenu.
                this.menuDef = new MenuDefinition(menusCfg, callbackContext);
                final CordovaInterface ctx = this.cordova;
                if (ctx.getActivity() != null) {
                    final Activity activity = ctx.getActivity();

                    if (activity != null && activity instanceof WebActivity) {
                        final WebActivity pa = ((WebActivity) activity);
                        pa.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ICvitPlugin.this.menuDef = null;
                                pa.showRightButton(true, menusCfg, callbackContext);
                                ICvitPlugin.this.rightAction = null;

                                ActivityCompat.invalidateOptionsMenu(pa);
                            }
                        });
                        return true;
                    }
                }
            }
            // Reached only when there is no WebActivity host for either the one-entry or the
            // several-entry branch.
            return false;
        }

        else if ("getUserInfo".equals(action)) {
            final CordovaInterface ctx = this.cordova;
            if (ctx.getActivity() != null) {
                PluginResult pluginResult = null;
                // Gson drops null values by default, so a null token leaves out the x_auth_token
                // key, giving for example {"userInfos":{...}}.
                Map<String,Object> loginBeanMap=new HashMap<String, Object>();
                loginBeanMap.put("x_auth_token",MainActivity.getToken());
                loginBeanMap.put("userInfos",MainActivity.getLoginBean());
                // Only the login bean is checked; a null token still takes the OK path.
                if(MainActivity.getLoginBean()==null){
                    // keepCallback keeps the script callback open, so later results can still
                    // reach it through the static getUserInfoCallback. Without a login bean, one
                    // ERROR with no message is sent.
                    getUserInfoCallback = callbackContext;
                    pluginResult = new PluginResult(PluginResult.Status.ERROR);
                    pluginResult.setKeepCallback(true);

                    getUserInfoCallback.sendPluginResult(pluginResult);
                    return true;
                }else{
                    getUserInfoCallback = callbackContext;
                    pluginResult = new PluginResult(PluginResult.Status.OK,gson.toJson(loginBeanMap));
                    pluginResult.setKeepCallback(true);

                    getUserInfoCallback.sendPluginResult(pluginResult);
                    return true;
                }

            }else {
                // Sent without keepCallback and without touching getUserInfoCallback, so this
                // callback closes after the ERROR.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(pluginResult);
                return true;
            }


        }

        // Actions not matched above go to CordovaPlugin's default handling.
        return super.execute(action, args, callbackContext);
    }

    @Override
    public Object onMessage(String id, Object data) {
        Log.d(TAG, "onMessage id=" + id);
        // Cordova's plugin manager treats a non-null return as the answer for that message id and
        // stops passing it on. Page events and any other id return null, so other plugins and the
        // activity still get them (e.g. a page that fails to load).
        switch (id) {
            case "onCreateOptionsMenu":
            case "onOptionsItemSelected":
            case "onButtonClick":
                // A non-null return tells Cordova these three ids were handled here.
                return true;
        }
        return null;
    }


    /**
     * Pairs a menu JSON array with the callback that receives menu build results.
     */
    class MenuDefinition {
        final JSONArray mDefinition;
        final CallbackContext mCallbackContext;

        public MenuDefinition(final JSONArray definition, final CallbackContext callbackContext) {
            mDefinition = definition;
            mCallbackContext = callbackContext;
        }

        public void createMenu(final Menu menu, final Activity ctx) {
            // runOnUiThread runs the body at once when already on the UI thread, and posts it
            // otherwise.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = mDefinition.length();
                    // Only a single-entry array gets an icon and always-visible placement; with
                    // two or more entries, items are plain text.
                    if (count == 1) {
                        for (int i = 0; i < mDefinition.length(); i++) {
                            try {
                                JSONObject itemDef = mDefinition.getJSONObject(i);
                                // isNull is also true when the key is missing, so a missing or
                                // null "action" gives an empty title.
                                String title = itemDef.isNull("action") ? "" : itemDef.getString("action");
                                String icon = itemDef.isNull("icon") ? "" : itemDef.getString("icon");
                                MenuItem item = menu.add(title);
                                if (count == 1) {
                                    if (!TextUtils.isEmpty(icon)) {
                                        try {
                                            // If the string does not decode, or any step up to
                                            // setIcon throws, the empty catch leaves the item as
                                            // text only.
                                            byte[] decodedString = Base64.decodeFast(icon);
                                            if (decodedString != null) {
                                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                                // Icons are scaled to a 20 dp square; at density 2.0
                                                // that is 40 x 40 px after the int cast.
                                                float newW = pxFromDp(ctx, 20.0F);
                                                float newH = pxFromDp(ctx, 20.0F);
                                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) newW, (int) newH, true);
                                                Drawable image = new BitmapDrawable(ctx.getResources(), bitmap);
                                                item.setIcon(image);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Places the item directly in the toolbar rather than in the
                                    // overflow menu.
                                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                }
                                SpannableString s = new SpannableString(item.getTitle());
                                // 0xFF434343 is an opaque dark grey in ARGB, applied over the
                                // whole title.
                                s.setSpan(new ForegroundColorSpan(0xFF434343), 0, s.length(), 0);
                                // 16 sp converted to px for AbsoluteSizeSpan, which takes pixels
                                // when only a size is given.
                                int textSize1 = spToPx(16, ctx);
                                final AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(textSize1);
                                s.setSpan(sizeSpan1, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                item.setTitle(s);
                            } catch (JSONException e) {
                                // A bad entry sends an OK result carrying the error text, and the
                                // loop continues with the next item.
                                fire("ERROR processing menu" + e);
                            }
                        }
                    } else {
                        for (int i = 0; i < mDefinition.length(); i++) {
                            try {
                                JSONObject itemDef = mDefinition.getJSONObject(i);
                                String title = itemDef.isNull("action") ? "" : itemDef.getString("action");
                                // With no setShowAsAction call, these items keep the default
                                // placement, which is the overflow menu.
                                MenuItem item = menu.add(title);
                                SpannableString s = new SpannableString(item.getTitle());
                                s.setSpan(new ForegroundColorSpan(0xFF434343), 0, s.length(), 0);
                                int textSize1 = spToPx(16, ctx);
                                final AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(textSize1);
                                s.setSpan(sizeSpan1, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                item.setTitle(s);
                            } catch (JSONException e) {
                                fire("ERROR processing menu" + e);
                            }
                        }
                    }
                    // Sent after the loop even when some entries failed, so the script can receive
                    // error messages followed by this success message.
                    fire("SUCCESS processing menu");
                }
            });
        }

        public void fire(String action) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, action);
            // keepCallback keeps the script callback open, so the results for each item and the
            // final message all reach it.
            result.setKeepCallback(true);
            mCallbackContext.sendPluginResult(result);
        }
    }

}
