/*
 * Static accessors over the shared SharedPreferencesAccess instance. They store the customer id,
 * the token and the address search record as strings under fixed keys. Each getter falls back to
 * an empty string when its key was never written.
 */
package com.rallevel.cjsbk.managers;

import net.alrozo.welibrary.utils.SharedPreferencesAccess;

/**
 * <p> 用户管理类 </p>
 **/
public class UserManager {
    public static void saveCustomerId(String customerId) {
        SharedPreferencesAccess.getInstance().putString("customerId", customerId);
    }

    public static String getCustomerId() {
        return SharedPreferencesAccess.getInstance().getString("customerId", "");
    }

    public static void saveToken(String token) {
        SharedPreferencesAccess.getInstance().putString("token", token);
    }

    public static String getToken() {
        return SharedPreferencesAccess.getInstance().getString("token", "");
    }

    /*保存地址搜索记录*/
    public static void saveAddressSearchRecode(String result){
        SharedPreferencesAccess.getInstance().putString("address_search_recode", result);
    }

    /*获取地址搜索记录*/
    public static String getAddressSearchRecode(){
        return SharedPreferencesAccess.getInstance().getString("address_search_recode", "");
    }
}
