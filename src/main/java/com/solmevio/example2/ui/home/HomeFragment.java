/*
 * Builds the home screen's view by fetching a view model through ViewModelProvider with
 * NewInstanceFactory, which creates it through its no-argument constructor. It then inflates the
 * home layout and keeps its text label in sync with the view model's getText() observable.
 */
package com.solmevio.example2.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.home.HomeViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class HomeFragment extends Fragment {

    public HomeViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and a view may only have one parent.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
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
