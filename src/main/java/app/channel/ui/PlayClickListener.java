/*
 * Click listener for the replay play button. Each click calls PlayerController.onPlayClicked,
 * which toggles playback and shows the controls again. The private helpers apply this class's own
 * byte and character masks.
 */
package app.channel.ui;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {
    private final PlayerController controls;

    public PlayClickListener(PlayerController controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View v) {
        controls.onPlayClicked(v);
    }


    // Decodes an obfuscated int constant byte by byte
    private static int xorInt(int a)
    {
        int[] temp = new int[4];
        temp[3] = (a >> 24) & 0xFF;
        temp[2] = (a >> 16) & 0xFF;
        temp[1] = (a >> 8) & 0xFF;
        temp[0] = (a) & 0xFF;
        // The whole constant is XORed into each byte. The & 0xFF masks on repacking leave only its
        // low byte in effect, so running the method twice returns the input.
        for(int i = 0; i < temp.length; i++)
        {
            temp[i] ^= 0xf3aae2e9;
        }
        return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
    }

    // Decodes an obfuscated string
    private static String xorString(String a)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < a.toCharArray().length; i++)
        {
            // Index 8 gives 8 % 4 = 0 and uses the case 0 constant, and the char cast keeps its
            // low 16 bits. Index 3 gives 3 and is inverted.
            switch (i %4)
            {
                case 0:
                    sb.append((char) (a.toCharArray()[i] ^ 0x3e75b));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x58561d08));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0x43002540));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
