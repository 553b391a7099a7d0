/*
 * Bottom sheet offering two share choices; a tap on either row calls the matching method on the
 * host's ShareListener and then closes the sheet. The listener is taken from the context in
 * onAttach.
 */
package com.solmevio.example2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class Bottom_sheet_layout extends BottomSheetDialogFragment {

    public ShareListener shareListener;
    public LinearLayout sharePdfLayout,shareImageLayout;

    /**
     * Implemented by the hosting activity to carry out each share choice.
     */
    public interface ShareListener {
        void onSharePdf();
        void onShareImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.activity_bottom_sheet_layout, container, false);
        sharePdfLayout=view.findViewById(R.id.sharePdf);
        shareImageLayout=view.findViewById(R.id.shareImage);
        sharePdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the sheet is still attached.
                shareListener.onSharePdf();
                dismiss();
            }
        });
        shareImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.onShareImage();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ShareListener is accepted silently and leaves
        // shareListener null.
        try {
            shareListener=(ShareListener) context;
        }catch (ClassCastException e){
                 
        }
    }
}
