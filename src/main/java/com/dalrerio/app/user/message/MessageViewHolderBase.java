/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.dalrerio.app.user.message;

public class MessageViewHolderBase {
}
