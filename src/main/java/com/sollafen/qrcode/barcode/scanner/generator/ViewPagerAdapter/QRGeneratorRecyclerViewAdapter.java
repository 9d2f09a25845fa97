/*
 * Shows a grid of icons for QR content types and opens the matching encoder screen when a cell is
 * tapped. mList gives one icon per cell and sets the item count. mTitleList supplies, at the same
 * position, the lower-case key that picks the screen. Each branch starts its own activity with a
 * capitalized "type" extra and FLAG_ACTIVITY_NEW_TASK, and CentralGglAds.showAds follows every
 * tap, whether a key matched or not.
 */
package com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeCalender;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeContact;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeEmail;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeGeo;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodePhone;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeSms;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeText;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeUrl;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeWifi;
import com.sollafen.qrcode.barcode.scanner.generator.CentralGglAds;
import com.sollafen.qrcode.barcode.scanner.generator.R;

public class QRGeneratorRecyclerViewAdapter extends RecyclerView.Adapter<QRGeneratorRecyclerViewAdapter.GeneratorInputFormatHolder> {
    private Context mContext;
    private int[] mList;
    private String[] mTitleList;

    /**
     * Both arrays are kept by reference. mTitleList needs at least as many entries as mList, since
     * taps index it by positions from 0 up to mList.length - 1.
     */
    public QRGeneratorRecyclerViewAdapter(Context mContext, int[] mList,String[] titleList) {
        this.mContext = mContext;
        this.mTitleList = titleList;
        this.mList = mList;
    }

    @NonNull
    @Override
    public GeneratorInputFormatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses a different cell layout from the barcode grid, and it holds only an image.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_layout, parent, false);
        return new GeneratorInputFormatHolder(view,viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull final GeneratorInputFormatHolder holder, final int position) {

        // The icon is read when the cell is bound, but the title key is read only when the cell is
        // tapped.
        holder.gridItem.setImageResource(mList[position]);

        holder.gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are compared with equals, so the match is case-sensitive. A key outside
                // these nine, such as "Text", starts no activity, but the ad call below still
                // runs.
                if (mTitleList[position].equals("text")) {
                    Intent intent = new Intent(mContext, EncodeText.class);
                    intent.putExtra("type", "Text");
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("website")) {
                    Intent intent = new Intent(mContext, EncodeUrl.class);
                    // The key and the extra differ here: "website" sends "Url". Likewise "phone"
                    // sends "Tel" and "event" sends "Event".
                    intent.putExtra("type", "Url");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("contact")) {
                    Intent intent = new Intent(mContext, EncodeContact.class);
                    intent.putExtra("type", "Contact");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("phone")) {
                    Intent intent = new Intent(mContext, EncodePhone.class);
                    intent.putExtra("type", "Tel");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("sms")) {
                    Intent intent = new Intent(mContext, EncodeSms.class);
                    intent.putExtra("type", "Sms");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("wifi")) {
                    Intent intent = new Intent(mContext, EncodeWifi.class);
                    intent.putExtra("type", "Wifi");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("email")) {
                    Intent intent = new Intent(mContext, EncodeEmail.class);
                    intent.putExtra("type", "Email");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("event")) {
                    // The "event" key opens EncodeCalender with type "Event".
                    Intent intent = new Intent(mContext, EncodeCalender.class);
                    intent.putExtra("type", "Event");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (mTitleList[position].equals("geo")) {
                    Intent intent = new Intent(mContext, EncodeGeo.class);
                    intent.putExtra("type", "Geo");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                // Runs after every tap, following whichever branch was taken, including none.
                CentralGglAds.showAds();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array, not the title array.
        return mList.length;
    }

    public class GeneratorInputFormatHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView gridItem;

        public GeneratorInputFormatHolder(@NonNull View itemView,int viewType) {
            super(itemView);

                // This is the only view the holder binds. Titles are not displayed, only used for
                // routing.
                gridItem = itemView.findViewById(R.id.griditem);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
