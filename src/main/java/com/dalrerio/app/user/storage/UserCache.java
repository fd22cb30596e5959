/*
 * Stores settings in the private SharedPreferences file user_cache with both key and value passed
 * through DES.encryptDES, using the key from getSecretKey. Each save method turns its value into
 * text, encrypts key and value, and writes them through saveEncrypted; each get method encrypts
 * the key and the default, reads the stored text, decrypts it and parses it back to the requested
 * type. Lookups only find saved entries if encryptDES returns the same output for the same input
 * every time.
 */
package com.dalrerio.app.user.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalrerio.app.user.utils.DES;

/** 
 * 类名称：UserCache 
 */ 
public class UserCache {

    private static UserCache instance = null;
    /**
     * Supplies the one key used for every encryption and decryption in this class.
     */
    private static String getSecretKey(){
        return "YOUR_KEY";
    }
    private UserCache(){

    }

    /**
     * Writes the already encrypted pair as given; commit blocks until the write finishes.
     */
    private void saveEncrypted(Context context, String key, String value){
        SharedPreferences pres = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Created lazily on first use; only saveEncrypted needs the instance, since every other member
     * is static.
     */
    public static UserCache getInstance(){
        if (instance == null){
            instance = new UserCache();
        }
        return instance;
    }

    public static void saveString(Context context, String key, String value)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enValue = DES.encryptDES(value, getSecretKey());
        getInstance().saveEncrypted(context, enKey, enValue);
    }

    public static void saveInt(Activity context, String key, int value)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        // The int is turned into text first, e.g. 25 becomes "25", and getInt parses it back after
        // decrypting.
        String enValue = DES.encryptDES(value+"", getSecretKey());
        getInstance().saveEncrypted(context, enKey, enValue);
    }

    public static void saveFloat(Activity context, String key, float value)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enValue = DES.encryptDES(value+"", getSecretKey());
        getInstance().saveEncrypted(context, enKey, enValue);
    }

    public static void saveLong(Activity context, String key, long value)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enValue = DES.encryptDES(value+"", getSecretKey());
        getInstance().saveEncrypted(context, enKey, enValue);
    }

    public static void saveBoolean(Activity context, String key, boolean value)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enValue = DES.encryptDES(value+"", getSecretKey());
        getInstance().saveEncrypted(context, enKey, enValue);
    }

    public static String getString(Context context, String key, String defValue)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        // The default is encrypted too, so a missing key returns decryptDES of
        // encryptDES(defValue), which is defValue when the two calls are inverses.
        String enDefValue = DES.encryptDES(defValue, getSecretKey());
        String enVal = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE).getString(enKey,enDefValue);
        return DES.decryptDES(enVal,getSecretKey());
    }

    public static int getInt(Activity context, String key, int defVal)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enDefValue = DES.encryptDES(defVal+"", getSecretKey());
        String enVal = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .getString(enKey,enDefValue);
        // Parsing failures throw NumberFormatException, for example if this key was saved with
        // saveString and holds non-numeric text.
        return Integer.parseInt(DES.decryptDES(enVal,getSecretKey()));
    }

    public static float getFloat(Activity context, String key, float defVal)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enDefValue = DES.encryptDES(defVal+"", getSecretKey());
        String enVal = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .getString(enKey,enDefValue);
        // Reads text written by saveFloat, e.g. 1.5f stored as "1.5" parses back to 1.5f.
        return Float.parseFloat(DES.decryptDES(enVal,getSecretKey()));
    }

    public static long getLong(Activity context, String key, long defVal)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enDefValue = DES.encryptDES(defVal+"", getSecretKey());
        String enVal = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .getString(enKey,enDefValue);
        return Long.parseLong(DES.decryptDES(enVal,getSecretKey()));
    }

    public static boolean getBoolean(Activity context, String key, boolean defVal)throws Exception{
        String enKey = DES.encryptDES(key, getSecretKey());
        String enDefValue = DES.encryptDES(defVal+"", getSecretKey());
        String enVal = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .getString(enKey,enDefValue);
        // parseBoolean yields true only for "true" in any letter case, so any other stored text
        // reads as false.
        return Boolean.parseBoolean(DES.decryptDES(enVal,getSecretKey()));
    }
}
