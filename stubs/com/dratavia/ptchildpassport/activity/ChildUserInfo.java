// Stand-in for the child sign-in SDK's callback: the SDK hands the signed-in user's info to it.
package com.dratavia.ptchildpassport.activity;

public interface ChildUserInfo {
    void getUserInfo(String userInfo);
}
