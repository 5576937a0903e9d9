/*
 * Holds one instance method, setUa, whose body does nothing.
 */
package com.zennolio.mobile.webview;

public class Util  {

    public void setUa() {
    }

}
