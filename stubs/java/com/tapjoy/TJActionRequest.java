// Stand-in for Tapjoy's TJActionRequest (ad service, not rebuilt here): a purchase or reward request
// made by placement content; the stand-in's content makes none.
package com.tapjoy;

public interface TJActionRequest {
}
