/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
