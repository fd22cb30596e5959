package com.dalrerio.app.user.utils;

/**
 * 简单的函数接口回调处理
 *
 */
public abstract class CallBackFunction {

  /**
   * Runs the callback action; it takes no arguments and returns nothing.
   */
  public abstract void todo();
  public  CallBackFunction(){

  }
}
