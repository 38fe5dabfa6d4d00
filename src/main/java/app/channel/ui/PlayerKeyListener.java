/*
 * Key listener bound to one ChannelAdapter view holder. Every key event on its view is forwarded,
 * together with the holder it was created for, to the adapter's onKey, which makes every decision.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class PlayerKeyListener implements View.OnKeyListener {
	private final ChannelAdapter owner;
	private final  ChannelAdapter.ChannelViewHolder holder;
	public PlayerKeyListener(ChannelAdapter owner, ChannelAdapter.ChannelViewHolder holder)
	{
		this.owner=owner;
		this.holder=holder;
	}

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.onKey(holder, v, keyCode, event);
    }

    // Decodes an obfuscated int constant byte by byte
    private static int xorInt(int a)
    {
        int[] temp = new int[4];
        temp[3] = (a >> 24) & 0xFF;
        temp[2] = (a >> 16) & 0xFF;
        temp[1] = (a >> 8) & 0xFF;
        temp[0] = (a) & 0xFF;
        for(int i = 0; i < temp.length; i++)
        {
            temp[i] ^= 0x2e16d64e;
        }
        return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
    }

    // Decodes an obfuscated string
    private static String xorString(String a)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < a.toCharArray().length; i++)
        {
            switch (i %4)
            {
                case 0:
                    sb.append((char) (a.toCharArray()[i] ^ 0x33b37));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x581bea26));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0x1bde2044));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
