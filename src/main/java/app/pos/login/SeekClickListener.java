/*
 * Click handler that holds one panel's views and state and passes them, together with the clicked
 * view, to its SeekQuickFragment host's handlePanelClick.
 */
package app.pos.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekClickListener implements View.OnClickListener {
    private final SeekQuickFragment host;
    private final TextView levelText;
    private final TextView targetText;
    private final SeekBar seekBar;
    private final TextView startPrice;
    private final RelativeLayout panel;
    private final SeekQuickFragment.SeekState holder;

    public SeekClickListener(SeekQuickFragment host, TextView levelText, TextView targetText, SeekBar seekBar, TextView startPrice, RelativeLayout panel, SeekQuickFragment.SeekState holder) {
        this.host = host;
        this.levelText = levelText;
        this.targetText = targetText;
        this.seekBar = seekBar;
        this.startPrice = startPrice;
        this.panel = panel;
        this.holder = holder;
    }

    /**
     * Has no logic of its own, so click behaviour is changed in handlePanelClick. All its
     * references are final and set once at construction.
     */
    @Override
    public final void onClick(View view) {
        host.handlePanelClick(levelText, targetText, seekBar, startPrice, panel, holder, view);
    }
}
