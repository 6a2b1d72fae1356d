// Stand-in for the Facebook SDK's sign-in result (com.facebook.login.LoginResult): never produced, as the
// stand-in signs no one in from the login button.
package com.facebook.login;

public class LoginResult {
}
