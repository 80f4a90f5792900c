/*
 * Holds one ranking entry. point, stage and uid are written to and read from a fixed 28-byte
 * layout at the start of a ByteBuffer, while uname is not stored.
 */
package com.ss001.ss001006;

import java.nio.ByteBuffer;

public class RANKDATA {

	public boolean f = false;		//ランキング仮登録
	public int stage = 0;			//進出ステージ
	public int point = 0;			//獲得点数
	public String uid = new String("NULL");		//ニックネーム
	public String uname = new String("NULL");	//ユーザー表記名

	public void mFree() {
		if (uid != null) {
			uid = null;
		}
		if (uname != null) {
			uname = null;
		}
	}

	public void putByteBuffer(ByteBuffer bb) {

		// Resets the position so the record always starts at offset 0 of the buffer.
		bb.position(0);

		bb.putInt(point);
		bb.putInt(stage);

		// 先頭1バイトに長さ、続けて文字列
		byte[] bbt = new byte[20];
		int i;
		int len = uid.length();
		if (len > 0) {
			bbt[0] = (byte)len;
			for (i=0;i<len;i++) {
				// Each char is cut to its low 8 bits.
				bbt[i+1] = (byte)uid.charAt(i);
			}
		} else {
			// An empty uid is written as the four letters NULL.
			bbt[0] = 4;
			bbt[1] = (byte)'N';
			bbt[2] = (byte)'U';
			bbt[3] = (byte)'L';
			bbt[4] = (byte)'L';
		}
		bb.put(bbt);

	}

	public void getByteBuffer(ByteBuffer bb) {
		bb.position(0);

		point = bb.getInt();
		stage = bb.getInt();

		byte[] bbt = new byte[20];
		bb.get(bbt);

		// The first byte gives how many following bytes form uid.
		int len = bbt[0];
		byte[] bbr = new byte[len];

		for (int i=0;i<len;i++) {
			bbr[i] = bbt[i+1];
		}

		uid = new String(bbr);
	}

	public int getBBlength() {
		// Two 4-byte ints plus the 20-byte length-prefixed name block.
		return (4+4+20);
	}


}
