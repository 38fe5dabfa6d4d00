package player.listener;

// Something that is shown or logged under a label
public interface Entry {
    String getLabel();
}
