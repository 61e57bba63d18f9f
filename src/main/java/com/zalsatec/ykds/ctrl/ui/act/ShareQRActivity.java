/*
 * Shows a QR code and a share button for the remote control saved as the current device. onCreate
 * must run getRemoteControl, initView and setData in that order, because setData reads the remote
 * found by the first and writes into the views found by the second. The same URL, built from the
 * remote's codeset and name, is drawn as the QR image and sent as plain text by the share button.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class ShareQRActivity extends RotationFragmentActivity implements View.OnClickListener
{
	protected String TAG = ShareQRActivity.class.getSimpleName();
	private ImageView ivqr;
	private TextView tvDeviceType;
	private TextView tvDeviceName;
	private Button shareBtn;
	private BusinessRemoteControl mBusinessRemoteControl;
	private RemoteControl currRemoteCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_share_qr);

		getRemoteControl();
		initView();
		setData();
		shareBtn.setOnClickListener(this);
	}



	private String getUrl(RemoteControl mRemoteControl)
	{
		String result = "";
		// Stays empty when Utility.isEmpty judges the remote empty. createQRImage then returns
		// null, which clears the image view.
		if(!Utility.isEmpty(mRemoteControl))
		{
			result = "http://ir-share.example/irs/"+mRemoteControl.getCodeset()+"/"+mRemoteControl.getRcName();
		}
		return result;
	}


	private void getRemoteControl()
	{

		// The remote is looked up by the device id that YKanDataUtils has stored, not taken from
		// the intent.
		String defaultDeviceid = YKanDataUtils.getdeviceId(this);
		

			mBusinessRemoteControl = new BusinessRemoteControl(this);
			currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(defaultDeviceid);
			

		Logger.e(TAG, "currRemoteCtrl:"+currRemoteCtrl);
	}
	private void setData()
	{

			tvDeviceName.setText(currRemoteCtrl.getRcName());
			String type = getTypeCHName(currRemoteCtrl);
			String typeEn = getTypeENName(currRemoteCtrl);
			try
			{
				tvDeviceType.setText(type);
				// The icon is found by the name yk_ctrl_d_ plus the English type. A lookup error
				// is only logged and leaves the type text already set.
				tvDeviceType.setCompoundDrawablesWithIntrinsicBounds(0, ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "yk_ctrl_d_"+typeEn), 0, 0);
			}catch (Exception e)
			{
				Logger.e(TAG, "error:"+e.getMessage());
			}

			String url = getUrl(currRemoteCtrl);
			Bitmap bp =  createQRImage(url, 300, 300);
			ivqr.setImageBitmap(bp);

	}

	private void initView()
	{
		tvDeviceType = (TextView)findViewById(R.id.tv_device_type);
		tvDeviceName = (TextView)findViewById(R.id.tv_device_name);
		ivqr = (ImageView)findViewById(R.id.ivqr);
		shareBtn =(Button)findViewById(R.id.share_btn);
	}
	/**
	 * Scans a string array whose entries hold an id and a name separated by a comma. The first
	 * entry whose text starts with the remote's type id gives the part after the first comma. "tv"
	 * is kept when no entry matches.
	 */
	private String getTypeENName(RemoteControl mRemoteControl)
	{
		String type = "tv";
		String typeId = mRemoteControl.getRcSBType();

		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_type));
		Logger.e(TAG, "en:"+arrayDeviceType);
		Logger.e(TAG, "en:size:"+arrayDeviceType.size());
		Logger.e(TAG, "typeId:"+typeId);
		int size = arrayDeviceType.size();
		for(int i=0;i<size;i++)
		{
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				Logger.e(TAG, "type:"+type);
				break;
			}
		}
		Logger.e(TAG, "type:"+type);
		return type;
	}

	/**
	 * Same scan as getTypeENName, but over yk_ctrl_device_type, giving the text shown as the type
	 * label.
	 */
	private String getTypeCHName(RemoteControl mRemoteControl)
	{
		String type = "tv";
		String typeId = mRemoteControl.getRcSBType();

		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_device_type));
		Logger.e(TAG, "ch:"+arrayDeviceType);
		Logger.e(TAG, "ch:size:"+arrayDeviceType.size());
		Logger.e(TAG, "typeId:"+typeId);
		int size = arrayDeviceType.size();
		for(int i=0;i<size;i++)
		{
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		Logger.e(TAG, "type:"+type);
		return type;
	}

	public void clickLeft(View view) {
		onBackPressed();
	}


	public Bitmap createQRImage(String url, final int width, final int height)
	{
		Bitmap bitmap = null;
		try
		{
			//判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1)
			{
				return null;
			}
			// The UTF-8 hint makes the encoder write non-ASCII characters, such as those in a
			// remote name, as UTF-8 bytes.
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			//生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE, width, height, hst);

			//二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];

			// Row-major copy: module (x, y) goes to index y * width + x, so with width 300 the
			// point (2, 1) is index 302. Set modules become black and the others white.
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					if (matrix.get(x, y))
					{
						pixels[y * width + x] = Color.BLACK;
					}
					else
					{
						pixels[y * width + x] = Color.WHITE;
					}

				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals width because pixels holds the rows back to back with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e)
		{
			// On an encoding failure the trace is printed and null is returned, since bitmap was
			// never assigned.
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.share_btn:
				// Shares the same URL as plain text through the system chooser.
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getUrl(currRemoteCtrl));
				startActivity(Intent.createChooser(send, getString(R.string.share_chooser_title)));
				break;
			default:
				break;
		}
	}

}
