/*
 * Sends a form-encoded POST over HTTPS on an AsyncTask worker thread and keeps the response body
 * as text. Call addParam before execute to build the body. doInBackground writes the body, reads
 * the reply when the status is 200, and reports the outcome through the shared HpConnect's
 * hpconth_state. That field is 0 before the request, 1 once the whole body has been read, and 2 on
 * a non-200 status or an I/O error. getStr returns whatever was collected.
 */
package com.ss001.ss001006;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HpConth extends AsyncTask<Void, Void, Long>{//スレッド

    private HpConnect phpc;
    private String CGIaddress;
    StringBuilder sdata;
    StringBuilder rdata;
    private int comcounter;

    private static final int CONNECTIONTIMEOUT = 5000;

    public HpConth(String line, HpConnect pc){
        phpc = pc;
        CGIaddress = line;
        sdata = new StringBuilder("");
        rdata = new StringBuilder("");
        comcounter = 0;
    }

    /**
     * Uses comcounter to leave out the '&' before the first pair, so addParam("a","1") followed by
     * addParam("b","2") gives "a=1&b=2". Keys and values are appended exactly as passed.
     */
    public void addParam(String key, String data){
        if(comcounter == 0)sdata.append(key+ "=" +data);
        else sdata.append("&"+ key+ "=" +data);
        comcounter++;
    }


    @Override
    protected void onPreExecute() {
        //前処理　バックグラウンド処理より前
        phpc.hpconth_state = 0;
    }


    @Override
    protected Long doInBackground(Void... voids) {
        HttpsURLConnection con  = null;
        InputStream is = null;
        try{
            // The cast requires the address to open an HTTPS connection. The same 5000 ms limit
            // applies to connecting and to each read.
            con = (HttpsURLConnection) new URL(CGIaddress).openConnection();
            con.setConnectTimeout(CONNECTIONTIMEOUT);
            con.setReadTimeout(CONNECTIONTIMEOUT);
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            //送るデータがあったら
            if(sdata.length() > 0){
                //POSTデータ送信処理
                con.getOutputStream().write(sdata.toString().getBytes("UTF-8"));
                // The body is sent only when at least one parameter was added.
                con.getOutputStream().flush();
                con.getOutputStream().close();
            }
            //処理の結果(あとURL接続が行われる)
            con.connect();
            // Reading the status code completes the exchange, so any body written above has
            // already been sent by this point.
            final int status = con.getResponseCode();
            if(status == HttpURLConnection.HTTP_OK){//httpレスポンスが200の時
                is = con.getInputStream();
                InputStreamReader in = new InputStreamReader(is,"UTF-8");
                BufferedReader bf = new BufferedReader(in);
                String line;
                // Each line is stored with a trailing newline, so a reply of "ok" becomes "ok\n".
                do{
                    line = bf.readLine();
                    if(line == null)break;
                    rdata.append(line + "\n");
                }while (true);
                phpc.hpconth_state = 1;
            //ここまで来た時点でデータを受け取ったのは確定
            }else{
                phpc.hpconth_state = 2;
            }
        }catch (IOException e){
            e.printStackTrace();
            phpc.hpconth_state = 2;
        }finally {
            // An error while closing also sets state 2, even if state 1 was set after a complete
            // read.
            if(is != null){
                try {
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                    phpc.hpconth_state = 2;
                }
            }
            if(con != null){
                con.disconnect();
            }
        }
        // Results go out through hpconth_state and rdata; the returned value is always 0.
        return 0L;
    }

    public String getStr(){
        return rdata.toString();
    }


    @Override
    protected void onPostExecute(Long aLong) {
        //スレッド後処理(バックグラウンドの後に呼び出される)
    }

    @Override
    protected void onCancelled() {

    }
}
