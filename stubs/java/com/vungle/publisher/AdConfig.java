// Stand-in for Vungle's AdConfig (ad service, not rebuilt here): play options; the stand-in has
// none, and playAd accepts null for the defaults.
package com.vungle.publisher;

public class AdConfig {
}
