/*
 * Builds the gallery screen's view. onCreateView gets a view model from this fragment's
 * ViewModelProvider, inflates the gallery layout and binds its single text label to the observable
 * that getText() returns, so every value it emits replaces the label's text.
 */
package com.solmevio.example2.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.gallery.GalleryViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class GalleryFragment extends Fragment {

    /**
     * Null until onCreateView first runs; each call reassigns it, but the provider hands back the
     * same instance for as long as this fragment's ViewModelStore lives.
     */
    public GalleryViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GalleryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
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
