/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lanrato.h5gamessdk.view;

public class AccountSpinner {
}
