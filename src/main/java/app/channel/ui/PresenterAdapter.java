package app.channel.ui;

public class PresenterAdapter extends b.l.c.s.q {
    public final ChannelPanel owner;

    public PresenterAdapter(ChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void a(b.l.c.s holder, int position) {
        this.owner.scheduleHide();
    }
}
