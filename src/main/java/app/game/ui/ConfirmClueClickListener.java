/*
 * Extends UseHintClickListener, keeping its activity and completion, and adds only a cost check in
 * front of the inherited click handling.
 */
package app.game.ui;

import android.content.DialogInterface;

import app.dialog.UseHintClickListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

/**
 * Yes on the paid hint dialog: the same as the free hint of the full version, once the cost has
 * been taken from the coins. When addCoins refuses the deduction, nothing happens.
 */
public class ConfirmClueClickListener extends UseHintClickListener {

    public final int cost;

    public ConfirmClueClickListener(ABaseGameActivity activity, int cost, Runnable completion) {
        super(activity, completion);
        this.cost = cost;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The deduction comes first, e.g. cost 20 calls addCoins(-20). When it returns false,
        // super.onClick is never reached.
        if (TemplateApplication.instance.addCoins(-cost)) {
            super.onClick(dialog, id);
        }
    }
}
