/*
 * Adapts ChannelAdapter's focus callback to ChannelPresenter.onItemFocus, passing the focused view
 * and its position on unchanged.
 */
package app.channel.ui;

import android.view.View;

public final class ItemFocusRelay implements ChannelAdapter.OnItemFocusListener
{
    private final ChannelPresenter controller;

    public ItemFocusRelay(ChannelPresenter controller)
    { this.controller = controller; }

    @Override
    public final void onItemFocus(View view, int position)
    { controller.onItemFocus(view, position); }
}
