/*
 * Hosts the game: builds a GL surface with an overlay view on top and passes them a shared
 * coordinate converter and sound manager, then feeds touch and key input into the renderer. Across
 * onResume and onPause it allocates and frees the game data, and loads or saves it to private
 * files in a fixed block order closed by a checksum, falling back to backup files. The inner
 * BillMan connects to Google Play Billing. It records purchase outcomes from asynchronous
 * callbacks in fields that checkPurchaseResult reads on the next resume to unlock the purchased
 * item.
 */
package com.ss001.ss001006;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Activity_ss001006 extends Activity {
	public V_ss001006 Nview;
	private GLSfv_ss001006 GLSfv;
	private FrameLayout.LayoutParams flpwview;
	private AXTRANS axt;
	private BGMManager bgm;
	/**
	 * Static, so it outlives the instance; true means the data allocated at creation is still live
	 * and the next allocData can skip allocation.
	 */
	private static boolean alloc_f = false;
	public BillMan billing;
	private Activity myactvty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myactvty = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //  タイトルなし
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		int nwide = dm.widthPixels;
		int nhigh = dm.heightPixels;
		//-
		axt = new AXTRANS(nwide, nhigh, densityDpi);
		//-
		bgm = new BGMManager(this);
		//-
		billing = new BillMan();
		//-
		flpwview = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
		flpwview.gravity = Gravity.TOP;
		// Layout box: full game width in pixels, 500 game units tall, centred vertically by equal
		// top and bottom margins.
		flpwview.width = (int)(axt.scrxwide_game * axt.tx_gth);
		flpwview.height = (int)(500f * axt.ty_gth);
		// Each margin is half the leftover height; e.g. 1920 pixels of height with a 1000-pixel
		// box gives 460 above and below.
		flpwview.setMargins(0, (int)((axt.scryhigh_hard - 500f * axt.ty_gth) / 2f), 0, (int)((axt.scryhigh_hard - 500f * axt.ty_gth) / 2f));
		//-
			Nview = new V_ss001006(this, axt, bgm);
			//-
			GLSfv = new GLSfv_ss001006(this, Nview, axt , bgm);				// V_ss001006よりあとに
			//
			// OpenGLコンテキストをビューに設定する．
			setContentView(GLSfv);

			// Added after setContentView, so this view is layered over the GL surface and covers
			// the whole window.
			addContentView(Nview, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			alloc_f = true;
		
	}
	
	/**
	 * Frees each component exactly once; nulling the references means a repeated call does
	 * nothing.
	 */
	public void mFree() {
		if (axt != null) axt = null;
		if (bgm != null) {
			bgm.mFree();
			bgm = null;
		}
		if (flpwview != null) flpwview = null;
		if (Nview != null) { 
			Nview.mFree(); 
			Nview = null;
		}
		
		if (GLSfv != null) { 
			GLSfv.mFree(); 
			GLSfv = null;
		}
		
		if (billing != null) {
			billing.mFree();
			billing = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before loadData so that the buffers the loader fills exist.
		allocData();
		GLSfv.onResume();
		// loadData returns true on failure, so a failed load of both the primary and the backup
		// files resets the game data to its initial state.
		if (loadData()) {
			GLSfv.ssren.initData();
		}
		GLSfv.ssren.checkSaveUidF();
		//-
		bgm.setupSNDdata(this);
		//-
		Nview.startHandler();
		//-
		if (!alloc_f) GLSfv.ssren.setAddelaycount(CD.ADMOBDELAYCOUNT);
		if (billing != null) billing.checkPurchased();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped before saving so the overlay handler does not change state during the write;
		// freeData runs last because saveData still reads the buffers.
		Nview.stopHandler();
		saveData();
		GLSfv.ssren.PauseGame();
		GLSfv.onPause();
		bgm.deleteSNDdata();
		freeData();
		// Makes the next onResume reallocate what freeData released.
		alloc_f = false;
	}

	@Override
	protected void onDestroy() {
		mFree();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are stored for every action, even ones that leave tonorg unchanged; the
		// renderer reads them as pixel values shifted by the offset.
		GLSfv.ssren.txorg = event.getX() - axt.xoffset_hard;
		GLSfv.ssren.tyorg = event.getY() - axt.yoffset_hard;
		//-
		switch (event.getAction()) {
		// Down and move mark the touch as held (1); up and cancel release it (0); other actions
		// keep the previous value.
		case MotionEvent.ACTION_DOWN:
			GLSfv.ssren.tonorg = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			GLSfv.ssren.tonorg = 1;
			break;
		case MotionEvent.ACTION_UP:
			GLSfv.ssren.tonorg = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			GLSfv.ssren.tonorg = 0;
			break;
		}
		// Always consumes the event, so no touch reaches the default handling.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when PauseGame returns true; otherwise it falls through to the
		// default behaviour. Menu and search are always swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GLSfv.ssren.PauseGame()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Skips allocation while the data from creation is still live, so buffers are not allocated
	 * twice.
	 */
	private void allocData() {
		if (!alloc_f) {
			Nview.hpc.allocData();
			GLSfv.ssren.repd.allocData();
		}
	}
	
	private void freeData() {
		Nview.hpc.freeData();
		GLSfv.ssren.repd.freeData();
	}
	
	// 各バイトを符号付きのまま +128 して加算、16bit に丸める
	private int calcChecksum(ByteBuffer bb, int ini, int len) {
		// Reads from position 0 and leaves the position at len; the buffer needs at least len
		// bytes. Each byte adds 128 plus its signed value (0 to 255): bytes {0, -1} from 0 give
		// 128 + 127 = 255.
		int cs = ini;
		bb.position(0);
		for (int i = 0; i < len; i++) {
			cs += 128;
			cs += bb.get();
			cs &= 0xffff;
		}
		return cs;
	}

	/**
	 * Returns true on error. The backup files are written only when writing the primary files
	 * reports an error.
	 */
	public boolean saveData() {
		boolean fp = true;
		fp = saveDatas(CD.FN_UNAME, CD.FN_PARAM);
		if (fp) {
			fp = saveDatas(CD.FN_UNAME_BU, CD.FN_PARAM_BU);
		}
		return fp;
	}
	
	/**
	 * Returns true on error. The backup files are read only when the primary load fails, so true
	 * means both failed.
	 */
	public boolean loadData() {
		boolean fp;
		fp = loadDatas(CD.FN_UNAME, CD.FN_PARAM);
		if (fp) {
			fp = loadDatas(CD.FN_UNAME_BU, CD.FN_PARAM_BU);
		}
		return fp;
	}
	
	/**
	 * Returns true on failure. Writes the user name as UTF-8 text to one file and the binary state
	 * to another, with a checksum chained through every block in the order loadDatas reads it.
	 */
	private boolean saveDatas(String unamestr, String fnstr) {
		boolean err_f = false;

		//-
		try {
			OutputStream os = openFileOutput(unamestr, MODE_PRIVATE);
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			pw.append(Nview.hpc.mydata.uname);
			pw.close();
			os.close();
		} catch (IOException exc) {
			// A failed name write returns at once, without touching the binary file.
			return true;
		}
		//
		FileOutputStream fos;
		int[] blen = new int[1];
		int[] bnum = new int[1];
		ByteBuffer bbdata;
		int chksum = 0;
		//-
		try {
			fos = openFileOutput(fnstr, MODE_PRIVATE);
			FileChannel fos_channel = fos.getChannel();
			blen[0] = Nview.hpc.mydata.getBBlength();
			//-
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			Nview.hpc.mydata.putByteBuffer(bbdata);
			// The checksum starts at 0 here and is carried through every later block, so the final
			// value covers the whole file except itself.
			chksum = calcChecksum(bbdata, 0, blen[0]);
			// calcChecksum left the position at the end, so it is rewound before writing; write
			// may send only part of the buffer, hence the loop.
			bbdata.position(0);
			while (bbdata.hasRemaining()) {
				fos_channel.write(bbdata);
			}
			//-
			GLSfv.ssren.repd.getBBPrpdLength(blen, bnum);
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			for(int i = 0;i < bnum[0]; i++) {
				GLSfv.ssren.repd.putBBPrpd(bbdata, i);
				chksum = calcChecksum(bbdata, chksum, blen[0]);
				bbdata.position(0);
				while (bbdata.hasRemaining()) {
					fos_channel.write(bbdata);
				}
			}
			//-
			blen[0] = GLSfv.ssren.repd.getBBPrpdhLength();
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			GLSfv.ssren.repd.putBBPrpdh(bbdata);
			chksum = calcChecksum(bbdata, chksum, blen[0]);
			bbdata.position(0);
			while (bbdata.hasRemaining()) {
				fos_channel.write(bbdata);
			}
			//-
			GLSfv.ssren.getsavedata();
			// The extra 16 bytes hold the four ints written after the high scores.
			blen[0] = Nview.hpc.getBBHscorelength() + 16;
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			Nview.hpc.putBBHscore(bbdata);
			bbdata.putInt(GLSfv.ssren.getScore());
			// Packs the BGM on/off flag in bit 0 and fpsparam above it: enabled with fpsparam 2
			// gives 1 + 4 = 5.
			bbdata.putInt((bgm.getEnableF() ? 1 : 0) + 2 * GLSfv.ssren.fpsparam);
			bbdata.putInt((bgm.getSEEnableF() ? 1 : 0) + 2 * GLSfv.ssren.fpsdispf);
			bbdata.putInt(bgm.getVolume());
			chksum = calcChecksum(bbdata, chksum, blen[0]);
			bbdata.position(0);
			while (bbdata.hasRemaining()) {
				fos_channel.write(bbdata);
			}
			//-
			blen[0] = 4;
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			// The 16-bit checksum is stored as a 4-byte int trailer.
			bbdata.putInt(chksum);
			bbdata.position(0);
			while (bbdata.hasRemaining()) {
				fos_channel.write(bbdata);
			}
			//-
			fos_channel.close();
			fos.close();
			err_f = false;
			
		} catch(IOException ex) {
			err_f = true;
		}
		return err_f;
	}
	
	/**
	 * Returns true on failure. Reads the blocks in the same order and sizes as saveDatas and
	 * applies each block to the game objects before the checksum is compared, so a mismatch still
	 * leaves the loaded values in place.
	 */
	private boolean loadDatas(String unamestr, String fnstr) {
		boolean err_f = false;
		
		try {
			InputStream is = openFileInput(unamestr);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			Nview.hpc.mydata.uname = br.readLine();
			br.close();
			is.close();
		} catch (IOException exc) {
			exc.printStackTrace();
			return true;
		}
		//-
		FileInputStream fis;
		int[] blen = new int[1];
		int[] bnum = new int[1];
		ByteBuffer bbdata;
		int chksum = 0;
		int chksum_r;
		//-
		try {
			fis = openFileInput(fnstr);
			FileChannel fis_channel = fis.getChannel();
			// A file shorter than this fixed byte count is rejected before any block is read.
			if (fis.available() < 128136) {
				fis_channel.close();
				fis.close();
				return true;
			}
			blen[0] = Nview.hpc.mydata.getBBlength();
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			while (bbdata.hasRemaining()) {
				fis_channel.read(bbdata);
			}
			Nview.hpc.mydata.getByteBuffer(bbdata);
			// The checksum is taken after parsing because calcChecksum rewinds to 0 itself and
			// covers the whole block whatever the parser consumed.
			chksum = calcChecksum(bbdata, 0, blen[0]);
			//-
			GLSfv.ssren.repd.getBBPrpdLength(blen, bnum);
			bbdata = ByteBuffer.allocate(blen[0]);
			for(int i = 0;i < bnum[0]; i++) {
				bbdata.clear();
				while (bbdata.hasRemaining()) {
					fis_channel.read(bbdata);
				}
				GLSfv.ssren.repd.getBBPrpd(bbdata,i);
				chksum = calcChecksum(bbdata, chksum, blen[0]);
			}
			//-
			blen[0] = GLSfv.ssren.repd.getBBPrpdhLength();
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			while (bbdata.hasRemaining()) {
				fis_channel.read(bbdata);
			}
			GLSfv.ssren.repd.getBBPrpdh(bbdata);
			chksum = calcChecksum(bbdata, chksum, blen[0]);
			//-
			blen[0] = Nview.hpc.getBBHscorelength() + 16;
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			while (bbdata.hasRemaining()) {
				fis_channel.read(bbdata);
			}
			Nview.hpc.getBBHscore(bbdata);
			GLSfv.ssren.setsavedata();
			// These ints follow the high scores in the same buffer, in the order they were
			// written.
			GLSfv.ssren.setScore(bbdata.getInt());
			int bk;
			bk = bbdata.getInt();
			if ((bk & 1) > 0) {
				bgm.setEnableF(true);
			} else {
				bgm.setEnableF(false);
			}
			// Reverses the packing: 5 gives bit 0 set (BGM on) and (5 / 2) & 3 = 2.
			GLSfv.ssren.fpsparam = (bk / 2) & 3;
			bk = bbdata.getInt();
			if ((bk & 1) > 0) {
				bgm.setSEEnableF(true);
			} else {
				bgm.setSEEnableF(false);
			}
			GLSfv.ssren.fpsdispf = (bk / 2) & 1;
			bgm.setVolume(bbdata.getInt());
			chksum = calcChecksum(bbdata, chksum, blen[0]);
			//-
			blen[0] = 4;
			bbdata = ByteBuffer.allocate(blen[0]);
			bbdata.clear();
			while (bbdata.hasRemaining()) {
				fis_channel.read(bbdata);
			}
			bbdata.position(0);
			chksum_r = bbdata.getInt();
			//-
			fis_channel.close();
			fis.close();
			// Any difference marks the load as failed, which makes loadData try the backup files
			// or reset the game.
			if (chksum != chksum_r) {
				err_f = true;
			}
		} catch (IOException ex) {
			return true;
		}
		return err_f;
	}
	

	/**
	 * Connection state (CONNECT/UNCONNECT) and ownership state (YETOWNED/ALREADYOWNED, or
	 * UNCONNECT when the history query fails) share this one type.
	 */
	public enum BILLSTATE {
		CONNECT, UNCONNECT, YETOWNED, ALREADYOWNED,
	}

	/**
	 * NULL means nothing to report; PROCESS is set when a purchase update arrives; AOWNEDDONE and
	 * DONE record an already-owned answer or an acknowledged purchase.
	 */
	public enum BILLRESULT {
		NULL, PROCESS, AOWNEDDONE, DONE,
	}

	public class BillMan implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
		private String billitem;
		private BillingClient billClient;
		/**
		 * Updated from the billing client's connection callbacks, so it can change on another call
		 * than the one that started the connection.
		 */
		public BILLSTATE constate = BILLSTATE.UNCONNECT;
		public BILLSTATE alreadyownedstate = BILLSTATE.YETOWNED;
		/**
		 * Written by the purchase callbacks and read, then reset, by checkPurchaseResult on the
		 * next resume.
		 */
		public BILLRESULT billresult = BILLRESULT.NULL;
		
		public void mFree() {
			if (billresult != null) {
				disConnect();
			}
		}
		
		/**
		 * Ends the connection only while connected; billClient exists only after checkPurchased
		 * has built it.
		 */
		public void disConnect() {
			if (constate == BILLSTATE.CONNECT) {
				billClient.endConnection();
				constate = BILLSTATE.UNCONNECT;
			}
		}
		
		/**
		 * The answer arrives asynchronously, so alreadyownedstate stays YETOWNED until the
		 * callback sets ALREADYOWNED or UNCONNECT.
		 */
		public void checkAlreadyOwn(String billitem) {
			this.billitem = billitem;
			alreadyownedstate = BILLSTATE.YETOWNED;
			billClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
				@Override
				public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						if (list != null) {
							for (PurchaseHistoryRecord purchase : list) {
								for (String skuBK : purchase.getSkus()) {
									if (skuBK.compareTo(BillMan.this.billitem) == 0) {
										alreadyownedstate = BILLSTATE.ALREADYOWNED;
									}
								}
							}
						}
					} else {
						// A failed history query is recorded as UNCONNECT so startBilling and
						// startRestore report a connection error.
						alreadyownedstate = BILLSTATE.UNCONNECT;
					}
				}
			});
		}
		
		/**
		 * Uses whatever ownership state the last checkAlreadyOwn produced. An owned item is
		 * unlocked and saved without any purchase flow.
		 */
		public void startBilling(String billitem) {
			if (alreadyownedstate == BILLSTATE.ALREADYOWNED) {
				Nview.draw_menu(11, 0, myactvty.getString(R.string.dlg_info_mess_already));
				GLSfv.ssren.setAllYouCanEatF(true);
				saveData();
				return;
			}
			if (alreadyownedstate == BILLSTATE.UNCONNECT) {
				Nview.draw_menu(9, 0, myactvty.getString(R.string.dlg_err_mess_con));
				return;
			}
			//-
			this.billitem = billitem;
			List<String> skuList = new ArrayList<String> ();
			skuList.clear();
			skuList.add(billitem);
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			// Launches the purchase flow for the first details entry whose id matches; if none
			// matches or the query fails, the purchase error dialog is shown instead.
			billClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						if (list != null) {
							for (SkuDetails skuDetails : list) {
								if (skuDetails.getSku().compareTo(BillMan.this.billitem) == 0) {
									BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
									billClient.launchBillingFlow(myactvty, billingFlowParams);
									return;
								}
							}
						}
					}
					Nview.draw_menu(9, 0, myactvty.getString(R.string.dlg_err_mess_buy));
					return;
				}
			});
		}
		
		/**
		 * Restores purely from the cached ownership state; no query is made, so YETOWNED only
		 * shows the not-yet-bought message.
		 */
		public void startRestore() {
			if (alreadyownedstate == BILLSTATE.ALREADYOWNED) {
				Nview.draw_menu(11, 0, myactvty.getString(R.string.dlg_info_mess_already));
				GLSfv.ssren.setAllYouCanEatF(true);
				saveData();
				return;
			}
			if (alreadyownedstate == BILLSTATE.UNCONNECT) {
				Nview.draw_menu(9, 0, myactvty.getString(R.string.dlg_err_mess_con));
				return;
			}
			//-
			Nview.draw_menu(11, 0, myactvty.getString(R.string.dlg_info_mess_yet));
		}
		
		/**
		 * Builds a new client only while disconnected; the follow-up check then waits for setup to
		 * finish, otherwise it runs at once.
		 */
		public void checkPurchased() {
			if (Activity_ss001006.this.billing.constate == BILLSTATE.UNCONNECT) {
				constate = BILLSTATE.UNCONNECT;
				//-
				billClient = BillingClient.newBuilder(myactvty).setListener(this).enablePendingPurchases().build();
				billClient.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							constate = BILLSTATE.CONNECT;
							checkPurchaseResult("ss001006.productid.ayce");
						} else {
							constate = BILLSTATE.UNCONNECT;						
						}
					}
					@Override
					public void onBillingServiceDisconnected() {
						constate = BILLSTATE.UNCONNECT;
					}
				});
			} else {
				checkPurchaseResult("ss001006.productid.ayce");
			}
		}
		
		public void checkPurchaseResult(String billitem) {
			// NULL returns before the reset below, leaving the field as it was.
			if (billresult == BILLRESULT.NULL) {
				return;
			} else if (billresult == BILLRESULT.AOWNEDDONE) {
				GLSfv.ssren.setAllYouCanEatF(true);
				saveData();
				Nview.draw_menu(11, 0, myactvty.getString(R.string.dlg_info_mess_already));
			} else {
				this.billitem = billitem;
				// For PROCESS or DONE, the owned purchases are queried; a matching PURCHASED entry
				// unlocks and saves, and any other state shows the purchase error.
				billClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							if (list != null) {
								for (Purchase purchase : list) {
									for (String skuBK : purchase.getSkus()) {
										if (skuBK.compareTo(BillMan.this.billitem) == 0) {
											if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
												GLSfv.ssren.setAllYouCanEatF(true);
												saveData();
												Nview.draw_menu(11, 0, myactvty.getString(R.string.dlg_info_mess_buy));
												// The break leaves only the loop over this
												// purchase's ids; later purchases are still checked.
												break;
											} else {
												Nview.draw_menu(9, 0, myactvty.getString(R.string.dlg_err_mess_buy));
												break;
											}
										}
									}
								}
							}
						}
					}
				});
			}
			// Reset right after the query is sent, before its answer arrives, so each recorded
			// result is handled once.
			billresult = BILLRESULT.NULL;
		}

		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
			// Marked PROCESS before looking at the code, so any response, even an error, triggers
			// a purchases query on the next check.
			billresult = BILLRESULT.PROCESS;
			switch (billingResult.getResponseCode()) {
			case BillingClient.BillingResponseCode.OK:
				if (list != null) {
					for (Purchase purchase : list) {
						for (String skuBK : purchase.getSkus())
							if (skuBK.compareTo(billitem) == 0) {
								// Only matching purchases that are completed and not yet
								// acknowledged are acknowledged; the answer goes to
								// onAcknowledgePurchaseResponse.
								if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
									AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
									billClient.acknowledgePurchase(acknowledgePurchaseParams, this);
								}
							}
					}
				}
				break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
				billresult = BILLRESULT.AOWNEDDONE;
				break;
			default:
				break;
			}
		}

		/**
		 * Only a successful acknowledgement raises the result to DONE; a failed one leaves
		 * PROCESS.
		 */
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				billresult = BILLRESULT.DONE;
			}
		}
	}
	
}
