/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

/**
 * The real Ad interface declares members such as destroy; this one declares none.
 */
public interface Ad {
}
