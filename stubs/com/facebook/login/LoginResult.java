// Stand-in for the Facebook SDK's LoginResult: what a successful login hands over (none happens here).
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
