/*
 * Shows a grid of barcode types, each cell with an image and a title, and opens EncodeBarcode for
 * the tapped type. The constructor takes one image array and three parallel string arrays. Titles,
 * text types and helper texts are all read at the same position, so the last two must have at
 * least as many entries as the title array, which sets the item count. A tap passes the three
 * strings for that position as extras, then calls CentralGglAds.showAds.
 */
package com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeBarcode;
import com.sollafen.qrcode.barcode.scanner.generator.CentralGglAds;
import com.sollafen.qrcode.barcode.scanner.generator.R;

public class BarCodeGeneratorRecyclerViewAdapter extends RecyclerView.Adapter<BarCodeGeneratorRecyclerViewAdapter.GeneratorInputFormatHolder> {
    private Context mContext;
    private int[] mList;
    private String[] mTitleList;
    private String[] mFragmentTitleListTextType;
    private String[] mFragmentTitleListHelperText;

/**
 * The arrays are stored by reference, not copied, so changes the caller makes later show up on the
 * next bind.
 */
public BarCodeGeneratorRecyclerViewAdapter(Context context, int[] list, String[] titleList,String[] textTypeList,String[] helperTextList){
        mContext = context;
        mList = list;
        mTitleList = titleList;
        mFragmentTitleListHelperText=helperTextList;
        mFragmentTitleListTextType=textTypeList;
        }

@NonNull
@Override
public GeneratorInputFormatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_layout_barcode, parent, false);
        return new GeneratorInputFormatHolder(view,viewType);
        }



@Override
public void onBindViewHolder(@NonNull final GeneratorInputFormatHolder holder, final int position) {

        holder.gridItem.setImageResource(mList[0]);
        holder.textView.setText(mTitleList[position]);

        holder.gridItem.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        Intent intent = new Intent(mContext, EncodeBarcode.class);
        // The extras "type", "textType" and "helperText" all come from the position captured when
        // this row was bound.
        intent.putExtra("type",mTitleList[position]);
        intent.putExtra("textType",mFragmentTitleListTextType[position]);
        intent.putExtra("helperText",mFragmentTitleListHelperText[position]);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Runs on every tap, after the encoder screen has been started.
        CentralGglAds.showAds();
        }
        });
        }

@Override
public int getItemCount() {
        // The count comes from the title array, so the other string arrays are indexed from 0 up
        // to this length minus one.
        return mTitleList.length;
        }

public class GeneratorInputFormatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView gridItem;
    private TextView textView;

    public GeneratorInputFormatHolder(@NonNull View itemView,int viewType) {
        super(itemView);

            gridItem = itemView.findViewById(R.id.griditem);
            textView = itemView.findViewById(R.id.barcodeTextView);

    }

    @Override
    public void onClick(View v) {


    }
    }
}
