/*
 * Binds saved history records to a list, with a native ad template in every odd position. Each
 * bind writes a record's format, time and text into the row and picks an icon from the format
 * string. It also wires two taps. The options menu either shares the record's image file and text,
 * or deletes the record through a BarCodeScannerHistoryViewModel. The card opens ScanResult or
 * GeneratorResult, depending on the scanHistory flag given to the constructor. The list passed in
 * is the one the adapter reads and removes from, so the caller shares it.
 */
package com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.GeneratorResult;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.ScanResult;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;
import com.sollafen.qrcode.barcode.scanner.generator.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.BarCodeScannerHistoryHolder> {
    /**
     * Shared by all ad rows. It is rebuilt on each ad-row bind and read when that row's ad
     * arrives.
     */
    NativeTemplateStyle styles;
    private List<BarCodeScannerHistory> mList = new ArrayList<>();
    private Context mContext;
    private Application mApplication;
    /**
     * text, format, filepath and timestamp hold the values of the most recently bound record. The
     * click handlers read from the record itself, except the generator branch, which overwrites
     * format before testing it.
     */
    private String text, format;
    private String filepath;
    private long timestamp;
    private boolean scanHistory;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    /**
     * mList is kept by reference. Deletions from the menu remove items from the caller's list as
     * well.
     */
    public HistoryAdapter(Context context, List<BarCodeScannerHistory> mList,Application application,boolean scanHistory) {
        this.mContext = context;
        this.mList = mList;
        this.mApplication = application;
        this.scanHistory = scanHistory;
    }

    // View type 1 uses the layout with a native ad template
    @NonNull
    @Override
    public BarCodeScannerHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_ad, parent, false);
        }

        return new BarCodeScannerHistoryHolder(view, viewType);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(final BarCodeScannerHistoryHolder holder, final int position) {
        // A new view model is built on each bind. Only the delete menu action uses it.
        final BarCodeScannerHistoryViewModel mScanHistoryViewModel = new BarCodeScannerHistoryViewModel(mApplication);
        final BarCodeScannerHistory mScanHistory = mList.get(position);
        format = mScanHistory.getFormat();
        timestamp = mScanHistory.getTimestamp();
        text = mScanHistory.getText();
        filepath = mScanHistory.getImageFilePath();
        // Uses SHORT date and time styles in the default locale. format(Object) treats the long
        // timestamp as epoch milliseconds, since DateFormat wraps a Number in a Date.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        holder.format.setText(format);
        holder.time.setText(formatter.format(timestamp));
        holder.result.setText(text);
        holder.options_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(mContext, holder.options_menu);
                menu.inflate(R.menu.options_menu);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu1:
                                Intent intentshare = new Intent();
                                intentshare.setAction(Intent.ACTION_SEND);
                                // The wildcard MIME type lets receivers of any type offer to take
                                // the share, which carries both an image stream and text.
                                intentshare.setType("*/*");
                                // FileProvider turns the stored path into a content URI under this
                                // authority. getUriForFile throws IllegalArgumentException if the
                                // file lies outside the provider's configured paths.
                                intentshare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.sollafen.qrcode.barcode.scanner.generator.provider", new File(mScanHistory.getImageFilePath())));
                                intentshare.putExtra(Intent.EXTRA_TEXT, mScanHistory.getText());
                                intentshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intentshare);
                                break;
                            case R.id.menu2:
                                // The record is removed from the shared list and from the
                                // database, and then the whole list is redrawn. A full refresh
                                // also recomputes view types, because the later items shift by one
                                // and their odd or even position flips.
                                mList.remove(position);
                                mScanHistoryViewModel.delete(mScanHistory);
                                notifyDataSetChanged();
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                menu.show();
            }
        });

        // Each kind is matched in a capitalized and a lower-case spelling, and calendar entries
        // match "Calender", "Event" or "event". Any other value gets the generic barcode icon, except
        // QR_CODE, which shares the text icon.
        if (format.equals("Text") || format.equals("text")) {
            holder.barcode.setImageResource(R.drawable.text);
        } else if (format.equals("Url") || format.equals("url")) {
            holder.barcode.setImageResource(R.drawable.website);
        } else if (format.equals("Contact") || format.equals("contact")) {
            holder.barcode.setImageResource(R.drawable.gnt_contact);
        } else if (format.equals("Email") || format.equals("email")) {
            holder.barcode.setImageResource(R.drawable.email);
        } else if (format.equals("Sms") || format.equals("sms")) {
            holder.barcode.setImageResource(R.drawable.sms);
        } else if (format.equals("Tel") || format.equals("tel")) {
            holder.barcode.setImageResource(R.drawable.phone);
        } else if (format.equals("Geo") || format.equals("geo")) {
            holder.barcode.setImageResource(R.drawable.geo);
        } else if (format.equals("Calender") || format.equals("Event") || format.equals("event")) {
            holder.barcode.setImageResource(R.drawable.event);
        } else if (format.equals("Wifi") || format.equals("wifi")) {
            holder.barcode.setImageResource(R.drawable.wifi);
        } else {
            if (format.equals("QR_CODE")) {
                holder.barcode.setImageResource(R.drawable.text);
            } else {
                holder.barcode.setImageResource(R.drawable.barcode);
            }
        }




        holder.card_view_container.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // The record is fetched again by the bound position when the card is clicked.
                BarCodeScannerHistory item = mList.get(position);
                if(scanHistory){
                    Intent intent = new Intent(mContext, ScanResult.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // In the scan branch, only these exact, case-sensitive names are sent as
                    // format "QR_CODE". For example, "Url" becomes "QR_CODE", while any string not
                    // in the list, including "Wifi" with a capital W, is passed through unchanged.
                    if(item.getFormat().equals("Text") || item.getFormat().equals("Url") || item.getFormat().equals("Contact") || item.getFormat().equals("Email") || item.getFormat().equals("Sms") || item.getFormat().equals("Tel") || item.getFormat().equals("Geo") || item.getFormat().equals("Calender") || item.getFormat().equals("wifi")){
                        intent.putExtra("format", "QR_CODE");
                    }
                    else{
                        intent.putExtra("format", item.getFormat());
                    }
                    intent.putExtra("text", item.getText());
                    intent.putExtra("timestamp", item.getTimestamp());
                    intent.putExtra("filePath", item.getImageFilePath());
                    // isHistory tells ScanResult the record came from this list.
                    intent.putExtra("isHistory",true);
                    mContext.startActivity(intent);
                }else{
                    format=item.getFormat();
                    Intent intent = new Intent(mContext, GeneratorResult.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type",item.getFormat());
                    // The record text travels under the key "final String".
                    intent.putExtra("final String",item.getText());
                    // barcode is false for the content-type names in either spelling, such as
                    // "Sms" or "sms", and true for any other format string.
                    if(format.equals("text")||format.equals("Text")||format.equals("url")||format.equals("Url")||format.equals("contact")||format.equals("Contact")||format.equals("email")||format.equals("Email")||format.equals("sms")||format.equals("Sms")||format.equals("tel")||format.equals("Tel")||format.equals("geo")||format.equals("Geo")||format.equals("calender")||format.equals("Calender")||format.equals("event")||format.equals("Event")||format.equals("wifi")||format.equals("Wifi")){
                        intent.putExtra("barcode",false);
                    }
                    else{
                        intent.putExtra("barcode",true);
                    }
                    intent.putExtra("history",true);
                    mContext.startActivity(intent);
                }

            }
        });


        // Only odd rows, which use the ad layout, load an ad. MobileAds is initialized and a new
        // AdLoader sends a request on every such bind, including rebinds after scrolling.
        if(holder.getItemViewType()==1){
            MobileAds.initialize(mContext, mContext.getString(R.string.app_id1));

             styles = new
                    NativeTemplateStyle.Builder().build();
            AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getString(R.string.n1))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Runs when the ad arrives and applies the shared style and the ad to
                            // the template of the holder captured by this bind.
                            holder.templateView.setStyles(styles);
                            holder.templateView.setNativeAd(unifiedNativeAd);
                        }
                    }) .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives 0 (plain), 1 gives 1 (ad) and 2 gives 0. Ad rows still
        // show a history record, because both layouts bind the same fields.
        if((position % 2)==1){
            return 1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Ad rows are history items themselves, not extra entries, so the count equals the list
        // size.
        return mList.size();
    }


    public interface ClickListener {
        void onItemClicked(int position);
    }


    public class BarCodeScannerHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView format;
        private TextView time;
        private TextView result;
        private CardView card_view_container;
        private ImageView barcode;
        private TextView options_menu;
        private TemplateView templateView;

        /**
         * Both layouts must contain the same six view IDs. The ad layout adds my_template, which
         * stays null in plain rows and is only read when the view type is 1.
         */
        public BarCodeScannerHistoryHolder(@NonNull View itemView,int viewType) {
            super(itemView);

            if(viewType==0){
                barcode = itemView.findViewById(R.id.qr_code_image);
                format = itemView.findViewById(R.id.format_text_view);
                time = itemView.findViewById(R.id.time_text_view);
                result = itemView.findViewById(R.id.contents_text_view);
                options_menu = itemView.findViewById(R.id.textViewOptions);
                card_view_container = itemView.findViewById(R.id.card_view_container);
            }else{
                barcode = itemView.findViewById(R.id.qr_code_image);
                format = itemView.findViewById(R.id.format_text_view);
                time = itemView.findViewById(R.id.time_text_view);
                result = itemView.findViewById(R.id.contents_text_view);
                options_menu = itemView.findViewById(R.id.textViewOptions);
                card_view_container = itemView.findViewById(R.id.card_view_container);
                templateView = itemView.findViewById(R.id.my_template);
            }
        }

        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // getLayoutPosition gives the position as laid out at the moment of the click.
                clickListener.onItemClicked(getLayoutPosition());
            }

        }
    }

}
