/*
 * Holds a single app key string, and interface fields are implicitly public static final.
 */
package com.valmetra.aazadmatkagame.networkcall;

public interface Constants {

    String app_key = "YOUR_APP_KEY";
}
