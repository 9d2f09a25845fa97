/*
 * Builds the QR-generator screen as a ViewPager with two QRGeneratorInputFormats pages: six
 * content types on the first and three on the second, each title matched by index to a drawable.
 * onCreate keeps the application context, has CentralGglAds add an interstitial with it, and
 * starts a native ad request. onCreateView then inflates the layout, finds the TemplateView the ad
 * is drawn into, and builds the pager. Pages get null titles, and setupWithViewPager derives the
 * tabs from them.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.CentralGglAds;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.ViewPagerAdapter;

public class QRGeneratorFragment extends Fragment {
    private View view1;
    private View view2;
    private ViewPager viewPager;
    private TabLayout tabs;

    /**
     * Six drawables, aligned by index with mFragmentTitleListOne, for example "wifi" at index 3
     * with R.drawable.wifi. Both arrays must keep the same length and order.
     */
    private int[] mFragmentDrawableListOne = {R.drawable.text, R.drawable.website, R.drawable.gnt_contact, R.drawable.wifi,
                                              R.drawable.phone, R.drawable.sms};

    /**
     * Three drawables, aligned by index with mFragmentTitleListTwo: email, event, geo.
     */
    private int[] mFragmentDrawableListTwo = {R.drawable.email,
                                              R.drawable.event, R.drawable.geo};

    /**
     * Titles for the first page, one per drawable in mFragmentDrawableListOne.
     */
    private String[] mFragmentTitleListOne = {
            "text", "website", "contact", "wifi", "phone", "sms"};
    /**
     * Titles for the second page, one per drawable in mFragmentDrawableListTwo.
     */
    private String[] mFragmentTitleListTwo = { "email", "event", "geo"};

    private View rootView;

    private Context mContext;
    private Activity mActivity;

    private TemplateView template;
    /**
     * Built in loadads and applied to the template when an ad arrives.
     */
    NativeTemplateStyle styles;
    TextView tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the application context is kept, and it is what the ads and both pages receive.
        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        CentralGglAds.addInterstitialAd(mContext);
        // Starts an asynchronous ad request whose callback writes into the TemplateView that
        // initView looks up.
        loadads();

        Log.e("QrGenerateFragment", "onCreate Called");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qr_generator, container, false);
        Log.e("QrGenerateFragment", "onCreateView Called");
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.qrcode_viewpager);
        tabs = view.findViewById(R.id.tabs);
        template = view.findViewById(R.id.my_template);

        // The child fragment manager makes the pages belong to this fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The first page gets six types and the second gets three; both have null titles.
        viewPagerAdapter.addFragment(new QRGeneratorInputFormats(mFragmentDrawableListOne, mContext, mFragmentTitleListOne), null);
        viewPagerAdapter.addFragment(new QRGeneratorInputFormats(mFragmentDrawableListTwo, mContext, mFragmentTitleListTwo), null);
        viewPager.setAdapter(viewPagerAdapter);
        // Swipes update the tab selection.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // Rebuilds the tabs from the adapter, giving one tab per page.
        tabs.setupWithViewPager(viewPager);
    }


    private void loadads(){
        // Initializes the ads SDK with the app id resource before the loader is built.
        MobileAds.initialize(mContext, getString(R.string.app_id1));
        styles = new NativeTemplateStyle.Builder().build();
        // Same ad unit resource as the barcode screen, but this builder sets no NativeAdOptions.
        AdLoader adLoader = new AdLoader.Builder(mContext, getString(R.string.n1))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Styles go on before the ad so the ad is drawn with them.
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();
        // The loaded ad comes back later through the listener above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
