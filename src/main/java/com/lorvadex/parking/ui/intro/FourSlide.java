/*
 * The last intro slide: it inflates intro4 and paints the host's bar and separator with its
 * colour. Its button stores PhoneValidator.getVersion under "version" in CacheStore, opens
 * MainActivity and closes the intro. The casts below need the host activity to be an
 * IntroActivity.
 */
package com.lorvadex.parking.ui.intro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.parking.MainActivity;
import com.lorvadex.parking.R;

import unnamed.CacheStore;
import unnamed.PhoneValidator;

public class FourSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.intro4, container, false);
        // Six hex digits parse as an opaque colour, and the bar and the separator both get it.
        final int backgroundColor = Color.parseColor("#ff8b8c");
        ((IntroActivity)getActivity()).setBarColor(backgroundColor);
        ((IntroActivity)getActivity()).setSeparatorColor(backgroundColor);
        view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheStore.put("version",
                        PhoneValidator.getVersion(getActivity()));
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host takes the intro off the back stack, so Back from MainActivity
                // does not return here.
                getActivity().finish();
            }
        });

        return view;
    }
}
