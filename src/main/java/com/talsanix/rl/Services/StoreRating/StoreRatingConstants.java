/*
 * Names RateApp as the only function callers may invoke here.
 */
package com.talsanix.rl.Services.StoreRating;

public class StoreRatingConstants {
    public static final String RATING_INTERFACE_FUNCTIONS = "RateApp";
}
