/*
 * Builds the tools screen's view. onCreateView obtains the tools view model for this fragment,
 * inflates the tools layout and subscribes its text label to getText(), so the label shows
 * whatever text value was emitted last.
 */
package com.solmevio.example2.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.tools.ToolsViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class ToolsFragment extends Fragment {

    /**
     * Stays null until onCreateView runs and is then reassigned on each call, while the provider
     * keeps returning the same instance for this fragment.
     */
    public ToolsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ToolsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        final TextView textView = root.findViewById(R.id.text_tools);
        viewModel.getText().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                String s = (String) o;
                textView.setText(s);
            }
        });
        // The returned root becomes this fragment's view, which the fragment manager adds to the
        // container.
        return root;
    }
}
