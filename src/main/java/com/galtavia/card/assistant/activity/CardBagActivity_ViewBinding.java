/*
 * Binds CardBagActivity's toolbar and RecyclerView fields by id and fails if either view is
 * missing from the layout. unbind nulls both fields again and throws on a second call.
 */
package com.galtavia.card.assistant.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class CardBagActivity_ViewBinding implements Unbinder {
    private CardBagActivity target;

    public CardBagActivity_ViewBinding(CardBagActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CardBagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind hit the check above.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
