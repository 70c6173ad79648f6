package standin;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Plain stand-in for the ad network: no ad server is reached. It keeps the banner's state, counts
 * interstitials, serves one fixed house ad for the native slot and has no logo sprite to give.
 */
public class AdsService {
    private boolean bannerVisible;
    private int interstitialsShown;

    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    public boolean isBannerVisible() {
        return bannerVisible;
    }

    public void showInterstitial() {
        interstitialsShown++;
    }

    public int getInterstitialsShown() {
        return interstitialsShown;
    }

    public NativeAd loadNativeAd() {
        return new NativeAd("Dots & Boxes", "Play dots and boxes with friends.", "Install", null);
    }

    public Sprite getLogoSprite() {
        return null;
    }
}
