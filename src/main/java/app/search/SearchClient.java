/*
 * Queries a listing service, whose base URL comes from MySettings, by keyword and date and turns
 * the JSON reply into a ProgramSchedule; refresh uses it to fill a channel's per-day schedules.
 * search appends decoded literals, the URL-encoded keyword and the date to the base URL, fetches
 * it with HttpUtil.httpGet and maps each element of one JSON array to a ProgramEntry. refresh
 * probes today first and, only if that returns entries, rebuilds the channel's list for nine
 * consecutive days and then calls the public listener. Literal text comes from decodeString, a
 * per-character XOR transform that the constructor also runs over large string tables.
 */
package app.search;

import app.model.ChannelInfo;
import app.model.ProgramEntry;
import app.model.ProgramSchedule;
import base.common.util.AppUtils.HttpUtil;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

/**
 * The only instance field is listener; each search call builds its own request and result in local
 * variables, so nothing from one call carries over into another.
 */
public class SearchClient {

    /**
     * Callback that refresh invokes after a channel's schedule list has been rebuilt; the two
     * private static helpers can be called only from inside this interface body.
     */
    public interface Listener {
        /**
         * Treats the int as four bytes, low byte first, XORs each byte with the same mask and
         * packs them back in the same order, so every byte is transformed independently. Because
         * each part is masked with 0xff when repacked, only the lowest byte of the mask affects
         * the output, and applying the method twice returns the original value since XOR with a
         * fixed mask undoes itself.
         */
        private static int decodeNumber(int val) {
            int[] parts = new int[4];
            // Bytes are taken out by shifting and masking, so the sign bit of a negative input
            // ends up in parts[3] as an ordinary value from 0 to 255.
            parts[3] = 0xff & (val >> 24);
            parts[2] = 0xff & (val >> 16);
            parts[1] = 0xff & (val >> 8);
            parts[0] = 0xff & val;
            for (int i = 0; i < parts.length; i++) {
                // After this XOR the upper bits of each part hold mask bits; they are dropped when
                // each part is masked with 0xff again on the return line.
                parts[i] ^= 0xe7f979fe;
            }
            // Reassembles with parts[0] as the lowest byte, mirroring the extraction order;
            // shifting parts[3] left by 24 can set the sign bit, so the result may be negative.
            return (0xff & parts[0]) | (0xff & parts[1]) << 8 | (0xff & parts[2]) << 16 | (0xff & parts[3]) << 24;
        }

        /**
         * Transforms each char by its index modulo 4: indices 0, 1 and 2 are XORed with three
         * different masks and index 3 is bit-inverted, with the char cast keeping only the low 16
         * bits. For example, the char at index 6 uses the third mask because 6 % 4 = 2, and the
         * char at index 7 is inverted. Output length always equals input length, and running it
         * twice restores the input since each step undoes itself on 16-bit chars.
         */
        private static String decodeText(String s) {
            StringBuilder result = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                // The default branch covers only i % 4 == 3, because i starts at 0 and never goes
                // negative.
                switch (i % 4) {
                    case 0:
                        result.append((char) (cs[i] ^ 0x000250fd));
                        break;
                    case 1:
                        result.append((char) (cs[i] ^ 0x569f7290));
                        break;
                    case 2:
                        result.append((char) (cs[i] ^ 0x43fd660f));
                        break;
                    default:
                        result.append((char) (~cs[i]));
                }
            }
            return result.toString();
        }

        /**
         * Invoked by refresh only after the probe search for today returned entries and all nine
         * day schedules were appended; it runs directly on the thread that called refresh.
         */
        void onComplete();
    }
    /**
     * Same position-based transform as Listener.decodeText but with its own three XOR masks, and
     * it is the helper the rest of the class uses for every literal. Output length always equals
     * input length, and a null argument throws NullPointerException from toCharArray.
     */
    private static String decodeString(String s){
        StringBuilder result=new StringBuilder();char[] cs=s.toCharArray();for(int i=0; i<cs.length; i++) {
            switch (i%4) {
                case 0:
                    result.append((char)(cs[i]^0x00037172));
                    break;
                case 1:
                    result.append((char)(cs[i]^0x582bcf3c));
                    break;
                case 2:
                    result.append((char)(cs[i]^0x50fd96cc));
                    break;
                default:
                    result.append((char)(~cs[i]));
            }
        }return result.toString();
    }
    /**
     * Byte-wise XOR on an int like Listener.decodeNumber, with a different mask and an array size
     * taken from r: the four bytes are taken low first, each XORed, and reassembled in the same
     * order. Only the mask's lowest byte survives the 0xff masks, and a second application
     * restores the original value.
     */
    private static int decodeInt(int val){int r=4;int[] bs=new int[r];bs[3]=0xff&(val>>24);bs[2]=0xff&(val>>16);bs[1]=0xff&(val>>8);bs[0]=0xff&val;for(int i=0;i<bs.length;i++){
        bs[i]^=0x2d7132a;
    }val=0xff&bs[0];val|=(0xff&bs[1])<<8;val   |=(0xff&bs[2])<<16;val |= (0xff&bs[3])<<24;return val;}

    // Decodes the string tables; the resulting lists are not kept.
    public SearchClient() {
        // Sized 284, so the valid slots are indices 0 to 283; each slot receives an interned
        // result, so equal strings share one pooled instance.
        String[] table = new String[284];
        table[0] = decodeString("").intern();
        table[1] = decodeString("").intern();
        table[2] = decodeString("").intern();
        table[3] = decodeString("").intern();
        table[4] = decodeString("").intern();
        table[5] = decodeString("").intern();
        table[6] = decodeString("").intern();
        table[7] = decodeString("").intern();
        table[8] = decodeString("").intern();
        table[9] = decodeString("").intern();
        // The decoded value is also kept in entry10 so the second list can reuse the same instance
        // at its eleventh position instead of decoding it again.
        String entry10 = table[10] = decodeString("").intern();
        table[11] = decodeString("").intern();
        table[12] = decodeString("").intern();
        // Chained assignment: one decode call fills both slot 13 and slot 14 with the same string.
        table[14] = table[13] = decodeString("").intern();
        table[15] = decodeString("").intern();
        table[16] = decodeString("").intern();
        table[17] = decodeString("").intern();
        table[18] = decodeString("").intern();
        table[19] = decodeString("").intern();
        table[20] = decodeString("").intern();
        table[21] = decodeString("").intern();
        table[22] = decodeString("").intern();
        table[23] = decodeString("").intern();
        table[24] = decodeString("").intern();
        table[25] = decodeString("").intern();
        table[26] = decodeString("").intern();
        table[27] = decodeString("").intern();
        table[28] = decodeString("").intern();
        table[29] = decodeString("").intern();
        table[30] = decodeString("").intern();
        table[31] = decodeString("").intern();
        table[32] = decodeString("").intern();
        table[33] = decodeString("").intern();
        table[34] = decodeString("").intern();
        table[35] = decodeString("").intern();
        table[36] = decodeString("").intern();
        table[37] = decodeString("").intern();
        table[38] = decodeString("").intern();
        table[39] = decodeString("").intern();
        table[40] = decodeString("").intern();
        table[41] = decodeString("").intern();
        table[42] = decodeString("").intern();
        table[43] = decodeString("").intern();
        // Held in entry44 because the same string is stored again at slots 86 and 93 without
        // another decode.
        String entry44 = decodeString("").intern();
        table[44] = entry44;
        table[45] = decodeString("").intern();
        table[46] = decodeString("").intern();
        table[47] = decodeString("").intern();
        table[48] = decodeString("").intern();
        table[49] = decodeString("").intern();
        table[50] = decodeString("").intern();
        table[51] = decodeString("").intern();
        table[52] = decodeString("").intern();
        table[53] = decodeString("").intern();
        table[54] = decodeString("").intern();
        table[55] = decodeString("").intern();
        table[56] = decodeString("").intern();
        table[57] = decodeString("").intern();
        table[58] = decodeString("").intern();
        table[59] = decodeString("").intern();
        table[60] = decodeString("").intern();
        table[61] = decodeString("").intern();
        table[62] = decodeString("").intern();
        table[63] = decodeString("").intern();
        table[64] = decodeString("").intern();
        table[65] = decodeString("").intern();
        table[66] = decodeString("").intern();
        table[67] = decodeString("").intern();
        table[68] = decodeString("").intern();
        table[69] = decodeString("").intern();
        table[70] = decodeString("").intern();
        table[71] = decodeString("").intern();
        table[72] = decodeString("").intern();
        table[73] = decodeString("").intern();
        table[74] = decodeString("").intern();
        table[75] = decodeString("").intern();
        table[76] = decodeString("").intern();
        table[77] = decodeString("").intern();
        table[78] = decodeString("").intern();
        table[79] = decodeString("").intern();
        table[80] = decodeString("").intern();
        table[81] = decodeString("").intern();
        table[82] = decodeString("").intern();
        table[83] = decodeString("").intern();
        table[84] = decodeString("").intern();
        table[85] = decodeString("").intern();
        table[86] = entry44;
        table[87] = decodeString("").intern();
        table[88] = decodeString("").intern();
        table[89] = decodeString("").intern();
        table[90] = decodeString("").intern();
        table[91] = decodeString("").intern();
        table[92] = decodeString("").intern();
        table[93] = entry44;
        table[94] = decodeString("").intern();
        table[95] = decodeString("").intern();
        table[96] = decodeString("").intern();
        table[97] = decodeString("").intern();
        table[98] = decodeString("").intern();
        table[99] = decodeString("").intern();
        table[100] = decodeString("").intern();
        table[101] = decodeString("").intern();
        table[102] = decodeString("").intern();
        table[103] = decodeString("").intern();
        table[104] = decodeString("").intern();
        table[105] = decodeString("").intern();
        table[106] = decodeString("").intern();
        table[107] = decodeString("").intern();
        table[108] = decodeString("").intern();
        table[109] = decodeString("").intern();
        table[110] = decodeString("").intern();
        table[111] = decodeString("").intern();
        table[112] = decodeString("").intern();
        table[113] = decodeString("").intern();
        table[114] = decodeString("").intern();
        table[115] = decodeString("").intern();
        table[116] = decodeString("").intern();
        table[117] = decodeString("").intern();
        table[118] = decodeString("").intern();
        table[119] = decodeString("").intern();
        table[120] = decodeString("").intern();
        table[121] = decodeString("").intern();
        table[122] = decodeString("").intern();
        table[123] = decodeString("").intern();
        table[124] = decodeString("").intern();
        table[125] = decodeString("").intern();
        table[126] = decodeString("").intern();
        table[127] = decodeString("").intern();
        table[128] = decodeString("").intern();
        table[129] = decodeString("").intern();
        table[130] = decodeString("").intern();
        table[131] = decodeString("").intern();
        table[132] = decodeString("").intern();
        table[133] = decodeString("").intern();
        table[134] = decodeString("").intern();
        table[135] = decodeString("").intern();
        table[136] = decodeString("").intern();
        table[137] = decodeString("").intern();
        table[138] = decodeString("").intern();
        table[139] = decodeString("").intern();
        table[140] = decodeString("").intern();
        table[141] = decodeString("").intern();
        table[142] = decodeString("").intern();
        table[143] = decodeString("").intern();
        table[144] = decodeString("").intern();
        table[145] = decodeString("").intern();
        table[146] = decodeString("").intern();
        table[147] = decodeString("").intern();
        table[148] = decodeString("").intern();
        table[149] = decodeString("").intern();
        table[150] = decodeString("").intern();
        table[151] = decodeString("").intern();
        table[152] = decodeString("").intern();
        table[153] = decodeString("").intern();
        table[154] = decodeString("").intern();
        table[155] = decodeString("").intern();
        table[156] = decodeString("").intern();
        table[157] = decodeString("").intern();
        table[158] = decodeString("").intern();
        table[159] = decodeString("").intern();
        table[160] = decodeString("").intern();
        table[161] = decodeString("").intern();
        table[162] = decodeString("").intern();
        table[163] = decodeString("").intern();
        table[164] = decodeString("").intern();
        table[165] = decodeString("").intern();
        table[166] = decodeString("").intern();
        table[167] = decodeString("").intern();
        table[168] = decodeString("").intern();
        table[169] = decodeString("").intern();
        table[170] = decodeString("").intern();
        table[171] = decodeString("").intern();
        table[172] = decodeString("").intern();
        table[173] = decodeString("").intern();
        table[174] = decodeString("").intern();
        table[175] = decodeString("").intern();
        table[176] = decodeString("").intern();
        table[177] = decodeString("").intern();
        table[178] = decodeString("").intern();
        table[179] = decodeString("").intern();
        table[180] = decodeString("").intern();
        table[181] = decodeString("").intern();
        table[182] = decodeString("").intern();
        table[183] = decodeString("").intern();
        table[184] = decodeString("").intern();
        table[185] = decodeString("").intern();
        table[186] = decodeString("").intern();
        table[187] = decodeString("").intern();
        table[188] = decodeString("").intern();
        table[189] = decodeString("").intern();
        table[190] = decodeString("").intern();
        table[191] = decodeString("").intern();
        table[192] = decodeString("").intern();
        table[193] = decodeString("").intern();
        table[194] = decodeString("").intern();
        table[195] = decodeString("").intern();
        table[196] = decodeString("").intern();
        table[197] = decodeString("").intern();
        table[198] = decodeString("").intern();
        table[199] = decodeString("").intern();
        table[200] = decodeString("").intern();
        table[201] = decodeString("").intern();
        table[202] = decodeString("").intern();
        table[203] = decodeString("").intern();
        table[204] = decodeString("").intern();
        table[205] = decodeString("").intern();
        table[206] = decodeString("").intern();
        table[207] = decodeString("").intern();
        table[208] = decodeString("").intern();
        table[209] = decodeString("").intern();
        table[210] = decodeString("").intern();
        table[211] = decodeString("").intern();
        table[212] = decodeString("").intern();
        table[213] = decodeString("").intern();
        table[214] = decodeString("").intern();
        table[215] = decodeString("").intern();
        table[216] = decodeString("").intern();
        table[217] = decodeString("").intern();
        table[218] = decodeString("").intern();
        table[219] = decodeString("").intern();
        table[220] = decodeString("").intern();
        table[221] = decodeString("").intern();
        table[222] = decodeString("").intern();
        table[223] = decodeString("").intern();
        table[224] = decodeString("").intern();
        table[225] = decodeString("").intern();
        table[226] = decodeString("").intern();
        table[227] = decodeString("").intern();
        table[228] = decodeString("").intern();
        table[229] = decodeString("").intern();
        table[230] = decodeString("").intern();
        table[231] = decodeString("").intern();
        table[232] = decodeString("").intern();
        table[233] = decodeString("").intern();
        table[234] = decodeString("").intern();
        table[235] = decodeString("").intern();
        table[236] = decodeString("").intern();
        table[237] = decodeString("").intern();
        table[238] = decodeString("").intern();
        table[239] = decodeString("").intern();
        table[240] = decodeString("").intern();
        table[241] = decodeString("").intern();
        table[242] = decodeString("").intern();
        table[243] = decodeString("").intern();
        table[244] = decodeString("").intern();
        table[245] = decodeString("").intern();
        table[246] = decodeString("").intern();
        table[247] = decodeString("").intern();
        table[248] = decodeString("").intern();
        table[249] = decodeString("").intern();
        table[250] = decodeString("").intern();
        table[251] = decodeString("").intern();
        table[252] = decodeString("").intern();
        table[253] = decodeString("").intern();
        table[254] = decodeString("").intern();
        table[255] = decodeString("").intern();
        table[256] = decodeString("").intern();
        table[257] = decodeString("").intern();
        // entry258 and entry259 are kept in locals because the second list reuses each of them
        // twice.
        String entry258 = decodeString("").intern();
        table[258] = entry258;
        String entry259 = decodeString("").intern();
        table[259] = entry259;
        table[260] = decodeString("").intern();
        table[261] = decodeString("").intern();
        table[262] = decodeString("").intern();
        table[263] = decodeString("").intern();
        table[264] = decodeString("").intern();
        table[265] = decodeString("").intern();
        table[266] = decodeString("").intern();
        table[267] = decodeString("").intern();
        table[268] = decodeString("").intern();
        table[269] = decodeString("").intern();
        table[270] = decodeString("").intern();
        table[271] = decodeString("").intern();
        table[272] = decodeString("").intern();
        table[273] = decodeString("").intern();
        table[274] = decodeString("").intern();
        table[275] = decodeString("").intern();
        table[276] = decodeString("").intern();
        table[277] = decodeString("").intern();
        table[278] = decodeString("").intern();
        table[279] = decodeString("").intern();
        table[280] = decodeString("").intern();
        table[281] = decodeString("").intern();
        table[282] = decodeString("").intern();
        table[283] = decodeString("").intern();
        // Arrays.asList wraps the array as a fixed-size list view backed by it, without copying
        // the elements.
        Arrays.asList(table);
        // A second table decoded inline into an array literal; besides fresh decodes it reuses
        // entry10, entry258 and entry259, so those values are computed once for both tables.
        Arrays.asList(new String[]{decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), entry10,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), entry258, entry259,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), entry259, decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), entry258,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern()});
    }

    /**
     * Public field; refresh reads it once at the end and skips the callback when it is null, so
     * leaving it unset is allowed.
     */
    public Listener listener;

    /***
     * Search by keyword
     */
    public ProgramSchedule search(String keyword, String date) {
        // Any Exception thrown inside this block, such as an unparsable reply, a failing
        // URLEncoder.encode or a null keyword, is caught below, so callers always receive a
        // non-null schedule rather than an exception.
        try {
            // getEpgUrl is called on every search rather than cached here; if it returned null,
            // isEmpty would throw NullPointerException and the catch would yield an empty
            // schedule.
            String epgUrl=MySettings.get().getEpgUrl();
            // An empty base URL returns before any network call, giving the same empty schedule as
            // a failed request, so callers cannot tell the two apart.
            if( epgUrl.isEmpty() ) {
                return new ProgramSchedule();
            }
            // The URL is the base, a decoded literal, the keyword after URLEncoder.encode with a
            // charset named by a decoded literal and one literal substring replaced by another, a
            // further literal, and finally the date appended as given without encoding. The reply
            // is passed straight to the JSON parser.
            String str=HttpUtil.httpGet(
                    epgUrl+
                    decodeString("").intern()
                            +
                            URLEncoder.encode(keyword,decodeString("").intern()).replace(decodeString("").intern(),decodeString("").intern())
                            +
                            decodeString("").intern()
                            +
                            date
                    );
            // Built before parsing so entries can be appended while the array is walked; if
            // parsing fails partway, it is dropped and the catch path returns a fresh empty
            // schedule.
            ProgramSchedule schedule = new ProgramSchedule();

            // The reply must be a JSON object at the top level; a bare array or non-JSON body
            // makes the constructor throw JSONException, which lands in the catch.
            JSONObject jo = new JSONObject(str);

            jo.optString(decodeString("").intern());

            // optJSONArray returns null instead of throwing when the key is missing or its value
            // is not an array, and the null check turns that into an empty result.
            JSONArray ja=jo.optJSONArray(decodeString("").intern());

            if(ja != null) {
                for(int i=0; i<ja.length(); i++) {
                    // optJSONObject returns null for an element that is not an object; the
                    // optString call below then throws NullPointerException, which ends the whole
                    // search with an empty schedule rather than skipping that element.
                    JSONObject d = ja.optJSONObject(i);

                    // optString yields an empty string for a missing key, so an element lacking a
                    // field is still added with an empty title or time instead of being rejected.
                    String title = d.optString(decodeString("").intern());
                    String stime = d.optString(decodeString("").intern());
                    String etime = d.optString(decodeString("").intern());

                    // ProgramEntry takes start time, end time, then title, unlike the order the
                    // fields are read in; entries keep the array's order and are not sorted or
                    // deduplicated here.
                    schedule.add(new ProgramEntry(stime, etime, title));
                }
            }
            // a single entry is treated as no result
            if(schedule.size() == 1) {
                // For example, a reply whose array holds exactly one element gives size 1 and
                // returns an empty schedule, while zero elements or two or more are returned as
                // built.
                return new ProgramSchedule();
            }
            return schedule;

        } catch(Exception e){
            // The stack trace goes to standard error; the caller only sees the empty schedule
            // returned next.
            e.printStackTrace();
        }
        // Reached only through the catch, because every path through the try returns on its own.
        return new ProgramSchedule();
    }

    /**
     * Updates channel.schedule in place; a null channel throws NullPointerException before any
     * search, because channel.name is read outside any try.
     */
    public void refresh(ChannelInfo channel) {

        // Offset 0 is used for the probe; the same date is requested again when the loop reaches i
        // = 0, so today is searched twice per successful refresh.
        String today = NetUtil.formatDaysAhead(0);

        // This probe decides whether anything changes: an empty result, whether from no data, a
        // single entry, an empty base URL or an error, leaves channel.schedule untouched and the
        // listener uncalled.
        ProgramSchedule s = search(channel.name, today);
        if(s.size()  > 0) {

            // Cleared only after the probe succeeds, so a failed probe keeps the previous days;
            // once cleared, later failing days still append empty schedules rather than leaving
            // gaps.
            channel.schedule.clear();

            // day offsets from -6 up to 2
            for(int i=-6; i<3; i++) {
                // The loop runs nine times, i = -6 through 2, with position = i + 6: afterwards
                // index 0 holds six days ago, index 6 today and index 8 two days ahead.
                String day = NetUtil.formatDaysAhead(i);
                ProgramSchedule schedule = search(channel.name, day);
                // Every day is appended even when its search returns an empty schedule, which
                // keeps the list length at nine and each position tied to its offset.
                channel.schedule.add(schedule);
            }

            // Called once per successful refresh, after all nine appends, so the listener always
            // sees the complete rebuilt list.
            if(listener != null) {
                listener.onComplete();
            }
        }
    }
}
