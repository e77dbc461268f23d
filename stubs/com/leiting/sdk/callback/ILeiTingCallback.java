/*
 * Stand-in for the channel SDK's callback, which no registry serves: the answers of login, pay,
 * the account centre's logout and quit, each as JSON.
 */
package com.leiting.sdk.callback;

public interface ILeiTingCallback {
    void loginCallBack(String data);

    void payCallBack(String data);

    void loginOutCallBack(String data);

    void quitCallBack(String data);
}
