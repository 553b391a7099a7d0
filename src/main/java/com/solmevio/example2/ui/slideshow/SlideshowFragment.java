/*
 * Builds the slideshow screen's view. A fragment-scoped view model is obtained, the slideshow
 * layout is inflated, and the label it contains is tied to the view model's getText() observable,
 * so the text on screen follows every update it emits.
 */
package com.solmevio.example2.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.slideshow.SlideshowViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class SlideshowFragment extends Fragment {

    public SlideshowViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SlideshowViewModel.class);
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        // The lookup searches only the inflated root, so text_slideshow must exist in
        // fragment_slideshow; otherwise it returns null and the first setText call fails.
        final TextView textView = root.findViewById(R.id.text_slideshow);
        viewModel.getText().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                String s = (String) o;
                textView.setText(s);
            }
        });
        return root;
    }
}
