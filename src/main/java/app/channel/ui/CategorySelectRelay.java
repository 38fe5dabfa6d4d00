/*
 * Adapts ValueCallback to ProgramGuide by passing each changed value on to selectCategory as the
 * category position.
 */
package app.channel.ui;

public final class CategorySelectRelay implements ValueCallback
{
    private final ProgramGuide presenter;

    public CategorySelectRelay(ProgramGuide presenter)
    { this.presenter = presenter; }

    @Override
    public final void onValueChanged(int position)
    { presenter.selectCategory(position); }
}
