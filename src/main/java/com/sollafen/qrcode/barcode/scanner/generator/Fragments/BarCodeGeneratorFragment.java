/*
 * Builds the barcode-generator screen as a two-page ViewPager. Each page is a
 * BarcodeGeneratorInputFormats grid of six formats, and each format is matched by array index to
 * an input type and a helper text. onCreate keeps the application context, has CentralGglAds add
 * an interstitial with it, and starts a native ad request. onCreateView then inflates the layout,
 * finds the TemplateView the ad is drawn into, and links the pager to the TabLayout.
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
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.CentralGglAds;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.ViewPagerAdapter;

public class BarCodeGeneratorFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabs;
    /**
     * Holds a single drawable, and both pages receive this same array.
     */
    private int[] mFragmentDrawableList = {R.drawable.barcode};
    /**
     * Six titles for the first page; index i lines up with index i of
     * mFragmentTitleListOneTextType and mFragmentTitleListOneHelperText, so all three arrays must
     * keep the same length and order.
     */
    private String[] mFragmentTitleListOne = {"EAN_8", "EAN_13", "UPC_E", "UPC_A", "CODABAR", "CODE_39"};
    /**
     * Six titles for the second page, aligned by index with the two ...Two arrays below.
     */
    private String[] mFragmentTitleListTwo = {"CODE_93", "CODE_128", "DATA_MATRIX", "ITF", "AZTEC", "PDF_417"};
    /**
     * Input type per first-page title; every entry is "singleLine".
     */
    private String[] mFragmentTitleListOneTextType = {"singleLine", "singleLine", "singleLine", "singleLine", "singleLine", "singleLine"};
    /**
     * Input type per second-page title, for example CODE_128 at index 1 maps to "textMultiLine"
     * and ITF at index 3 to "singleLine".
     */
    private String[] mFragmentTitleListTwoTextType = {"singleLine", "textMultiLine", "textMultiLine", "singleLine", "textMultiLine", "textMultiLine"};
    /**
     * Hint text per first-page title, for example EAN_13 at index 1 pairs with "12 digits + 1
     * checksum digit".
     */
    private String[] mFragmentTitleListOneHelperText = {"7 digits", "12 digits + 1 checksum digit", "7 digits",
                                                        "11 digits + 1 checksum digit", "digits", "Text in Upper Case Without Special Characters"};
    /**
     * Hint text per second-page title, for example ITF at index 3 pairs with "Even Number Of
     * Digits".
     */
    private String[] mFragmentTitleListTwoHelperText = {"Text in Upper Case Without Special Characters", "Text Without Special Characters",
                                                        "Text Without Special Characters", "Even Number Of Digits",
                                                        "Text Without Special Characters", "Text"};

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
    public void onCreate(Bundle savedInstanceState) {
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
        rootView = inflater.inflate(R.layout.fragment_bar_code_generator, container, false);
        Log.e("QrGenerateFragment", "onCreateView Called");
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.qrcode_viewpager);
        tabs = view.findViewById(R.id.tabs);
        template = view.findViewById(R.id.my_template);



        // The child fragment manager makes the two pages belong to this fragment rather than to
        // the activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The title passed is null for both pages.
        viewPagerAdapter.addFragment(new BarcodeGeneratorInputFormats(mFragmentDrawableList, mContext, mFragmentTitleListOne,
                                                                      mFragmentTitleListOneTextType, mFragmentTitleListOneHelperText), null);
        viewPagerAdapter.addFragment(new BarcodeGeneratorInputFormats(mFragmentDrawableList, mContext, mFragmentTitleListTwo,
                                                                      mFragmentTitleListTwoTextType, mFragmentTitleListTwoHelperText), null);
        viewPager.setAdapter(viewPagerAdapter);
        // Pager swipes update the tab selection.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so there is one tab per
        // page.
        tabs.setupWithViewPager(viewPager);
    }


    /**
     * Needed by View.OnClickListener; nothing in this class registers this fragment as a listener.
     */
    @Override
    public void onClick(View v) {

    }

    private void loadads(){
        // Initializes the ads SDK with the app id resource before the loader is built.
        MobileAds.initialize(mContext, getString(R.string.app_id1));
        styles = new NativeTemplateStyle.Builder().build();
        // The ad unit id comes from R.string.n1, and the options ask for landscape media.
        AdLoader adLoader = new AdLoader.Builder(mContext, getString(R.string.n1))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Styles are applied before the ad so the ad is drawn with them.
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).build())
                .build();
        // The result arrives later through the listener above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
