/*
 * Holds no fields or methods; the class body is empty.
 */
package com.dalrerio.app.user.main.beans;

public class CartItem {
}
