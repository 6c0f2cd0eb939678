package com.lorvadex.parking.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.PhoneValidator;

class ShareContentActivity$EditPhoneDialogFragment$1 implements View.OnClickListener {
  final ShareContentActivity$EditPhoneDialogFragment fragment;
  final EditText editUsername;

  ShareContentActivity$EditPhoneDialogFragment$1(ShareContentActivity$EditPhoneDialogFragment fragment, EditText editUsername) {
    this.fragment = fragment;
    this.editUsername = editUsername;
  }

  @Override
  public void onClick(View v) {
    String phoneNumber = editUsername.getText().toString();
    // Empty input is rejected first with its own message. Non-empty input must pass PhoneValidator
    // before bindAccount runs.
    if (TextUtils.isEmpty(phoneNumber)) {
      Toast.makeText(fragment.getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
    } else if (!TextUtils.isEmpty(phoneNumber) && !PhoneValidator.isValid(phoneNumber)) {
      Toast.makeText(fragment.getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
    } else {
      fragment.presenter.bindAccount(phoneNumber);
    }
  }
}
