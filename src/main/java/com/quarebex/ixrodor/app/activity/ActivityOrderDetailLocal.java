/*
 * Lets the user edit one locally stored order, which arrives in the intent as a serialized
 * Order2Bean. The order's fields are shown first, its product image is downloaded on a worker
 * thread, and the product's color and packaging variants are fetched from a web service in an
 * AsyncTask. The color and packaging dialogs fill the fields selectStandId and pickagenum, and the
 * plus and minus buttons change the quantity label. The confirm area writes these back into the
 * bean, then serializes and Base64-encodes it into SharedPreferences under its self title before
 * the screen closes.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class ActivityOrderDetailLocal extends ActivityBase
{

    /**
     * Order being edited, read from the intent in onCreate and changed in place by doClickOk just
     * before it is stored.
     */
    private Order2Bean gBean = null;
    private ImageView imgPic;
    private TextView textProductName, textPrice, textAllPrice, textXinghao, textNums,
            textColor, textPickagenum;
    private LinearLayout layBack, layOver, layColor, layPickagenum;
    private Button btnAdd, btnSubstract;
    /**
     * Stand id that gets saved; onCreate seeds it from the order, and picking a color replaces it
     * with that entry's ID.
     */
    private int selectStandId = 1;
    /**
     * Variants loaded by getBeans. While it is null or empty, tapping the color or packaging area
     * starts another load instead of opening a dialog.
     */
    private ArrayList<ProductAppendInfoBean> listAppendInfoBean = null;
    /**
     * Packaging amount that gets saved; an empty value means nothing is chosen and makes doClickOk
     * refuse to save.
     */
    private String pickagenum = "";
    /**
     * Index in listAppendInfoBean of the color picked last. The packaging dialog lists that
     * entry's options, so before any pick it uses the first entry.
     */
    private int whichProductAppendInfoBean = 0;
    private App app;

    /**
     * The bean must be read before initView and showData, which use it. showData fills the views
     * at once from the bean, and getBeans then loads the variants in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_local);
        gBean = (Order2Bean) getIntent().getSerializableExtra("Order2Bean");
        selectStandId = gBean.getStandId();

        app = (App) getApplication();
        app.setNeedFresh(false);

        initView();

        showData();
        getBeans();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * While the loading dialog is up, back closes it and clears the pending tasks registered
     * through putAsyncTask, and the screen stays open; otherwise the screen closes with a slide
     * animation. Both paths return false without reaching super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
            {
                dismissLoadingDialog();
                clearAsyncTask();
            } else
            {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the views and attaches the click handlers; it must run before showData, which writes
     * into these views.
     */
    private void initView()
    {
        layBack = (LinearLayout) findViewById(R.id.id_lay_back);
        layBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        layOver = (LinearLayout) findViewById(R.id.id_lay_over);
        layOver.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                doClickOk();
            }
        });

        imgPic = (ImageView) findViewById(R.id.id_img_pic);
        textProductName = (TextView) findViewById(R.id.id_text_productname);
        textPrice = (TextView) findViewById(R.id.id_text_price);
        textAllPrice = (TextView) findViewById(R.id.id_text_allprice);
        textXinghao = (TextView) findViewById(R.id.id_text_xinghao);
        textColor = (TextView) findViewById(R.id.id_text_color);
        textNums = (TextView) findViewById(R.id.id_text_nums);
        textPickagenum = (TextView) findViewById(R.id.id_text_packagenum);
        btnAdd = (Button) findViewById(R.id.id_btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                add();
            }
        });
        btnSubstract = (Button) findViewById(R.id.id_btn_subtract);
        btnSubstract.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                substract();
            }
        });
        layColor = (LinearLayout) findViewById(R.id.id_lay_color);
        layColor.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // With no variants loaded there is nothing to list, so the tap retries the load
                // instead.
                if (listAppendInfoBean == null || listAppendInfoBean.size() == 0)
                {
                    getBeans();
                    return;
                }
                final String[] mItems = new String[listAppendInfoBean.size()];
                for (int i = 0; i < listAppendInfoBean.size(); i++)
                {
                    mItems[i] = listAppendInfoBean.get(i).getProductColor();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetailLocal.this);
                builder.setTitle("选择颜色");
                builder.setItems(mItems, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        textColor.setText(mItems[which]);
                        // The ID of the chosen color becomes the stand id that doClickOk saves.
                        selectStandId = listAppendInfoBean.get(which).getID();
                        
                        whichProductAppendInfoBean = which;
                        // Picking a color also preselects its first non-empty packaging, trying
                        // small, then middle, then big. If all three are null or empty, pickagenum
                        // and its label keep their earlier values.
                        if (listAppendInfoBean.get(whichProductAppendInfoBean).getSamllpackaging() != null && listAppendInfoBean.get(whichProductAppendInfoBean).getSamllpackaging().length() > 0)
                        {
                            pickagenum = listAppendInfoBean.get(whichProductAppendInfoBean).getSamllpackaging();
                            textPickagenum.setText(listAppendInfoBean.get(whichProductAppendInfoBean).getSamllpackaging());
                        } else if (listAppendInfoBean.get(whichProductAppendInfoBean).getMiddlepackaging() != null && listAppendInfoBean.get(whichProductAppendInfoBean).getMiddlepackaging().length() > 0)
                        {
                            pickagenum = listAppendInfoBean.get(whichProductAppendInfoBean).getMiddlepackaging();
                            textPickagenum.setText(listAppendInfoBean.get(whichProductAppendInfoBean).getMiddlepackaging());
                        } else if (listAppendInfoBean.get(whichProductAppendInfoBean).getBigpackaging() != null && listAppendInfoBean.get(whichProductAppendInfoBean).getBigpackaging().length() > 0)
                        {
                            pickagenum = listAppendInfoBean.get(whichProductAppendInfoBean).getBigpackaging();
                            textPickagenum.setText(listAppendInfoBean.get(whichProductAppendInfoBean).getBigpackaging());
                        }

                    }
                });
                builder.create().show();
            }
        });
        layPickagenum = (LinearLayout) findViewById(R.id.id_lay_packagenum);
        layPickagenum.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listAppendInfoBean == null || listAppendInfoBean.size() == 0)
                {
                    getBeans();
                    return;
                }
                // Choices come from the last picked color, in the order small, middle, big, and
                // null or empty ones are skipped. For example, small "10" and big "50" with an
                // empty middle give two items; if all three are empty the dialog has no items.
                ProductAppendInfoBean bean = listAppendInfoBean.get(whichProductAppendInfoBean);
                ArrayList<String> list = new ArrayList<String>();
                if (bean.getSamllpackaging() != null && bean.getSamllpackaging().length() > 0)
                {
                    list.add(bean.getSamllpackaging());
                }
                if (bean.getMiddlepackaging() != null && bean.getMiddlepackaging().length() > 0)
                {
                    list.add(bean.getMiddlepackaging());
                }
                if (bean.getBigpackaging() != null && bean.getBigpackaging().length() > 0)
                {
                    list.add(bean.getBigpackaging());
                }
                final String[] mItems = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                {
                    mItems[i] = list.get(i);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetailLocal.this);
                builder.setTitle("选择包装量");
                builder.setItems(mItems, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        textPickagenum.setText(mItems[which]);
                        pickagenum = mItems[which];
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Saving needs a packaging amount. The quantity is parsed back from the label, so a label that
     * is not a number throws NumberFormatException before anything is written.
     */
    private void doClickOk()
    {
        if (pickagenum.length() == 0)
        {
            showCustomToast("请选择包装量！");

        } else
        {
            String strNums = textNums.getText().toString();
            int intNums = Integer.parseInt(strNums);
            // 颜色
            gBean.setColor(textColor.getText().toString().trim());
            // 包装量
            gBean.setPickage(pickagenum);
            // 数量
            gBean.setStrSaleNum(String.valueOf(intNums));
            // 规格
            gBean.setStandId(selectStandId);

            // updateOrder calls finish(), but finish only asks for the screen to close, so the
            // refresh flag below is still set.
            updateOrder(gBean);
            app.setLocalOrderNeedFresh(true);
        }
    }

    /**
     * Adds one to the displayed quantity; the method sets no upper bound.
     */
    private void add()
    {
        String strNums = textNums.getText().toString();
        int intNums = Integer.parseInt(strNums);
        textNums.setText(String.valueOf(intNums + 1));
    }

    /**
     * Lowers the quantity only while it is above 10, so this button stops at 10. For example, 11
     * becomes 10, and at 10 the toast is shown instead. A stored quantity below 10 is left
     * unchanged.
     */
    private void substract()
    {
        String strNums = textNums.getText().toString();
        int intNums = Integer.parseInt(strNums);
        if (intNums > 10)
        {
            textNums.setText(String.valueOf(intNums - 1));
        } else
        {
            showCustomToast("最小规格是10");
        }
    }

    /**
     * Each call resets the quantity, color and packaging labels and pickagenum to the bean's
     * values and starts another image download. getBeans calls it again after a successful load,
     * which discards quantity changes made while that load ran.
     */
    private void showData()
    {
        if (gBean != null)
        {
            textProductName.setText(gBean.getStrProductName());
            textXinghao.setText(gBean.getProductModel());
            textNums.setText(gBean.getStrSaleNum() + "");
            pickagenum = gBean.getPickage();
            textPickagenum.setText(gBean.getPickage());
            textColor.setText(gBean.getColor());
            getBitmapFromURL(gBean.getImgUrl(), imgPic.getId());
        }
    }

    /**
     * Stores the order, shows a toast and closes the screen. It keeps no copy and sets no flag of
     * its own; doClickOk sets the refresh flag.
     */
    private void updateOrder(Order2Bean pBean)
    {
        updateObject(pBean);
        showCustomToast("修改完成！");
        finish();
    }

    /**
     * Writes the whole bean with Java serialization, Base64-encodes the bytes and stores them
     * under its self title, so saving an order with the same title replaces the old entry. commit
     * writes synchronously. If serialization throws IOException, nothing is stored, but the count
     * below is still refreshed.
     */
    private void updateObject(Order2Bean pBean)
    {
        // The file name must match wherever local orders are read.
        SharedPreferences preferences = getSharedPreferences("base64", MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try
        {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(pBean);
            String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(pBean.getStrSelfTitle() + "", productBase64);
            editor.commit();

        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Recounts the stored orders from the "@"-separated "listtitle" value; for example,
        // "a@b@c" gives 3. String.split drops trailing empty parts, so "a@b@" gives 2. An empty
        // value leaves the app's count unchanged.
        String strSaved = preferences.getString("listtitle", "");
        Log.d("", "----------记录：" + strSaved);
        if (strSaved.length() > 0)
        {
            String[] strs = strSaved.split("@");
            if (strs != null)
                app.setOrderNumsNotLogin(strs.length);
        }
    }

    /**
     * Registers the task through putAsyncTask, which lets the back key clear it. The loading
     * dialog is shown before the call and dismissed afterwards on the UI thread.
     */
    private void getBeans()
    {

        putAsyncTask(new AsyncTask<Void, Void, Boolean>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showLoadingDialog("正在加载附加数据...");
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                boolean result = false;
                // Sends the order's product id as the single parameter strProductId; a null or
                // empty reply counts as a failed load.
                String str = WebService.getWebServiceWithParam("http://service.example/Service.asmx", "Quarebex_PreviewProductAppendInfo",//
                        "strProductId",//
                        String.valueOf(gBean.getStrProductId()));
                if (str != null && str.length() > 0)
                {
                    // The JSON is the text after the first
                    // "Quarebex_PreviewProductAppendInfoResult=". For example, "...Result=[{...}]"
                    // yields "[{...}]". Without that marker the load counts as failed.
                    String[] results = str.split("Quarebex_PreviewProductAppendInfoResult=");
                    if (results != null && results.length > 1)
                    {
                        Log.d("", "----------------json:" + results[1]);
                        // Sets the field from the background thread and reports success even if
                        // the parser returns null; onPostExecute checks for that case.
                        listAppendInfoBean = JsonUtil.getProductAppendInfoList(results[1]);
                        result = true;
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                dismissLoadingDialog();
                // The load succeeds only if the marker was found and the parsed list is not null.
                // On success showData runs again to refresh the views.
                if (!result)
                {
                    showCustomToast("附加数据加载失败");
                } else
                {
                    if (listAppendInfoBean != null)
                    {
                        showCustomToast("附加数据加载完成");
                        showData();
                    } else
                    {
                        showCustomToast("附加数据加载失败");
                    }
                }
            }
        });
    }

    /**
     * Created on the UI thread while the activity is built, so messages are handled there and the
     * ImageView can be touched. msg.what carries the id of the view to update, and a null obj
     * leaves the image as it is.
     */
    public Handler handlerImage = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            Log.d("", "-----------------handlerImage");
            if (msg.obj != null)
            {
                Bitmap bitmap = (Bitmap) msg.obj;
                ImageView img = (ImageView) findViewById(msg.what);
                if (img != null)
                {
                    img.setImageBitmap(bitmap);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The download runs on a new thread so the network call stays off the UI thread, and the
     * bitmap is handed back through handlerImage. Only the connect timeout is set to 10 seconds,
     * so a stalled read keeps this thread waiting. A malformed URL throws MalformedURLException,
     * which is an IOException, and lands in the catch below.
     */
    public void getBitmapFromURL(final String src, final int id)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.e("src", src);
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.setConnectTimeout(10000);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode; that null goes into the
                    // message, and the handler ignores it.
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    Log.e("Bitmap", "returned");
                    Message msg = new Message();
                    msg.obj = myBitmap;
                    msg.what = id;
                    handlerImage.sendMessage(msg);
                } catch (IOException e)
                {
                    e.printStackTrace();
                    Log.e("Exception", String.valueOf(e.getMessage()));
                    // On failure an empty message is still sent, so the handler logs the call and
                    // changes nothing.
                    Message msg = new Message();
                    msg.obj = null;
                    handlerImage.sendMessage(msg);
                }
                super.run();
            }

        };
        thread.start();
    }
}
