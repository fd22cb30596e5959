/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.dalrerio.app.user.view;

public class EmptyPlaceholderView {
}
