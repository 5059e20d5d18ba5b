/*
 * Extends the style screen with native ads, shown only when ConsentHelper allows ads. On a view
 * creation with no stored ads, it requests one ad. Each loaded ad is stored and, unless the
 * fragment is detached, inflated and appended to styleFragmentContent. Later view creations re-add
 * the stored ads instead of requesting new ones.
 */
package app.style;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.consent.ConsentHelper;
import app.main.MainActivity;
import de.branovan.taekwondo.ads.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Style screen that appends native ads below its sections. The ads are kept in nativeAds across
 * view recreation and destroyed only in onDestroy.
 */
public final class NativeAdFragment extends BaseStyleFragment {

    /**
     * Holds every loaded ad, including ones never shown, so onDestroy can destroy each one.
     */
    private final List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Created again on every onViewCreated from the current activity.
     */
    private ConsentHelper consentHelper;

    private void addNativeAdView(NativeAd ad) {
        Activity activity = getActivity();
        // A load callback can arrive with no activity attached; the ad then stays only in the list
        // until a later view creation.
        if (activity == null) {
            return;
        }
        // Found through the activity rather than through the fragment's own view.
        LinearLayout styleFragmentContent = activity.findViewById(R.id.styleFragmentContent);
        // Inflated with the container only for layout parameters; the view is attached by addView
        // at the end.
        View nativeAdLayout = getLayoutInflater().inflate(R.layout.nativead_view, styleFragmentContent, false);
        NativeAdView nativeAdView = nativeAdLayout.findViewById(R.id.ad_view1);

        TextView headlineView = nativeAdLayout.findViewById(R.id.ad_headline);
        headlineView.setText(ad.getHeadline());

        Button callToActionView = nativeAdLayout.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(ad.getCallToAction());

        ImageView iconView = nativeAdLayout.findViewById(R.id.ad_icon);
        // Optional assets: a missing icon or rating hides its view but keeps its space, because it
        // uses INVISIBLE rather than GONE.
        if (ad.getIcon() == null) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
        }

        RatingBar starsView = nativeAdLayout.findViewById(R.id.ad_stars);
        if (ad.getStarRating() == null) {
            starsView.setVisibility(View.INVISIBLE);
        } else {
            starsView.setRating(ad.getStarRating().floatValue());
        }

        TextView storeView = nativeAdLayout.findViewById(R.id.ad_store);
        // Store, advertiser, body and price are set as given, so a null value shows as empty text.
        storeView.setText(ad.getStore());

        TextView advertiserView = nativeAdLayout.findViewById(R.id.ad_advertiser);
        advertiserView.setText(ad.getAdvertiser());

        TextView bodyView = nativeAdLayout.findViewById(R.id.ad_body);
        bodyView.setText(ad.getBody());

        TextView priceView = nativeAdLayout.findViewById(R.id.ad_price);
        priceView.setText(ad.getPrice());

        // Registers each asset view with the NativeAdView so the SDK knows which view shows which
        // part of the ad.
        nativeAdView.setIconView(iconView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setNativeAd(ad);
        nativeAdView.setStarRatingView(starsView);
        nativeAdView.setStoreView(storeView);
        nativeAdView.setAdvertiserView(advertiserView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setPriceView(priceView);

        styleFragmentContent.addView(nativeAdLayout);
    }

    private void onNativeAdLoaded(NativeAd nativeAd) {
        // Stored before the isDetached() check, so an ad that arrives while it cannot be shown is still
        // added on the next view creation and destroyed in onDestroy.
        nativeAds.add(nativeAd);

        if (isDetached()) {
            return;
        }

        addNativeAdView(nativeAd);
    }

    private void loadNativeAds() {
        AdLoader.Builder adLoaderBuilder =
                new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        adLoaderBuilder.forNativeAd(this::onNativeAdLoaded);
        AdLoader adLoader =
                adLoaderBuilder
                        .withAdListener(
                                new AdListener() {
                                    // Failures are ignored and nothing is stored, so the next view
                                    // creation with an empty list requests again.
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }
                                })
                        .withNativeAdOptions(
                                new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .build();

        AdRequest adRequest =
                new AdRequest.Builder().build();

        // One ad per request, and each loaded ad gets its own view.
        int numberOfNativeAdsToLoad = 1;
        adLoader.loadAds(adRequest, numberOfNativeAdsToLoad);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.consentHelper = new ConsentHelper(this.getActivity());
        // Without consent no ad is requested or re-added, but ads already stored stay in the list
        // until onDestroy.
        if (!this.consentHelper.canShowAds()) {
            return;
        }

        // An empty list, on the first creation or after a failed load, starts a request. Otherwise
        // the stored ads are re-added, because their earlier views belonged to the previous view
        // hierarchy.
        if (this.nativeAds.isEmpty()) {
            loadNativeAds();
        } else {
            for (NativeAd nativeAd : this.nativeAds) {
                addNativeAdView(nativeAd);
            }
        }
    }

    @Override
    public void openDictionary() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showDictionary(3);
    }

    @Override
    public void onDestroy() {
        // Destroys every stored ad, shown or not, before the superclass teardown.
        for (NativeAd nativeAd : this.nativeAds) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }
}
