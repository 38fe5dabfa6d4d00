package app.channel.ui;

// The sizes of DimensConfig under a second name
public class Dimens extends DimensConfig {
}
