/*
 * Wraps a Baidu LocationClient that starts requesting fixes when constructed and stops after the
 * first fix that has an address. Each such fix is stored in static address, longitude and latitude
 * fields and then delivered according to type: 1 writes the address into a TextView through an
 * internal Handler, 2 only updates the static fields, 3 passes the whole BDLocation to an outside
 * Handler, and any other value passes the address string to it. The (context) constructor uses 2,
 * (context, view) uses 1, (context, handler, what) uses 0, and the four-argument one takes type
 * directly. startLocation starts the client again after it has stopped.
 */
package com.velnovia.BuddhaFriend.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocationListener implements BDLocationListener {
    LocationClient mLocClient;
    private Context context;
    /**
     * Static, so the latest fix from any instance overwrites these, and other code can read them
     * without a callback.
     */
    public static String address;
    public static double getlongitude;
    public static double getlatitude;
    TextView view;
    int type=2;
    Handler outhandler;
    int what;
    LocationClientOption option;
    /**
     * 更新数据
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


                view.setText(msg.obj.toString());
            }


    };

    public MyLocationListener(Context context) {
        type=2;

        mLocClient = new LocationClient(context);
        // 设置监听函数
        mLocClient.registerLocationListener(this);

        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 10000 ms until stopped; "all" asks for address text, which
        // onReceiveLocation needs because it ignores fixes without one.
        option.setScanSpan(10000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    /**
     * @param context:上下文
     * @param view     ：要显示位置的控件
     */
    public MyLocationListener(Context context, TextView view) {
        this.context = context;
        this.view = view;

        type=1;
        // Shows a placeholder in the TextView until the first address arrives and replaces it.
        Message message = handler.obtainMessage();
        message.obj = "正在定位...";
        handler.sendMessage(message);

        mLocClient = new LocationClient(context);
        // 设置监听函数
        mLocClient.registerLocationListener(this);



        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Polls every 1000 ms here, faster than the 10000 ms of the other constructors.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public MyLocationListener(Context context, Handler outhandler,int what) {
        this.context = context;
        this.outhandler=outhandler;
        this.what=what;
        // Type 0 falls through to the final else branch in onReceiveLocation, so the handler gets
        // the address string.
        type=0;


        mLocClient = new LocationClient(context);
        // 设置监听函数
        mLocClient.registerLocationListener(this);



        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public MyLocationListener(Context context, Handler outhandler,int what,int type) {
        this.context = context;
        this.outhandler=outhandler;
        this.what=what;
        this.type=type;


        mLocClient = new LocationClient(context);
        // 设置监听函数
        mLocClient.registerLocationListener(this);



        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    //结果回调
    @Override
    public void onReceiveLocation(BDLocation location) {

        // A fix without an address changes nothing: the static fields stay as they were, nothing
        // is delivered and polling continues at the scan interval.
        if (location.getAddrStr() != null) {

            address = location.getAddrStr();
            getlongitude = location.getLongitude();
            getlatitude = location.getLatitude();
            Log.i("定位地址。。。。",address);
            Log.i("定位经纬度。。。。","经度="+getlongitude+"--------------纬度="+getlatitude);
            if(type==1){

                Message message = handler.obtainMessage();
                message.obj = address;
                handler.sendMessage(message);
            }else  if(type==2){
                //只更新静态的位置字段
            }
            else if(type==3){
                //数据结果以Handler传回
                Message message = outhandler.obtainMessage();
                message.obj=location;
                message.what = what;
                // handleMessage is called directly instead of sendMessage, so the outside
                // handler's code runs at once on the thread delivering this callback, not on that
                // handler's own Looper.
                outhandler.handleMessage(message);
            }
            else{
                Message message = outhandler.obtainMessage();
                message.obj =address;
                message.what = what;
                outhandler.handleMessage(message);
            }
            // Stopping after the first address means each start yields at most one delivery;
            // startLocation is needed for another.
            stopLocation();
        }

    }

    /**
     * Unregistering before registering keeps this listener from being registered twice on the same
     * client, so one fix is not delivered twice.
     */
    public  void startLocation(){
        if(mLocClient!=null){

            mLocClient.unRegisterLocationListener(this);
            mLocClient.registerLocationListener(this);
            mLocClient.start();
        }else{
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(this);
            option = new LocationClientOption();

            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setAddrType("all");
            mLocClient.setLocOption(option);
            mLocClient.start();
        }

    }
    /**
     * Unregisters the listener as well as stopping, which is why startLocation registers it again.
     */
    public void stopLocation(){

        if (mLocClient != null) {

            mLocClient.unRegisterLocationListener(this);

        }
        mLocClient.stop();

    }
}
