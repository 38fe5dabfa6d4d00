/*
 * Long-click listener for one row of ChannelListAdapter. It captures the row position when created
 * and, on a long click, hands that position and the clicked view back to the adapter instance it
 * was built with.
 */
package app.channel.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
	private final ChannelListAdapter owner;
	private final int position;
	public ItemLongClickListener(ChannelListAdapter owner, int position)
	{
		this.owner=owner;
		this.position=position;
	}

    @Override
    public final boolean onLongClick(View v) {
        return owner.onChannelLongClick(position, v);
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
            temp[i] ^= 0xf6d5d1f;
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
                    sb.append((char) (a.toCharArray()[i] ^ 0x3a08c));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x583ad2a9));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0xdcb5d921));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
