package com.dalrerio.app.user.api;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 用户登录注册接口
 */

public interface UserApi {

  /**
   * 登陆
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/login")
  Observable<String> login(@FieldMap Map<String, String> params);

  /**
   * 注册
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/reg")
  Observable<String> register(@FieldMap Map<String, String> params);

  /**
   * h5注册
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_reg_h5")
  Observable<String> registerH5(@FieldMap Map<String, String> params);

  /**
   * 获取验证码
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/get_code")
  Observable<String> getVerifyCode(@FieldMap Map<String, String> params);

  /**
   * 重置密码
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/password")
  Observable<String> resetPassword(@FieldMap Map<String, String> params);
}
