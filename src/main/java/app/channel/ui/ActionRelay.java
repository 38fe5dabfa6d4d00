package app.channel.ui;

public final class ActionRelay implements ValueCallback
{
    private final ProgramGuide presenter;

    public ActionRelay(ProgramGuide presenter)
    { this.presenter = presenter; }

    @Override
    public final void onValueChanged(int position)
    { presenter.selectCategory(position); }
}
