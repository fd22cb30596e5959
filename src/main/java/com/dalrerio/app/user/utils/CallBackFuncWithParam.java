package com.dalrerio.app.user.utils;

import java.util.Map;

/**
 * 简单的函数接口回调处理 相当于button的onClick
 *
 */
public abstract class CallBackFuncWithParam {

  /**
   * Receives string key/value pairs chosen by whoever invokes the callback.
   */
  public abstract void todo(Map<String, String> callback_param);
  public  CallBackFuncWithParam(){

  }
}
