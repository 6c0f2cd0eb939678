package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvadex.parking.R;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

/**
 * Phone entry form shown when sharing asks for a phone number. The presenter arrives through
 * setPresenter; a fragment the system recreates takes its activity's.
 */
public class ShareContentActivity$EditPhoneDialogFragment extends Fragment {

  /*package*/ UserProfilesPresenter presenter;

  public void setPresenter(UserProfilesPresenter presenter) {
    this.presenter = presenter;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (presenter == null) {
      presenter = ((ShareContentActivity) getActivity()).presenter;
    }
    View view = inflater.inflate(R.layout.dialog_phone_layout, container, false);
    EditText editUsername = (EditText) view.findViewById(R.id.id_username);
    View submitBtn = view.findViewById(R.id.id_register_btn);
    submitBtn.setOnClickListener(new ShareContentActivity$EditPhoneDialogFragment$1(this, editUsername));

    return view;
  }
}
