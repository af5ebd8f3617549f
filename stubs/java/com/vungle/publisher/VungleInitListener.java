// Stand-in for Vungle's VungleInitListener (ad service, not rebuilt here): the result of
// VunglePub.init.
package com.vungle.publisher;

public interface VungleInitListener {

    void onSuccess();

    void onFailure(Throwable pError);
}
