/*
 * Binds AddDepositCardActivity's view fields by id in the constructor and wires the confirm button
 * to onViewClicked. unbind undoes both steps and accepts only one call.
 */
package com.galtavia.card.assistant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class AddDepositCardActivity_ViewBinding implements Unbinder {
    private AddDepositCardActivity target;

    /**
     * Held separately so that unbind can still detach the listener after target.btnConfirm has
     * been cleared.
     */
    private View btnConfirmView;

    public AddDepositCardActivity_ViewBinding(final AddDepositCardActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
        target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'etCardNum'", EditText.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // If the button id is missing from the layout, this lookup fails with an error that names
        // both the field and the click method.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // The debouncing listener filters out rapid repeat taps before the validation and request
        // chain starts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvAddCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_card_title, "field 'tvAddCardTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AddDepositCardActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etName = null;
        target.etId = null;
        target.etCardNum = null;
        target.tvBankName = null;
        target.etPhone = null;
        target.btnConfirm = null;
        target.tvAddCardTitle = null;

        // Detaching the listener releases the anonymous class's hold on the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
