package com.dalrerio.app.user.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalrerio.app.user.R;

/**
 * 通过原密码修改：原密码、新密码、确认新密码。
 * Every edit hands the three fields to the host (OldPwCallback) under "original_password",
 * "new_password" and "sure_password"; the host (ForgotActivity) keeps the new password and its
 * confirmation, and on this tab its confirm button only shows them in a toast: nothing is submitted.
 */
public class OldPwFragment extends Fragment {

    private EditText originalPasswordInput;
    private EditText newPasswordInput;
    private EditText surePasswordInput;
    private OldPwCallback callback;

    /**
     * The host must implement OldPwCallback, or this cast throws a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (OldPwCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_pw, container, false);
        originalPasswordInput = (EditText) view.findViewById(R.id.original_password);
        newPasswordInput = (EditText) view.findViewById(R.id.new_password);
        surePasswordInput = (EditText) view.findViewById(R.id.sure_password);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passDataToHost();
            }
        };
        originalPasswordInput.addTextChangedListener(watcher);
        newPasswordInput.addTextChangedListener(watcher);
        surePasswordInput.addTextChangedListener(watcher);
        return view;
    }

    private void passDataToHost() {
        Bundle bundle = new Bundle();
        bundle.putString("original_password", originalPasswordInput.getText().toString().trim());
        bundle.putString("new_password", newPasswordInput.getText().toString().trim());
        bundle.putString("sure_password", surePasswordInput.getText().toString().trim());
        callback.onInputReady(bundle);
    }

    /**
     * Implemented by the host to receive the form values as a Bundle.
     */
    public interface OldPwCallback {
        void onInputReady(Bundle bundle);
    }
}
