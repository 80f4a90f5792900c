/*
 * Holds six replay-header ints and converts them in two ways. The ByteBuffer form writes them with
 * putInt in the order s1, s2, stage, hsc, count, csum. The char-array form uses outbyte and inbyte
 * in the same order, four chars per field with the least significant byte first. Called with null,
 * outbyte only counts the length, 24, and getBBlength returns that count. csum is a long, but only
 * its low 32 bits are carried.
 */
package com.ss001.ss001006;

import java.nio.ByteBuffer;

public class REPLAYDATAHEADER {


	public final static int SIZEOFRDH = 124;
	public int count;
	public int hsc;
	public int stage;
	public int s2;
	public int s1;
	public long csum;

	//コンストラクタ
	public REPLAYDATAHEADER() {
		count = 0;
		hsc = 0;
		stage = 0;
		s2 = 0;
		s1 = 0;
		csum = 0;
	}

	public int getBBlength() {
		return (outbyte(null));
	}

	public void putByteBuffer(ByteBuffer bb) {
		bb.putInt(s1);
		bb.putInt(s2);
		bb.putInt(stage);
		bb.putInt(hsc);
		bb.putInt(count);
		// Only the low 32 bits are written; reading back sign-extends, so 0xFFFFFFFF returns as
		// -1.
		bb.putInt((int)csum);
	}

	public void getByteBuffer(ByteBuffer bb) {
		s1 = bb.getInt();
		s2 = bb.getInt();
		stage = bb.getInt();
		hsc = bb.getInt();
		count = bb.getInt();
		csum = bb.getInt();
	}

	// 構造体の内容を送信用バイト配列に格納
	public int outbyte(char[] cbuff) {
		int i;
		int pos = 0;
		int retlen = 0;

		// Length-only mode: six fields of four bytes give 24.
		if (cbuff == null) {
			for (i=0;i<4;i++) {
				retlen++;
			}
			for (i=0;i<4;i++) {
				retlen++;
			}
			for (i=0;i<4;i++) {
				retlen++;
			}
			for (i=0;i<4;i++) {
				retlen++;
			}
			for (i=0;i<4;i++) {
				retlen++;
			}
			for (i=0;i<4;i++) {
				retlen++;
			}
		} else {

			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyte(s1,i);
			}
			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyte(s2,i);
			}
			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyte(stage,i);
			}
			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyte(hsc,i);
			}
			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyte(count,i);
			}
			for (i=0;i<4;i++) {
				cbuff[pos++] = getbyteLong(csum,i);
			}
			retlen = pos;
		}
		return retlen;
	}
	
	// 受信用バイト配列を構造体に格納
	public int inbyte(char[] cbuff) {
		int pos=0;

		s1 = setbyte(cbuff,pos);
		pos += 4;
		s2 = setbyte(cbuff,pos);
		pos += 4;
		stage = setbyte(cbuff,pos);
		pos += 4;
		hsc = setbyte(cbuff,pos);
		pos += 4;
		count = setbyte(cbuff,pos);
		pos += 4;
		csum = setbyteLong(cbuff,pos);
		pos += 4;

		return pos;
	}
	
	private char getbyte(final int value,final int offset) {
		long wvalue = value;

		// Adds 2^32 to a negative value to get its unsigned form, e.g. -1 becomes 0xFFFFFFFF, so
		// each byte extracted is 0xff.
		if (wvalue < 0) {
			wvalue = 0x100000000L + value;
		}
		switch (offset) {
			case 0:
				break;
			case 1:
				wvalue /= 0x100;
				break;
			case 2:
				wvalue /= 0x10000;
				break;
			case 3:
				wvalue /= 0x1000000;
				break;
			default:
				break;
		}
		return (char) (wvalue & 0xff);
	}
	
	private int setbyte(final char[] cbuff,int offset) {
		// Rebuilds the value from four chars, least significant first; each char is expected to
		// hold 0..255.
		long value = cbuff[offset++];
		
		value += (long)cbuff[offset++] * 0x100;
		value += (long)cbuff[offset++] * 0x10000;
		value += (long)cbuff[offset++] * 0x1000000;

		// Adding 0xffffffff00000000 subtracts 2^32, so 0xFFFFFFFF becomes -1 again.
		if (value > 0x7fffffffL) {
			value += 0xffffffff00000000L;
		}
		return  (int) value;
	}

	private char getbyteLong(long value,final int offset) {
		long wvalue = value;

		if (wvalue < 0) {
			// Adding 2^33 leaves the low 32 bits unchanged, so the four extracted bytes match
			// those of the two's-complement value.
			wvalue = 0x200000000L + value;
		}
		switch (offset) {
			case 0:
				break;
			case 1:
				wvalue /= 0x100;
				break;
			case 2:
				wvalue /= 0x10000;
				break;
			case 3:
				wvalue /= 0x1000000;
				break;
			default:
				break;
		}
		return (char) (wvalue & 0xff);
	}

	/**
	 * Unlike getByteBuffer, this path does not sign-extend: four bytes of 0xff return csum as
	 * 0xFFFFFFFF, not -1.
	 */
	private long setbyteLong(final char[] cbuff,int offset) {
		long value = cbuff[offset++];

		value += (long)cbuff[offset++] * 0x100;
		value += (long)cbuff[offset++] * 0x10000;
		value += (long)cbuff[offset++] * 0x1000000;

		if (value > 0xffffffffL) {
			value += 0xfffffffe00000000L;
		}
		return  value;
	}


}
