// Stand-in for the Facebook SDK's sign-in result (com.facebook.login.LoginResult): what the login button stand-in
// reports when it has signed its fixed test user in.
package com.facebook.login;

public class LoginResult {
}
