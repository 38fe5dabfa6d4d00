/*
 * Runnable that hides a VolumeGestureListener's volume text when run. The listener creates one
 * instance and reposts it after each volume change, removing the pending post first, so only the
 * last post actually fires.
 */
package app.channel.ui;

public final class HideVolumeTask implements Runnable {
	private final VolumeGestureListener owner;
	public HideVolumeTask(VolumeGestureListener owner)
	{
		this.owner =owner;
	}

    @Override
    public final void run() {
        owner.hideVolumeText();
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
            temp[i] ^= 0x5ba72442;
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
                    sb.append((char) (a.toCharArray()[i] ^ 0x2af35));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x56bd770d));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0xad94b504));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
