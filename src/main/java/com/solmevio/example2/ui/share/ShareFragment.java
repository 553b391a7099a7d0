/*
 * Builds the share screen's view. onCreateView looks up this fragment's view model, inflates the
 * share layout and hands back that layout after registering an observer that copies each value
 * from getText() into its text label.
 */
package com.solmevio.example2.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.share.ShareViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class ShareFragment extends Fragment {

    public ShareViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ShareViewModel.class);
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        final TextView textView = root.findViewById(R.id.text_share);
        viewModel.getText().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The raw Observer delivers Object, so this cast assumes only Strings are emitted;
                // any other type throws ClassCastException, while null passes and TextView shows
                // empty text.
                String s = (String) o;
                textView.setText(s);
            }
        });
        return root;
    }
}
