/*
 * Runnable that calls ChannelPanel.hideMenu when run, for delayed posting.
 */
package app.channel.ui;

public final class MenuHideTask implements Runnable {
    private final ChannelPanel presenter;

    public MenuHideTask(ChannelPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        this.presenter.hideMenu();
    }
}
