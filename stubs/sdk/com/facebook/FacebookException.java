// Stand-in for the Facebook SDK (not served as it comes): sign-in error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
