/*
 * Builds the send screen's view. A view model is fetched for this fragment, the send layout is
 * inflated without being attached, and the layout's text label is subscribed to getText() so it
 * always shows the most recent emitted value.
 */
package com.solmevio.example2.ui.send;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.files.scan.ui.send.SendViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solmevio.example2.R;

public class SendFragment extends Fragment {

    public SendViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Static provider lookup scoped to this fragment
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SendViewModel.class);
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        final TextView textView = root.findViewById(R.id.text_send);
        // With the fragment itself as lifecycle owner, values are delivered only while it is at
        // least started, and the subscription is removed when it is destroyed.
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
