// Stand-in for the Facebook SDK (not served as it comes): carries nothing.
package com.facebook;

public class GraphResponse {
}
