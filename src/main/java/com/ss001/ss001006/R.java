package com.ss001.ss001006;

public final class R {
	private R() {}
	
	public static final class drawable {
		public static int ic_launcher_background=0x7f0700a6;
		public static int ic_launcher_foreground=0x7f0700a7;

		private drawable() {}
	}
	public static final class layout {
		public static int activity_main=0x7f0b001c;
		public static int activity_ss001006=0x7f0b001d;

		private layout() {}
	}
	public static final class mipmap {
		public static int ic_launcher=0x7f0d0000;
		public static int ic_launcher_background=0x7f0d0001;
		public static int ic_launcher_foreground=0x7f0d0002;
		public static int ic_launcher_round=0x7f0d0003;
		public static int mtx_ss001006=0x7f0d0004;
		public static int n006_all=0x7f0d0005;
		public static int s001_26_del=0x7f0d0006;
		public static int s001_26_en=0x7f0d0007;
		public static int s001_26_jp=0x7f0d0008;
		public static int s001_40=0x7f0d0009;
		public static int s002_2=0x7f0d000a;
		public static int t001_01_en=0x7f0d000b;
		public static int t001_01_jp=0x7f0d000c;
		public static int t001_type2=0x7f0d000d;
		public static int tex_ss001006=0x7f0d000e;

		private mipmap() {}
	}
	public static final class raw {
		public static int chu2_m=0x7f0f0000;
		public static int juu2_m=0x7f0f0003;
		public static int mogu3_m=0x7f0f0004;
		public static int paku2_m=0x7f0f0005;
		public static int se_btmoff=0x7f0f0006;
		public static int se_btmon=0x7f0f0007;
		public static int se_don=0x7f0f0008;
		public static int se_kachi=0x7f0f0009;
		public static int ss001006_bgm05_ms=0x7f0f000a;
		public static int ss001006_bgm06_ms=0x7f0f000b;
		public static int ss001006_bgm07_ms=0x7f0f000c;

		private raw() {}
	}
	public static final class string {
		public static int app_name=0x7f10001c;
		public static int dlg_btm_cancel=0x7f100041;
		public static int dlg_btm_done=0x7f100042;
		public static int dlg_btm_ok=0x7f100043;
		public static int dlg_check_mess_hiscrclear=0x7f100044;
		public static int dlg_check_mess_oldataclear=0x7f100045;
		public static int dlg_check_title=0x7f100046;
		public static int dlg_err_mess_buy=0x7f100047;
		public static int dlg_err_mess_con=0x7f100048;
		public static int dlg_err_mess_repd=0x7f100049;
		public static int dlg_err_mess_restore=0x7f10004a;
		public static int dlg_err_mess_scr=0x7f10004b;
		public static int dlg_err_mess_str=0x7f10004c;
		public static int dlg_err_title=0x7f10004d;
		public static int dlg_info_mess_alldataclear=0x7f10004e;
		public static int dlg_info_mess_already=0x7f10004f;
		public static int dlg_info_mess_buy=0x7f100050;
		public static int dlg_info_mess_ppagree1=0x7f100051;
		public static int dlg_info_mess_ppagree2=0x7f100052;
		public static int dlg_info_mess_ppagreeng=0x7f100053;
		public static int dlg_info_mess_ppagreeok=0x7f100054;
		public static int dlg_info_mess_restore=0x7f100055;
		public static int dlg_info_mess_yet=0x7f100056;
		public static int dlg_info_mess_yet_ayce=0x7f100057;
		public static int dlg_info_title=0x7f100058;
		public static int dlg_input_mess=0x7f100059;
		public static int dlg_input_title=0x7f10005a;
		public static int dlg_prog_mess=0x7f10005b;
		public static int draw_listsel_score=0x7f10005c;
		public static int draw_listsel_stage=0x7f10005d;
		public static int draw_listsel_you=0x7f10005e;
		public static int draw_playername_player=0x7f10005f;
		public static int draw_playername_playeryou=0x7f100060;
		public static int okazu_anzu=0x7f1000cd;
		public static int okazu_gohan=0x7f1000ce;
		public static int okazu_kamaboko=0x7f1000cf;
		public static int okazu_karaage=0x7f1000d0;
		public static int okazu_karasi=0x7f1000d1;
		public static int okazu_konbu=0x7f1000d2;
		public static int okazu_koume=0x7f1000d3;
		public static int okazu_maguro=0x7f1000d4;
		public static int okazu_notsel=0x7f1000d5;
		public static int okazu_syouga=0x7f1000d6;
		public static int okazu_syouyu=0x7f1000d7;
		public static int okazu_syumai=0x7f1000d8;
		public static int okazu_takenoko=0x7f1000d9;
		public static int okazu_tamago=0x7f1000da;

		private string() {}
	}
	public static final class style {
		public static int Theme_Ss001006=0x7f110274;

		private style() {}
	}
	public static final class xml {
		public static int backup_rules=0x7f130000;
		public static int data_extraction_rules=0x7f130002;

		private xml() {}
	}
	public static final class color {
		public static int black=0x7f050021;
		public static int purple_200=0x7f050303;
		public static int purple_500=0x7f050304;
		public static int purple_700=0x7f050305;
		public static int teal_200=0x7f050312;
		public static int teal_700=0x7f050313;
		public static int white=0x7f050316;

		private color() {}
	}

}
