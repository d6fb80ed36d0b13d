/*
 * Shows the signed-in user's name, avatar and set-top-box binding state, and lets the user go
 * back, open the password screen, log out or replace the avatar. A new avatar comes either from
 * the camera, which writes it straight to a fixed file on external storage, or from a gallery pick
 * that is scaled and rewritten to that same file. Either way, rarImage shrinks the file,
 * getFileStr encodes it to Base64 and modifyUserInfo posts it. On a successful reply the returned
 * logo URL goes into the shared Session, and the handler redraws the avatar. Logout clears the
 * stored credentials and the Session fields before finishing.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.Base64Encoder;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.CustormImageView;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.selvezo.player.utils.MD5Encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Views are registered with this activity as their click listener, so BaseActivity acts as one;
 * onClick below calls super first, then dispatches by view id.
 */
public class UserInitActivity extends BaseActivity
{
	private String name;
	private String urlImg;
	/**
	 * Set just before modifyUserInfo runs, which sends it as the Logo form parameter.
	 */
	private String logoUrl = null; // base64格式的用来上传到服务器的图片的字符集
	private RelativeLayout rl_userback;
	private Button loginEite;
	private TextView userName;
	public CustormImageView mUserImage;
	private SelectPicPopupWindow menuWindow; //头像选择界面的popupwindow
	private static final int RESULT_CAPTURE_IMAGE = 1; //相机
	private static final int RESULT_ACTION_IMAGE = 2; //相册
	/**
	 * IMAGE_W and IMAGE_H are the crop size requested from the gallery picker and the sizes
	 * imageScale works from; IMAGE_OUTWIDTH is the width that rarImage samples toward.
	 */
	public static final int IMAGE_W = 90; //宽
	public static final int IMAGE_H = 160; //高
	public static final int IMAGE_OUTWIDTH = 192; //缩放值
	private SharedPreferences sp;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Session session = Session.getInstance();
	/**
	 * Server URL of the avatar from the last successful upload; the handler reads it, so it must
	 * be assigned before the message is sent.
	 */
	private String logo;
	private File tempFile = null; //缓存的头像文件
	private RelativeLayout relative;
	private TextView user_init_is; //是否绑定
	/**
	 * Camera and gallery flows both write user_head_image.png inside this directory, so each new
	 * avatar overwrites the previous one.
	 */
	private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + "/mnt/sdcard/com.galtedex.ott.phone.gehua/";
	private File userImageFile = null; //存储头像的文件

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_init);
		// ImageLoader is a shared singleton; it gets a default configuration here, before initUI
		// makes its first displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		Intent intent = getIntent();
		name = intent.getStringExtra("user_name");
		urlImg = intent.getStringExtra("user_img");
		initUI();
	}

	/**
	 * handler用来动态加载图片
	 */
	Handler han = new Handler()
	{
		// Runs on the looper the Handler was bound to when the activity was constructed, so the
		// image view is updated there; the message carries no data and only triggers display of
		// the logo field.
		public void handleMessage(android.os.Message msg)
		{
			imageLoader.displayImage(logo, mUserImage);
		};

	};

	public void initUI()
	{
		rl_userback = (RelativeLayout) findViewById(R.id.rl_userback);
		rl_userback.setOnClickListener(this);
		mUserImage = (CustormImageView) findViewById(R.id.user_init_imageview);//用户头像显示
		mUserImage.setOnClickListener(this);
		user_init_is = (TextView) findViewById(R.id.user_init_is);
		// The label reflects the Session flag only when the screen is built; it is not refreshed
		// while the screen stays open.
		if (Session.getInstance().isIsbind())
		{
			user_init_is.setText("已绑定机顶盒");
		}
		else
		{
			user_init_is.setText("未绑定机顶盒");
		}
		userName = (TextView) findViewById(R.id.user_init_username);//用户名显示
		loginEite = (Button) findViewById(R.id.user_init_btn); //退出登录
		relative = (RelativeLayout) findViewById(R.id.userInit_relative);//修改密码界面
		relative.setOnClickListener(this);
		loginEite.setOnClickListener(this);
		//将用户头像和用户姓名都显示在控件上
		imageLoader.displayImage(urlImg, mUserImage);
		userName.setText(name);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.rl_userback:
			finish();
			break;
		case R.id.user_init_back:
			finish();
			break;
		// The popup is shown at the bottom centre of the window that holds the logout button; taps
		// on its items go to itemsOnClick.
		case R.id.user_init_imageview:
			//实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(UserInitActivity.this, itemsOnClick);
			//显示窗口
			menuWindow.showAtLocation((View) UserInitActivity.this.findViewById(R.id.user_init_btn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		case R.id.userInit_relative: //当点击修改密码按钮的时候跳转到修改密码界面
			Intent intent = new Intent(this, UpDataPassword.class);
			startActivity(intent);
			break;
		// Blanks the saved name and password in the private preferences file named test, using
		// commit, which writes synchronously. It then resets each Session field this screen knows,
		// so other screens see a logged-out state.
		case R.id.user_init_btn: //当点击退出登录时将session清空，并将账号和密码设置为空。
			sp = getSharedPreferences("test", Activity.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("userName", "");
			editor.putString("userPass", "");
			editor.commit();
			session.setLogoUrl("");
			session.setPassWord("");
			session.setUserName("");
			session.setUserCode("");
			session.setToken("");
			session.setLogined(false);
			session.setIsbind(false);
			session.setDeviceNo("");
			finish();
			break;
		default:
			break;
		}
	}

	//为菜单绑定时间处理函数
	//这里的View是v：v是事件源
	private OnClickListener itemsOnClick = new OnClickListener()
	{

		// The popup is dismissed before the choice is handled, so it closes whichever button was
		// pressed.
		@Override
		public void onClick(View v)
		{
			//销毁弹出框
			menuWindow.dismiss();
			switch (v.getId())
			{
			case R.id.btn_take_photo:
				cameraMethod();
				break;
			case R.id.btn_pick_photo:
				// Asks a content picker for an image, with crop extras of 90 by 160 and a target
				// file. A picker may return a content Uri instead, and onActivityResult handles
				// both outcomes.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				//设置裁剪图片的宽高
				intent.putExtra("outputX", IMAGE_W);
				intent.putExtra("outputY", IMAGE_H);
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.exists())
				{
					tempFile.mkdirs();
				}
				tempFile = new File(IMAGE_PATH, "user_head_image.png");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				intent.putExtra("outputFormat", "PNG");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_image)), RESULT_ACTION_IMAGE);
			}
		}
	};

	/**
	 * 判断内存卡是否存在
	 * 
	 * @return
	 */
	public boolean existSDcard()
	{
		// MEDIA_MOUNTED means mounted with read and write access, so a read-only mount returns
		// false.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 拍照获取图片
	 * */
	private void cameraMethod()
	{
		// Proceeds only when storage is mounted and its root is readable; if the root cannot be
		// read, nothing happens and no message is shown.
		if (existSDcard())
		{
			String rootPaths = Environment.getExternalStorageDirectory().getPath();
			File root = new File(rootPaths);
			if (root.canRead())
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//这里指定相片保存的位置
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.exists())
				{
					tempFile.mkdirs();
				}
				// An empty file is created so the camera has a Uri to write into; onActivityResult
				// later reads the photo back through userImageFile.
				userImageFile = new File(IMAGE_PATH, "user_head_image.png");
				if (!userImageFile.exists()) //如果文件不存在
				{
					try
					{
						userImageFile.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				Uri uri = Uri.fromFile(userImageFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

				startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
			}
		}
		else
		{
			Toast.makeText(UserInitActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 这里是获取小图片,压缩图片到192
	 * 参数src是图片的本地路径,压缩后的图片以png后缀保存在同一位置
	 */
	public boolean rarImage(String src)
	{
		boolean flag = true;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, newOpts);
		//根据输出宽度计算缩放比例
		int be = 1; //be=1表示不缩放
		int width = newOpts.outWidth;
		int height = newOpts.outHeight;
		int ww = IMAGE_OUTWIDTH; //输出宽度
		int wh = IMAGE_OUTWIDTH; //输出高度
		// Works in two decodes: the first reads only the bounds, the second decodes with a sample
		// size. For a 1000 by 800 image, be = (int)((1000 + 192) / 192) = 6, and width becomes
		// (int)(1192 / 6) = 198. Images 192 wide or narrower keep be = 1.
		if (newOpts.outWidth > ww)
		{
			int w = newOpts.outWidth;
			be = (int) (((float) w + ww) / ww);
			width = (int) (((float) w + ww) / be);
			height = (int) (((float) newOpts.outHeight + wh) / be);
		}
		// width stays at outWidth when no scaling was computed, so a bounds decode that fails and
		// leaves it zero or negative makes the method return false without writing.
		if (width > 0)
		{
			//设置缩放比例
			newOpts.inSampleSize = be;
			//重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
			newOpts.inJustDecodeBounds = false;
			//防止内存溢出的现象
			newOpts.inPurgeable = true;
			newOpts.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(src, newOpts);
			// The last three characters are replaced with png, so for user_head_image.png the
			// sampled image overwrites the source file itself.
			String fileName = src.substring(0, src.length() - 3) + "png";
			File f = new File(fileName);
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(f);

				// The stream is flushed and closed only when compress reports success; flag only
				// turns false on the file exceptions caught below.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
				{
					fos.flush();
					fos.close();
				}
			}
			catch (FileNotFoundException e)
			{
				flag = false;
			}
			catch (IOException e)
			{
				flag = false;
			}
		}
		else
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * 压缩图片到华为机顶盒菜单要求的格式90/160通过矩阵缩放bitmap
	 * 
	 * @param bitmap 原bitmap
	 * @return 新bitmap 华为图标要求 90 / 160
	 * */
	public static Bitmap imageScale(Bitmap bitmap)
	{
		int dst_w = IMAGE_W;
		// Keeps the aspect ratio at a width of 90. A 1080 by 1920 bitmap gives dst_h = 1920 / 1080
		// * 90 = 160, so the result is 90 by 160.
		int dst_h = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * dst_w); // 按照宽度缩放后的高度
		// A bitmap narrower than 90 is instead stretched to a fixed 160 wide by 90 high, whatever
		// its ratio.
		if (bitmap.getWidth() < dst_w) // 如果宽过小
		{
			dst_h = 90;
			dst_w = 160;
		}
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scale_w = ((float) dst_w) / src_w;
		float scale_h = ((float) dst_h) / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		// The matrix maps the whole source onto dst_w by dst_h; filter true smooths the
		// resampling.
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
		return dstbmp;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or picker returns another result code, and nothing is saved or
		// uploaded.
		if (resultCode == RESULT_OK)
		{
			// 这两个分支 需要各自处理 拍照照片 为了避免oom 使用了路径和缓存文件的方式
			// 相册选择记得进行缩放 华为所要的格式 90/160
			//拍照时
			if (requestCode == RESULT_CAPTURE_IMAGE)
			{
				//	它自动在指定文件夹下保存图片，我们先不做其它修改了
				//缩放bitmap文件到文件
				rarImage(userImageFile.getAbsolutePath());
				// By this point rarImage has rewritten the photo in place at its sampled size, so
				// the Base64 below encodes the smaller file.
				BitmapFactory.decodeFile(userImageFile.getAbsolutePath()); //路径取出BItmap 对象
				logoUrl = getFileStr(userImageFile);// 将头像文件转成base64形式
				// 提交后台
				modifyUserInfo();
			}
			//从图库相册中选取时
			else if (requestCode == RESULT_ACTION_IMAGE)
			{
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.mkdirs())
				{
					tempFile.mkdirs();
				}
				tempFile = new File(IMAGE_PATH, "user_head_image.png");
				// Prefers the Uri the picker returned; if there is none, it falls back to the file
				// passed as EXTRA_OUTPUT.
				Uri uri = (data != null && data.getData() != null) ? data.getData() : Uri.fromFile(tempFile);
				ContentResolver resolver = getContentResolver();
				try
				{
					//从选取的图片或缓存文件读取图片
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
					// Only bitmaps larger than 90 by 160 in both directions are scaled to width
					// 90; others are saved at their own size.
					if (bitmap.getWidth() > IMAGE_W && bitmap.getHeight() > IMAGE_H) // 宽高都超过90/160时缩放
					{
						bitmap = imageScale(bitmap);
					}
					userImageFile = new File(IMAGE_PATH, "user_head_image.png"); //将文件存到本地
					FileOutputStream fos;
					fos = new FileOutputStream(userImageFile);
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
					{
						fos.flush();
						fos.close();
					}
					// Once saved as PNG, the file goes through the same sampling, encoding and
					// upload steps as a camera photo; any exception in this block ends it without
					// an upload.
					rarImage(userImageFile.getAbsolutePath());
					BitmapFactory.decodeFile(userImageFile.getAbsolutePath());
					logoUrl = getFileStr(userImageFile);// 将头像文件转成base64形式
					// 提交后台
					modifyUserInfo();
				}
				catch (FileNotFoundException e)
				{
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * 请求接口的方法
	 */
	public void modifyUserInfo()
	{
		try
		{
			// authKey is the MD5 of the endpoint URL followed by a fixed suffix, and it is sent
			// alongside the form fields.
			String info = InterfaceURL.USER_INFO + "YOUR_AUTH_SALT";// 加密
			String authKey = MD5Encryption.getMD5(info);
			HttpUtils http = new HttpUtils();// 准备请求
			RequestParams params = new RequestParams();
			params.addBodyParameter("version", "V001");
			// 仅仅提交用户名 省略其他内容
			params.addBodyParameter("userName", Session.getInstance().getUserName());
			params.addBodyParameter("nickname", ""); //昵称?
			params.addBodyParameter("Logo", logoUrl); //头像
			params.addBodyParameter("sign", ""); //签名
			params.addBodyParameter("Email", "");//邮箱
			params.addBodyParameter("Phone", "");//手机号
			params.addBodyParameter("remark", "");//备用字段
			params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.USER_INFO, params, new RequestCallBack<String>()
			{

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					String jsonStr = responseInfo.result;
					JSONObject root = JSON.parseObject(jsonStr);
					String ret = root.getString("ret");
					// Only ret equal to 0 counts as success; any other value leaves the avatar and
					// the Session unchanged and shows nothing.
					if (ret.equals("0"))
					{
						IDFToast.makeTextLong(UserInitActivity.this, "头像修改成功");
						JSONObject user = root.getJSONObject("user");
						// The server's URL for the stored avatar becomes the Session's logo URL,
						// so other screens that read the Session pick it up.
						logo = user.getString("logo"); //获取logo（图像）的Url路径
						session.setLogoUrl(logo);
						// 通知handler刷新头像
						Message msg = new Message();
						han.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 * 
	 * @param path
	 * @return base64编码的字符串
	 */
	public static String getFileStr(File path)
	{
		InputStream in = null;
		byte[] data = null;
		// 读取图片字节数组
		try
		{
			in = new FileInputStream(path);
			// Reads the file in a single read sized by available(); if opening the file fails,
			// data stays null, and that null is what is passed to the encoder.
			data = new byte[in.available()];
			in.read(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return Base64Encoder.encode(data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Records a page view each time the screen comes to the foreground.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Sends a heartbeat whenever the screen leaves the foreground, pairing with the page view
		// logged in onResume.
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
