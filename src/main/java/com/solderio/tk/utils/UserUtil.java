/*
 * Reads the logged-in user's JSON stored under "sp_user" and parses it with Gson on each getter
 * call.
 */
package com.solderio.tk.utils;

import android.text.TextUtils;

import com.solderio.tk.module.login.model.UserModel;
import com.google.gson.Gson;

public class UserUtil {

    /**
     * Static, so each new UserUtil reloads it for every instance. An empty string means logged
     * out.
     */
    private static String data ;

    public UserUtil(){
        data = SpUtils.getString("sp_user","");
    }

    public boolean isLogin(){
        return !TextUtils.isEmpty(data);
    }

    /**
     * Returns "" when logged out, otherwise the token parsed from the stored record. getUserData
     * likewise returns null when logged out.
     */
    public String getToken(){
        String token = "";
        if(isLogin()){
            Gson gson = new Gson();
            UserModel userModel = gson.fromJson(data,UserModel.class);
            token = userModel.getData().getToken();
        }
        return token;
    }

    public UserModel.UserEntity getUserData(){
        UserModel.UserEntity userEntity = null;
        if(isLogin()){
            Gson gson = new Gson();
            UserModel userModel = gson.fromJson(data,UserModel.class);
            userEntity = userModel.getData();
        }
        return userEntity;
    }
}
