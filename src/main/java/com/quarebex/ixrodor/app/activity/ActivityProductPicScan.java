/*
 * Shows a product's picture description. On creation it reads the product bean from the launching
 * intent and clears the app-wide picture list. An AsyncTask then fetches the picture list through
 * a web-service call and stores it on the App object. When that list is non-empty, handlerContent
 * starts a plain thread that downloads the first entry's normogram image, and handlerImage puts
 * the decoded bitmap into both image views on the main thread. A quick second tap on the first
 * image hides the scroll view and shows the second layout, where TouchListener lets the user drag
 * and pinch-zoom the same bitmap through the image matrix.
 */
package com.quarebex.ixrodor.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductErCodeBean;
import com.quarebex.ixrodor.bean.ProductPicBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ActivityProductPicScan extends ActivityBase{

	private App app;
	private TextView textTitle; 
	private LinearLayout layBack;
	/**
	 * Product taken from the intent extra "ProductErCodeBean"; its product ID is the only
	 * parameter of the picture query, so the activity needs that extra to be present.
	 */
	private ProductErCodeBean bean = null;
	private ImageView imgPic1;
	private ImageView imgPic2;
	/**
	 * True for 200 ms after a first tap on imgPic1; a tap that arrives while it is still true
	 * counts as a double tap.
	 */
	private boolean isTwo = false;
	private RelativeLayout lay2;
	private ScrollView layScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_pic_scan);
		bean = (ProductErCodeBean)getIntent().getSerializableExtra("ProductErCodeBean");
		init();
	}
	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){    	
		// Back finishes with the slide-out animation and still passes the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void init()
	{
		app = (App)getApplication();
		// Clears any list left by an earlier screen, so the check in onPostExecute only sees data
		// from this fetch.
		app.setListProductPicBean(null);
		textTitle = (TextView)findViewById(R.id.id_text_title);
		textTitle.setText("图文描述");
		layBack = (LinearLayout)findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		imgPic1 = (ImageView)findViewById(R.id.id_img_product1);
		imgPic1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 200毫秒内第二次点击视为双击，切换到可缩放视图
				if(!isTwo)
				{
					isTwo = true;
					// The Handler is created on the main thread, so the reset runs there too; for
					// example, taps at 0 ms and 150 ms switch views, while taps at 0 ms and 250 ms
					// do not.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							isTwo = false;
						}
					}, 200);
				}else
				{
					// Both image views hold the same bitmap, so the zoom pane shows the picture
					// without a second download.
					layScrollView.setVisibility(View.GONE);
					lay2.setVisibility(View.VISIBLE);
					
					
					
					isTwo = false;
				}
			}
		});
		
		imgPic2 = (ImageView)findViewById(R.id.id_img_product2);
		imgPic2.setOnTouchListener(new TouchListener());
		
		// This only queues the task; layScrollView and lay2 are looked up below, and the
		// double-tap handler that uses them can only run after init has returned.
		getBeans();
		
		layScrollView = (ScrollView)findViewById(R.id.id_lay_1);
		lay2 = (RelativeLayout)findViewById(R.id.id_lay_2);
	}
	/**
	 * 取所有图文数据
	 */
	private void getBeans()
	{
		putAsyncTask(new AsyncTask<Void,Void,Boolean>(){
			@Override 
			protected void onPreExecute() {                
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Asks the service for the picture data, passing the product ID as the string
				// parameter "strProductId"; the reply is raw text.
				String json = WebService.getWebServiceWithParam(
						"http://catalog.vendor.example/Service.asmx",
						"Quarebex_PreviewProductImageDespInfo","strProductId",""+bean.getProductID());
				if(json != null  && json.length()>0)
				{
					// The payload follows the marker
					// "Quarebex_PreviewProductImageDespInfoResult=", so after splitting the JSON
					// sits at index 1; a reply without the marker leaves fewer than two pieces and
					// counts as failure.
					String[] strJson = json.split("Quarebex_PreviewProductImageDespInfoResult=");
					if(strJson != null && strJson.length>1)
					{
						Log.d("","----------------json:"+strJson[1]);
						ArrayList<ProductPicBean> list = JsonUtil.getProductPicList(strJson[1]);
						// Kept on the App object so that onPostExecute and handlerContent read the
						// list from there.
						app.setListProductPicBean(list);
						return true;
					}
				}
				return false;
			}
			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				dismissLoadingDialog();
				if(!result)
				{
					showCustomToast("数据加载失败...");
				}else
				{
					// A true result only means a payload was found; a null or empty parsed list
					// still shows the failure toast.
					if(app.getListProductPicBean()!=null && app.getListProductPicBean().size()>0)
					{
						// Starts the image download for the first picture entry.
						handlerContent.sendEmptyMessage(0);
					}else
					{
						showCustomToast("数据加载失败...");
					}
				}
			}
		});
	}
	/**
	 * Uses only the first picture bean, whatever the message: its normogram image URL goes to
	 * getBitmapFromURL.
	 */
	private Handler handlerContent = new Handler()
	{
		@Override
        public void handleMessage(Message msg) 
		{
			 Log.d("","---------获得图片url:"+app.getListProductPicBean().get(0).getNormogramImg());
			 getBitmapFromURL(app.getListProductPicBean().get(0).getNormogramImg());
		}
	};
	
	/**
	 * Downloads on a new thread because the connection and read block. On success, one message
	 * carries the bitmap to handlerImage; after an IOException, one message is sent with obj set
	 * to null.
	 */
	public void getBitmapFromURL(final String src) 
	{
 	    new Thread()
 	    {
 	        public void run() 
 	        {
 	            try 
 	            {
 	            	Log.e("src", src);
			        URL url = new URL(src);
			        HttpURLConnection connection  = (HttpURLConnection) url.openConnection();
			        connection.setDoInput(true);
			        // Only the connect phase is bounded here, at 10000 ms.
			        connection.setConnectTimeout(10000);
			        connection.connect();
			        InputStream input = connection.getInputStream();
			        // decodeStream returns null when the bytes cannot be decoded; handlerImage
			        // then leaves both views unchanged.
			        Bitmap myBitmap = BitmapFactory.decodeStream(input);
			        input.close();
			        connection.disconnect();
			        Log.e("Bitmap", "returned");
			        Message msg = new Message();
			        msg.obj = myBitmap;
			        // handlerImage was created on the main thread, so the views are updated there
			        // and not on this worker thread.
			        handlerImage.sendMessage(msg);
 	            } catch (IOException e) 
 	            {
 	                e.printStackTrace();
 	                Log.e("Exception", String.valueOf(e.getMessage()));
 	               	Message msg = new Message();
		        	msg.obj = null;
		        	handlerImage.sendMessage(msg);
 	            }
 	            super.run();
 	        }
 	    }.start();
 	}
	public Handler handlerImage = new Handler()
	{
		@Override
        public void handleMessage(Message msg) 
		{
			Log.d("","-----------------handlerImage");
			if(msg.obj != null)
			{
				Bitmap bitmap = (Bitmap)msg.obj;
				imgPic1.setImageBitmap(bitmap);
				imgPic2.setImageBitmap(bitmap);
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 图片拖动与缩放
	 */
    private final class TouchListener implements View.OnTouchListener 
    {
        /**
         * 0 is idle. MODE_DRAG is set on the first finger down, and MODE_ZOOM once a second finger
         * lands more than 10 px away. Any finger up returns to 0.
         */
        private int mode = 0;// 初始状态
        private static final int MODE_DRAG = 1;// 拖动
        private static final int MODE_ZOOM = 2;// 缩放
        private PointF startPoint = new PointF();
        /**
         * matrix is applied to imgPic2 after every event. currentMatrix is the snapshot taken at
         * gesture start, so each move is computed from that start instead of accumulating event by
         * event.
         */
        private Matrix matrix = new Matrix();
        private Matrix currentMatrix = new Matrix();
        private float startDis;
        private PointF midPoint;
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK) 
            {
		        case MotionEvent.ACTION_DOWN:
		            mode = MODE_DRAG;
		            // Snapshot so that the drag offset is applied to where the image was when the
		            // finger landed.
		            currentMatrix.set(imgPic2.getImageMatrix());//记录ImageView当前的移动位置
		            startPoint.set(event.getX(), event.getY());
		            break;
		        case MotionEvent.ACTION_POINTER_DOWN:
		            startDis = distance(event);
		            // Fingers closer than 10 px would give a tiny startDis and huge ratios: with
		            // startDis 2 and endDis 40, the scale would jump to 20x. Such a pair does not
		            // enter zoom mode.
		            if(startDis>10f)
		            {
		                mode = MODE_ZOOM;
		                midPoint = mid(event);
		                currentMatrix.set(imgPic2.getImageMatrix());//记录ImageView当前的缩放倍数
		            }
		            break;
		        case MotionEvent.ACTION_MOVE:
		            if(mode == MODE_DRAG)
		            {
		                float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
		                float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
		                matrix.set(currentMatrix);
		                matrix.postTranslate(dx, dy);
		            }else if(mode == MODE_ZOOM)
		            {
		                float endDis = distance(event);
		                if(endDis >10f)
		                {
		                    // Example: fingers 100 px apart at the second touch and 150 px apart
		                    // now give scale 1.5, centred on the midpoint recorded at that second
		                    // touch.
		                    float scale = endDis / startDis;// 得到缩放倍数
		                    matrix.set(currentMatrix);
		                    matrix.postScale(scale,scale,midPoint.x,midPoint.y);

		                }
		            }
		            break;
		        case MotionEvent.ACTION_UP:
		        case MotionEvent.ACTION_POINTER_UP:
		            mode = 0;
		            break;
            }
            // Applied on every event; since only move changes matrix, down and up events simply
            // re-apply the last result.
            imgPic2.setImageMatrix(matrix);
            // Returning true consumes the gesture, so this view keeps receiving the move and up
            // events.
            return true;
        }
        /**
        * 两点的距离
        */
        private float distance(MotionEvent event) 
        {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            // Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
            return FloatMath.sqrt(x * x + y * y);
        }
        /**
        * 两点的中点
        */
        private PointF mid(MotionEvent event) 
        {
            float midx = event.getX(1) + event.getX(0);
            float midy = event.getY(1) + event.getY(0);
            // Average of the two pointer positions; for example, (0,0) and (30,40) give (15,20).
            return new PointF(midx / 2, midy / 2);
        }
    }
}
