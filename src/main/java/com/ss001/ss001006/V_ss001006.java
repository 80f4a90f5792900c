/*
 * Serves as a non-drawing control surface for the activity: onDraw paints nothing, and a Handler
 * loop shows or hides dialogs, starts billing actions and keeps BGM playing. Callers request an
 * action through a draw_menu overload, which stores its arguments in per-id fields and raises that
 * id's flag in drid. On each tick, every HTIMER_NORMAL milliseconds, dlgsub acts on and clears the
 * raised flags. Dialog results flow back through fields that callers poll: input_dlg_f together
 * with input_dlgc2, and check_dlgc3.
 */
package com.ss001.ss001006;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

//
//drawmenu level 
//0:image:clear
//8:progress dialog ,1
//9:error dialog ,1,message set
//10: input dialog,1,message set
//11: info dialog,1,message set
//12: check dialog,1,message set
//13: purch cmd set
//

public class V_ss001006 extends View implements Handler.Callback {

	//handler
	public Handler hndler;
	/**
	 * True while the tick loop should keep rescheduling itself; startHandler sets it and
	 * stopHandler clears it.
	 */
	private boolean handler_f;
	private Message messg;
	long lasttime;

	//paint
	private Paint paint;

	//http
	private int hp_f;
	private int hp_type;
	private int httpc1;
	private int httpc2;
	private int purch_c;					

	/**
	 * Pending request per menu id, raised by draw_menu and cleared by dlgsub once it has acted on
	 * it.
	 */
	private boolean[] drid;				//drawスレッド実行フラグ
	private boolean[] draw_f;

	//--------------------------------------------------------------------------------------------
	//ダイアログとかの設定バッファ
	private int prog_dlgc1;
	private int error_dlgc1;
	private String error_dlgc2;
	private int mess_dlgc1;
	private String mess_dlgc2;
	private int check_dlgc1;
	/**
	 * -1 when hidden, 0 while shown and unanswered, 1 after OK, 2 after cancel.
	 */
	private int check_dlgc3;			//check dialog result;
	private String check_dlgc2;
	private int input_dlgc1;
	/**
	 * Holds both the text preloaded into the input field and, after confirmation, the user's
	 * cleaned entry.
	 */
	private String input_dlgc2;

	private Activity_ss001006 act001006;

	//
	public HpConnect hpc;
	private BGMManager bgm;

	private EditText etext;
	private InputFilter etfilt[];

	//--------------------------------------------------------------------------------------------
	//    　非同期処理コンポーネント作成
	//プログレッションダイアログ
	private ProgressDialog prog_dlg;				//プログレッションダイアログ
	//エラーダイアログ
	private AlertDialog.Builder adb1;
	private AlertDialog error_dlg;
	//情報ダイアログ
	private AlertDialog.Builder adb2;
	private AlertDialog message_dlg;
	//インプットダイアログ
	private AlertDialog.Builder adb3;
	private AlertDialog input_dlg;
	/**
	 * Input dialog outcome: 0 none yet, 1 confirmed, 2 cancelled; after construction it returns to
	 * 0 only through setInputF.
	 */
	private int input_dlg_f;
	//チェックダイアログ
	private AlertDialog.Builder adb4;
	private AlertDialog check_dlg;


	public V_ss001006(Context context, AXTRANS axt, BGMManager mg) {
		super(context);

		bgm = mg;
		//インターフェース
		act001006 = (Activity_ss001006)context;

		//paint
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);

		//
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		setVisibility(View.VISIBLE);

		//
		hpc = new HpConnect(context , this, axt);
		drid = new boolean[CD.NVDRAWID_MAX];
		draw_f = new boolean[CD.NVDRAWID_MAX];
		for (int i = 0; i < CD.NVDRAWID_MAX; i++){
			draw_f[i] = drid[i] = false;
		}
		error_dlgc2 = new String();
		mess_dlgc2 = new String();
		check_dlgc2 =new String();

		//edittext
		etext = new EditText(context);
		//
		etfilt = new InputFilter[1];
		// Limits typing to 15 characters, the same cap revInputStr applies to confirmed text.
		etfilt[0] = new InputFilter.LengthFilter(15);
		etext.setFilters(etfilt);
		etext.setInputType(InputType.TYPE_CLASS_TEXT);			//アルファベット系
		etext.setMaxLines(1);
		etext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event means an editor action rather than a key press, and only Done
				// confirms it; a key event confirms on Done or on any key release. Confirming
				// stores the cleaned text and sets input_dlg_f to 1 without closing the dialog.
				if (event == null) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						input_dlgc2 = etext.getText().toString();
						revInputStr();
						input_dlg_f = 1;
					}else{
						return false;
					}
				} 
				else if (actionId == EditorInfo.IME_ACTION_DONE ||
						event.getAction() == KeyEvent.ACTION_UP) {
					input_dlgc2 = etext.getText().toString();
					revInputStr();
					input_dlg_f = 1;
				}else{
					return false;
				}
				return true;
			}
		}
				);

		//プログレッションダイアログ
		prog_dlg = new ProgressDialog(context);
		// Each dialog is built once here and afterwards only shown and hidden by dlgsub, which
		// replaces the message before each show.
		prog_dlg.setMessage(context.getString(R.string.dlg_prog_mess));
		prog_dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prog_dlg.setCanceledOnTouchOutside(false);
		prog_dlg.hide();
		//エラーダイアログ
		adb1 = new AlertDialog.Builder(context);
		adb1.setIcon(R.mipmap.ic_launcher);
		adb1.setTitle(context.getString(R.string.dlg_err_title));
		adb1.setMessage(" ");
		adb1.setPositiveButton(context.getString(R.string.dlg_btm_ok),w2);
		// Back hides the error dialog through draw_menu; the info and check dialogs use dkeyN
		// instead and ignore Back.
		adb1.setOnKeyListener(dkey9);									//set key event
		error_dlg = adb1.create();
		error_dlg.setCanceledOnTouchOutside(false);
		error_dlg.hide();
		//メッセージダイアログ
		adb2 = new AlertDialog.Builder(context);
		adb2.setIcon(R.mipmap.ic_launcher);
		adb2.setTitle(context.getString(R.string.dlg_info_title));
		adb2.setMessage(" ");
		adb2.setPositiveButton(context.getString(R.string.dlg_btm_ok),w4);
		adb2.setOnKeyListener(dkeyN);									//set key event
		message_dlg = adb2.create();
		message_dlg.setCanceledOnTouchOutside(false);
		message_dlg.hide();
		//インプットダイアログ
		adb3 = new AlertDialog.Builder(context);
		adb3.setIcon(R.mipmap.ic_launcher);
		adb3.setTitle(context.getString(R.string.dlg_input_title));
		adb3.setMessage(context.getString(R.string.dlg_input_mess));
		adb3.setView(etext);
		adb3.setPositiveButton(context.getString(R.string.dlg_btm_done),w6);
		adb3.setNegativeButton(context.getString(R.string.dlg_btm_cancel),w7);
		adb3.setOnKeyListener(dkey10);									//set key event
		input_dlg = adb3.create();
		input_dlg.setCanceledOnTouchOutside(false);
		input_dlg.hide();
		input_dlg_f = 0;
		//チェックダイアログ
		adb4 = new AlertDialog.Builder(context);
		adb4.setIcon(R.mipmap.ic_launcher);
		adb4.setTitle(context.getString(R.string.dlg_check_title));
		adb4.setMessage(" ");
		adb4.setPositiveButton(context.getString(R.string.dlg_btm_ok),w8);
		adb4.setNegativeButton(R.string.dlg_btm_cancel,w9);
		adb4.setOnKeyListener(dkeyN);									//set key event
		check_dlg = adb4.create();
		check_dlg.setCanceledOnTouchOutside(false);
		check_dlg.hide();
		// Starts in the hidden state until the check dialog is first shown.
		check_dlgc3 = -1;

		//--------------------------------------------------------------------------------------------
		//    　handler非同期処理
		//--------------------------------------------------------------------------------------------
		hndler = new Handler(this);
		handler_f = false;
		// Started last because the first tick uses the dialogs and bgm set up above.
		startHandler();
	}

	/**
	 * Shuts down hpc, dismisses every dialog and removes the queued tick; draw_menu and the loop
	 * use the arrays and handler nulled here, so the view takes no further requests afterwards.
	 */
	public void mFree(){

		if (paint != null){
			paint = null;
		}

		if (hpc != null){
			hpc.mFree();
			hpc = null;
		}

		if (drid != null){
			drid = null;
		}

		if (draw_f != null){
			draw_f = null;
		}

		if (error_dlgc2 != null){
			error_dlgc2 = null;
		}

		if (mess_dlgc2 != null){
			mess_dlgc2 = null;
		}

		if (check_dlgc2 != null){
			check_dlgc2 = null;
		}

		if (etext != null){
			etext = null;
		}
		
		if (etfilt != null){
			if(etfilt[0] != null){
				etfilt[0] = null;
			}
			etfilt = null;
		}

		error_dlg.dismiss();
		message_dlg.dismiss();
		input_dlg.dismiss();
		check_dlg.dismiss();
		if (prog_dlg != null){
			prog_dlg.dismiss();
			prog_dlg = null;
		}

		if (adb1 != null){
			adb1 = null;
		}
		
		if (adb2 != null){
			adb2 = null;
		}

		if (adb3 != null){
			adb3 = null;
		}
		

		if (adb4 != null){
			adb4 = null;
		}

		if (hndler != null){
			// Removing the queued tick ends the loop, since handleMessage uses hndler and would
			// otherwise run after it is nulled.
			hndler.removeMessages(0);
			hndler = null;
		}

	}

	//--------------------------------------------------------------------------------------------
	//handler
	//--------------------------------------------------------------------------------------------
	//handlerstart
	public void startHandler(){
		// Posts a first tick only when the loop is stopped; a tick still queued from before a stop
		// is removed by handleMessage, so two chains never run at once.
		if (!handler_f){
			handler_f = true;
			messg = new Message();
			messg.what = 0;
			hndler.sendMessage(messg);
		}
	}
	//handlrstop
	public void stopHandler(){
		// The loop ends at its next tick, which sees the flag and does not reschedule.
		handler_f = false;
	}
	//handler live chack
	public boolean chackHandler(){
		return handler_f;
	}

	//!-----------------------------------------------------
	//　入力文字列の整形
	//------------------------------------------------------
	private void revInputStr(){
		// Strips line breaks, trims, then cuts to 15 characters; e.g. two spaces, abc and a
		// newline become abc. An empty string is left as is.
		if(input_dlgc2.length() > 0){
			input_dlgc2 = input_dlgc2.replace("\n", "");
			input_dlgc2 = input_dlgc2.replace("\r", "");
			input_dlgc2 = input_dlgc2.trim();
			int l = input_dlgc2.length();
			l = (l > 15) ? 15 : l;
			input_dlgc2 = input_dlgc2.substring(0, l);
		}
	}

	//---------------------------------------------
	//入力ダイアログ用アクセス関数
	//---------------------------------------------
	//入力成功？
	public int getInputF(){
		return input_dlg_f;
	}

	public void setInputF(int mode){
		input_dlg_f = mode;
	}

	public String getInputStr(){
		return input_dlgc2;
	}

	public int getCheckDlgResult(){
		return check_dlgc3;
	}

	//!-----------------------------------------------------
	//　キーリスナーークリック
	//------------------------------------------------------
	private DialogInterface.OnClickListener w2 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	private DialogInterface.OnClickListener w4 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Queues a hide, which the next tick applies to the info dialog.
			draw_menu(CD.NVDRAWID_DLGINFO,1);
		}
	};
	private DialogInterface.OnClickListener w6 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same as confirming from the keyboard: cleaned text stored and flag set to 1.
			input_dlgc2 = etext.getText().toString();
			revInputStr();
			input_dlg_f = 1;
		}
	};
	private DialogInterface.OnClickListener w7 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel reports 2 and leaves input_dlgc2 as it was.
			input_dlg_f = 2;
		}
	};
	private DialogInterface.OnClickListener w8 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The queued hide runs on the next tick and resets check_dlgc3 to -1, so the 1 set
			// here, or the 2 set on cancel, can be read only until then.
			draw_menu(CD.NVDRAWID_DLGCHECK,1);
			check_dlgc3 = 1;
		}
	};
	private DialogInterface.OnClickListener w9 = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			draw_menu(CD.NVDRAWID_DLGCHECK,1);
			check_dlgc3 = 2;
		}
	};

	//エラーダイアログのキー処理
	private android.content.DialogInterface.OnKeyListener dkey9 = new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog,
				int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				draw_menu(CD.NVDRAWID_DLGERROR,1);
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_MENU ){
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_SEARCH ){
				return true;
			}
			return false;
		}
	};
	//キー無効化
	private android.content.DialogInterface.OnKeyListener dkeyN = new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog,
				int keyCode, KeyEvent event) {
			// Consumes Back, Menu and Search, so these dialogs close only through their buttons.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_MENU ){
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_SEARCH ){
				return true;
			}
			return false;
		}
	};
	//入力ダイアログのキー処理
	private android.content.DialogInterface.OnKeyListener dkey10 = new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog,
				int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				// Back counts as cancel: the dialog is hidden on the next tick and input_dlg_f
				// reports 2.
				draw_menu(CD.NVDRAWID_DLGINPUT,1);
				input_dlg_f = 2;
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_MENU ){
				return true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_SEARCH ){
				return true;
			}
			return false;
		}
	};

	public void draw_clear(){
		draw_menu(0);
	}

	public void draw_menu_only(int menu_id){
		draw_menu(menu_id);

	}

	//--------------------------------------------------------------------------------------------
	//　draw menu
	//--------------------------------------------------------------------------------------------
	public void draw_menu(int menu_id){
		//値なしドロー
		draw_menu(menu_id,0,0,0,0,null,0,0);
	}

	public void draw_menu(int menu_id, int x){
		draw_menu(menu_id,0,0,x,0,null,0,0);
	}

	public void draw_menu(int menu_id, int x, String s){
		draw_menu(menu_id,0,0,x,0,s,0,0);
	}
	public void draw_menu(int menu_id, int x, int y){
		draw_menu(menu_id,0,0,x,y,null,0,0);
	}

	/**
	 * Reorders into the full form; cwidth comes second here but seventh there.
	 */
	public void draw_menu(int menu_id, float cwidth, float fx, float fy, int x, int y, String s, float cheight){
		draw_menu(menu_id,fx,fy,x,y,s,cwidth,cheight);
	}

	public void draw_menu(int menu_id, float cwidth, float fx, float fy, int x, int y, String s){
		draw_menu(menu_id,fx,fy,x,y,s,cwidth,0);
	}

	public void draw_menu(int menu_id, float cwidth){
		draw_menu(menu_id,0,0,0,0,null,cwidth,0);
	}


	public void draw_menu(int menu_id, int x, int y, float fx, float fy, float cwidth, float cheight){
		draw_menu(menu_id,fx,fy,x,y,null,cwidth,cheight);
	}
	public void draw_menu(int menu_id, float fx, float fy){
		draw_menu(menu_id,fx,fy,0,0,null,0,0);
	}
	public void draw_menu(int menu_id, int x, float fx, float fy){
		draw_menu(menu_id,fx,fy,x,0,null,0,0);
	}
	public void draw_menu(int menu_id, int x, float fx, float fy, float cwidth){
		draw_menu(menu_id,fx,fy,x,0,null,cwidth,0);
	}

	/**
	 * Records the request's arguments for menu_id and raises its flag; nothing happens until the
	 * next tick. Ids outside 0 to NVDRAWID_MAX-1 are ignored. For the dialog ids, x of 0 means
	 * show with text s, and any other x means hide.
	 */
	public void draw_menu(int menu_id, float fx, float fy, int x, int y, String s, float cwidth, float cheight){
		//if disp id enable
		if(menu_id >= 0 && menu_id <CD.NVDRAWID_MAX){
			//---------------------------------------パラメータセット
			//http関係
			if (menu_id == CD.NVDRAWID_HP ){
				// hp_f accumulates bits across calls instead of being replaced; only x of 2 also
				// records y as hp_type.
				hp_f |= x;
				if(x == 2){
					hp_type = y;
				}
			}
			else if ( menu_id == CD.NVDRAWID_HTTPGD){
				httpc1 = x;
				httpc2 = y;
			}
			else if ( menu_id == CD.NVDRAWID_HTTPGRPD){
				httpc1 = x;
			}
			else if ( menu_id == CD.NVDRAWID_HTTPDEL){
				httpc1 = x;
			}
			//ダイアログ
			else if ( menu_id == CD.NVDRAWID_DLGPROG){
				prog_dlgc1 = x;
			}
			else if ( menu_id == CD.NVDRAWID_DLGERROR){
				error_dlgc1 = x;
				error_dlgc2 = s;
			}
			else if ( menu_id == CD.NVDRAWID_DLGINFO){
				mess_dlgc1 = x;
				mess_dlgc2 = s;
			}
			else if ( menu_id == CD.NVDRAWID_DLGINPUT){
				input_dlgc1 = x;
				// Hiding leaves input_dlgc2 untouched, so the entered text stays readable after
				// the dialog closes.
				if (x == 0){
					input_dlgc2 = s;
				}
			}
			else if( menu_id == CD.NVDRAWID_DLGCHECK ){
				check_dlgc1 = x;
				check_dlgc2 = s;
			}
			else if( menu_id == 13 ){
				purch_c = x;
			}
			//---------------------------------------描画セット
			drid[menu_id] = true;
		}
	}

	//--------------------------------------------------------------------------------------------
	//　表示制を行う
	//--------------------------------------------------------------------------------------------
	public void draw_switch(boolean mode){
		if (mode){
			this.setVisibility(View.VISIBLE);
		}else{
			this.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

	}

	//----------------------------------------------------------
	//　ダイアログのセットを行う
	//----------------------------------------------------------
	private void dlgsub(boolean[] s){

		//プログレッション
		if(s[CD.NVDRAWID_DLGPROG]){
			//call process dialog
			if (prog_dlgc1 == 0){
				prog_dlg.show();
			}else{
				prog_dlg.hide();
			}
			s[CD.NVDRAWID_DLGPROG] = false;
		}
		//エラー
		if(s[CD.NVDRAWID_DLGERROR]){
			//call error dialog
			if (error_dlgc1 == 0){
				error_dlg.setMessage(error_dlgc2);
				error_dlg.show();
			}else{
				error_dlg.hide();
			}
			s[CD.NVDRAWID_DLGERROR] = false;
		}
		//メッセージ
		if(s[CD.NVDRAWID_DLGINFO]){
			//call message dialog
			if (mess_dlgc1 == 0){
				message_dlg.setMessage(mess_dlgc2);
				message_dlg.show();
			}else{
				message_dlg.hide();
			}
			s[CD.NVDRAWID_DLGINFO] = false;
		}
		//入力
		if(s[CD.NVDRAWID_DLGINPUT]){
			//call input dialog
			if (input_dlgc1 == 0){
				etext.setText(input_dlgc2);
				input_dlg.show();
			}else{
				input_dlg.hide();
			}
			s[CD.NVDRAWID_DLGINPUT] = false;
		}
		//チェック
		if(s[CD.NVDRAWID_DLGCHECK]){
			//call check dialog
			if (check_dlgc1 == 0){
				check_dlg.setMessage(check_dlgc2);
				check_dlg.show();
				// Marks the dialog as shown and unanswered until a button sets 1 or 2.
				check_dlgc3 = 0;
			}else{
				check_dlg.hide();
				check_dlgc3 = -1;
			}
			s[CD.NVDRAWID_DLGCHECK] = false;
		}

		//ビリング
		if(s[13]){
			//check billing 
			if( purch_c == 0 ){
				act001006.billing.startBilling("ss001006.productid.ayce");
			}
			else if ( purch_c == 1 ){
				act001006.billing.startRestore();
			}
			else if ( purch_c == 5 ){
				act001006.billing.checkAlreadyOwn("ss001006.productid.ayce");
			}
			else if ( purch_c == 4 ){
				act001006.saveData();
			}
			s[13] = false;
		}
	}

	//handler loop
	@Override
	public boolean handleMessage(Message ms) {

		// Drops any other queued tick first, so only the one posted below stays pending.
		hndler.removeMessages(0);


		if (handler_f){
			if(checkDrawF(drid,true)){
				invalidate();
			}

			//	call dialog
			dlgsub(drid);

			lasttime = SystemClock.uptimeMillis();

			//bgm play
			bgm.playBGM();
			// Reschedules only while handler_f is set, giving one tick every HTIMER_NORMAL
			// milliseconds.
			hndler.sendMessageDelayed(hndler.obtainMessage(0), CD.HTIMER_NORMAL);			
		}

		// Returning false lets the Handler's own handleMessage also run, which does nothing for a
		// Handler built with only a callback.
		return false;
	}

	/**
	 * Ignores param and returns the negation of draf.
	 */
	private  boolean checkDrawF(boolean[] param, boolean draf){
		return !draf;
	}


}
