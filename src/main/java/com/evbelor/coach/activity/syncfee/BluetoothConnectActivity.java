package com.evbelor.coach.activity.syncfee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.net.PostJsonAsyncTask;
import com.evbelor.coach.activity.net.UserCallBack;
import com.evbelor.coach.activity.student.ScanResultErrorActivity;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.model.ResultBean;
import com.evbelor.coach.utils.GZIPUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Implements BluetoothReceiverMessage so that the receiver registered in doNext can report bonding
 * and connection results back here.
 */
public class BluetoothConnectActivity extends BaseActivity implements BluetoothReceiver.BluetoothReceiverMessage {

	
	public static final int REQUEST_CODE_SCAN = 12;  // 扫描二维码的requestCode
	/**
	 * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it to
	 * restart scanning.
	 */
	public static final int BLUETOOTH_RESPONSE = 123;
	public static final String TAG = "BluetoothConnect";
	// 分享token只带给本应用自己的站点
	static final List<String> OWN_HOSTS = Arrays.asList(HttpUrl.parse(HttpUrls.BASE_URL).host(),
			HttpUrl.parse(HttpUrls.SYNC_FROM_SERVER).host(), "drivingschool.example");
	
	QRCodeView mQRCodeView;
	BluetoothReceiver mBluetoothReceiver;
	BluetoothAdapter mBluetoothAdapter;
	TextView txtInfo;
	/**
	 * Created in doNext with mHandler, so every state change, read and write it reports arrives as
	 * a message to that handler.
	 */
	BluetoothChatService mChatService;
	/**
	 * Parsed from the scanned JSON and handed to the receiver through setBtNameAndBtAddress.
	 */
	String btName;
	String btAddress;
	/**
	 * The device to connect to: set from the scanned address, or replaced by whatever device the
	 * receiver reports as connected; the AUTO_CONNECT message reads it and needs it non-null.
	 */
	BluetoothDevice btDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 检查是否有相应的权限, 没有则一次请求多个权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 1000 is matched in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.BLUETOOTH,
					Manifest.permission.BLUETOOTH_ADMIN,
					Manifest.permission.CAMERA
			}, 1000);
		}
		// doNext runs whether or not the permissions are granted yet; the permission callback only
		// restarts scanning.
		doNext();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 1000) {
			// 当用户处理完权限请求对话框之后, 判断用户是否已经授予了全部权限
			if (grantResults.length == 3
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED
					&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				// 界面已在onCreate中建好, 授权后重新开始扫描
				scanQRCode();
			} else {
				// 未获得授权, 弹出toast提示用户
				Toast.makeText(BluetoothConnectActivity.this, "请退出重新允许应用权限", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Runs once from onCreate; onResume relies on the mChatService it creates, and onDestroy
	 * relies on the receiver it registers.
	 */
	private void doNext() {
		setContentView(R.layout.activity_qrcode_scan);
		txtInfo = findViewById(R.id.info);
		mQRCodeView = findViewById(R.id.zxingview);
		setTitle("扫描二维码");
		
		mBluetoothReceiver = new BluetoothReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 lets this receiver run early in the ordered pairing-request broadcast,
		// where the receiver aborts it.
		filter.setPriority(1000);
		filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		
		registerReceiver(mBluetoothReceiver, filter);
		// The listener is set after registration; the receiver checks for null before each
		// callback, so an early broadcast is simply not forwarded.
		mBluetoothReceiver.setReceiverMessageListener(this);
		
		// mHandler is a field initialised when the activity is constructed, so it is already
		// non-null here.
		mChatService = new BluetoothChatService(this, mHandler);
		// 获取蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means the device has no Bluetooth, and the enable prompt is skipped.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
        	// 判断蓝牙是否开启,没有开启就提示用户开启蓝牙
        	openBlueTooth();
        }
        
        
        // Scanning starts even while the enable dialog is showing; a successful enable result
        // calls scanQRCode again.
        scanQRCode();
	}

	
	
	// The Handler that gets information back from the BluetoothChatService
	@SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MESSAGE_STATE_CHANGE:
				// arg1 carries the chat service state; only state 3 sends the fee request, so the
				// protocol starts only once the link is up.
				switch (msg.arg1) {
				case 3: // 已连接
					txtInfo.setText("已连接设备，请求服务器发送数据");
					requestFeeData();
					break;
				case 2: // 正在连接
					txtInfo.setText("正在连接");
					break;
				case 1: // 等待连接
					txtInfo.setText("等待连接");
					break;
				case 0: // 无状态
					txtInfo.setText("未知");
					break;
				}
				break;
			case Constants.MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				// Only the first arg1 bytes of the buffer are valid.
				String writeMessage = new String(writeBuf, 0, msg.arg1);
				System.out.println("SendMsg:" + GZIPUtils.uncompress(writeMessage));
				break;
			case Constants.MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf, 0, msg.arg1);
				System.out.println("ReadMsg:" + GZIPUtils.uncompress(readMessage));
				// The text is passed through GZIPUtils.uncompress before being parsed as a
				// TransData frame; the print above decompresses it separately.
				onReceivedData(GZIPUtils.uncompress(readMessage));
				break;
			case Constants.MESSAGE_DEVICE_NAME:
				// save the connected device's name
				String mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
				Toast.makeText(getApplicationContext(),
						"Connected to " + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();
				break;
			case Constants.MESSAGE_TOAST:
				Bundle data = msg.getData();
				if (null != data && data.containsKey(Constants.TOAST)) {
					String toast = data.getString(Constants.TOAST);
					Toast.makeText(BluetoothConnectActivity.this,
							toast,
							Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case Constants.AUTO_CONNECT:
				// Posted 2 s after bonding. It connects only when the device is bonded and the
				// service is in state 0, so a repeated message while a connection is under way
				// does nothing.
				if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED && mChatService.getState() == 0) {
					// 建立连接
					mChatService.connect(btDevice, false);
				}
				break;

			}
			// Returning true marks every message as handled.
			return true;
		}
	});
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only if the state is none, do we know that we haven't started already
		if (mChatService.getState() == 0) {
			// Start the Bluetooth chat services
			mChatService.start();
		}
	}

	
	private void openBlueTooth() {
		// The dialog's answer comes back through onActivityResult with BLUETOOTH_RESPONSE.
		if(!mBluetoothAdapter.isEnabled()) {
            Intent blueToothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            //系统弹窗
            startActivityForResult(blueToothIntent,BLUETOOTH_RESPONSE);
        }
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == BLUETOOTH_RESPONSE) {
			if(resultCode == RESULT_OK) {
				Toast.makeText(this, "打开蓝牙成功", Toast.LENGTH_SHORT).show();
				// Scanning restarts once Bluetooth is on; a cancel only shows a toast.
				scanQRCode();
			}else if(resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "蓝牙权限获取失败，请打开蓝牙！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void scanQRCode(){
		mQRCodeView.changeToScanQRCodeStyle();
		mQRCodeView.startSpot();
		// Each call resets the style, restarts spotting and installs a fresh delegate.
		mQRCodeView.setDelegate(new QRCodeView.Delegate() {
			@Override
			public void onScanQRCodeSuccess(String result) {
				Log.e("二维码扫描结果", "result:" + result);
				// 设置二维码扫描成功的震动
				vibrate();
				if (!TextUtils.isEmpty(result)
						&& result.contains("http")
						&& result.contains("redirect=")) {
					String decodeResult = URLDecoder.decode(result);
					String token = MyApplication.getInstance().user.getAppShareToken();
					// Keeps only the text after the 9-character marker; for example,
					// a?redirect=b/y becomes b/y.
					if (decodeResult.contains("redirect=") && decodeResult.length() >= decodeResult.indexOf("redirect=") + 9) {
						decodeResult = decodeResult.substring(decodeResult.indexOf("redirect=") + 9);
					}
					// The share token is appended only when the redirect parses as a URL whose
					// host is in OWN_HOSTS; otherwise an empty string is appended, so other hosts
					// never receive it.
					HttpUrl redirect = HttpUrl.parse(decodeResult);
					if (redirect == null || !OWN_HOSTS.contains(redirect.host())) {
						token = "";
					}
					try {
						Bundle bundle = new Bundle();
						bundle.putString("title", "设备登录");
						bundle.putString("url", decodeResult + token);
						$startActivity(WebviewActivity.class, bundle);
					} catch(Exception e) {
						
					}
					// The scanner closes whether or not the web page opened.
					finish();
				} else if (!TextUtils.isEmpty(result)
						&& result.startsWith("umbluetooth://")) {
					// Permissions are requested again here, but the code does not wait for the
					// answer; parsing and pairing below go ahead at once.
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH)
							!= PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_ADMIN)
							!= PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
							!= PackageManager.PERMISSION_GRANTED
					){
						// 未获得授权, 则进行权限申请
						// 一次请求多个权限, 如果其他有权限是已经授予的将会自动忽略掉
						ActivityCompat.requestPermissions(BluetoothConnectActivity.this, new String[] {
								Manifest.permission.BLUETOOTH,
								Manifest.permission.BLUETOOTH_ADMIN,
								Manifest.permission.CAMERA
						}, 1000);
					}
					
					// Strips the scheme, leaving a JSON body with btName and btAddress keys.
					result = result.replace("umbluetooth://", "");
					// 如果符合规范,则分析二维码,连接设备
					mQRCodeView.stopSpot();
					mQRCodeView.setVisibility(View.GONE);
					Toast.makeText(BluetoothConnectActivity.this, "正在上传学时...", Toast.LENGTH_LONG).show();
					txtInfo.setVisibility(View.VISIBLE);
					txtInfo.setText("扫码成功,准备连接配对");
					try {
						JSONObject jsonObject = JSONObject.parseObject(result);
						btName = jsonObject.getString("btName");
						btAddress = jsonObject.getString("btAddress");
						System.out.println("btName=" + btName + ",btAddress=" + btAddress);
						Toast.makeText(BluetoothConnectActivity.this, "btName=" + btName + ",btAddress=" + btAddress, Toast.LENGTH_SHORT).show();

						mBluetoothReceiver.setBtNameAndBtAddress(btName, btAddress);

						// A malformed or missing address makes getRemoteDevice throw
						// IllegalArgumentException, which is caught below. An unbonded device
						// starts pairing, and its outcome arrives through the receiver callbacks.
						// A bonded one goes straight to a delayed AUTO_CONNECT.
						btDevice = mBluetoothAdapter.getRemoteDevice(btAddress);
						// 判断是否已配对
						if (btDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
							// 调用配对操作配对
							Log.d(TAG, "发现目标设备，开始配对!");
							Toast.makeText(BluetoothConnectActivity.this, "发现目标设备，开始配对!", Toast.LENGTH_SHORT).show();
							try {
								//通过反射调用设备配对
								ClsUtils.createBond(BluetoothDevice.class, btDevice);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// 如果已配对成功, 则自动执行连接操作
							mHandler.sendEmptyMessageDelayed(Constants.AUTO_CONNECT, 2000);
						}
						
						Toast.makeText(BluetoothConnectActivity.this, "扫描成功，设备:" + btName, Toast.LENGTH_SHORT).show();
					} catch (JSONException | NullPointerException | IllegalArgumentException e) {
						e.printStackTrace();
						// Parse, address and null errors all end here; scanning is already stopped
						// and the view hidden, so the user must leave the screen to try again.
						Toast.makeText(BluetoothConnectActivity.this, "扫描结果不是蓝牙连接相关", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Opens the error screen and closes this one.
					Intent intent = new Intent(BluetoothConnectActivity.this,
							ScanResultErrorActivity.class);
					mContext.startActivity(intent);
					finish();
				}
			}

			@Override
			public void onScanQRCodeOpenCameraError() {
				Toast.makeText(BluetoothConnectActivity.this, "打开相机错误！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	
	
	@Override
	public void onBluetoothDeviceBonded(BluetoothDevice device, boolean isConnected) {
		// Called on each ACL connect broadcast for any device; btDevice is replaced by that device
		// before the delayed auto-connect.
		mBluetoothAdapter.cancelDiscovery();
		btDevice = device;
		mHandler.sendEmptyMessageDelayed(Constants.AUTO_CONNECT, 2000);
	}
	
	@Override
	public void onBluetoothDeviceBondFail() {
		Toast.makeText(BluetoothConnectActivity.this, "与目标设备绑定失败，请重试", Toast.LENGTH_SHORT).show();
		mBluetoothAdapter.cancelDiscovery();
	}

	/**
	 * Sends a message.
	 * @param transData  The data to send.
	 */
	private synchronized void sendData(TransData transData) {
		if (transData == null) {
			return;
		}

		if (mChatService != null) {
			// A frame is JSON, compressed by GZIPUtils into a string, then sent as that string's
			// bytes in the platform charset; MESSAGE_READ reverses these steps.
			mChatService.write(GZIPUtils.compress(JSON.toJSONString(transData)).getBytes());
		}
	}
	
	private void onReceivedData(String data) {
		if(data == null || data.length() <= 0) {
			return;
		}
		try {
			// Unknown types and JSON parse errors are ignored, and nothing further is sent.
			TransData transData = JSONObject.parseObject(data, new TypeReference<TransData>(){});
			if(transData != null) {
				// Order of the exchange: fee request, then SERVER_SEND_FEE_DATA, answered by ack
				// plus post; then CLIENT_SEND_FEEBACK_DATA, answered by SERVER_SEND_FEEBACK_ACK
				// plus post; then CLIENT_SEND_STUBACK_DATA, answered by SERVER_SEND_STUBACK_ACK;
				// then close request, answered by SERVER_SEND_CLOSE_ACK, and finish.
				switch (transData.type) {
					case DataType.SERVER_SEND_FEE_DATA:
						handleFeeData(transData);
						break;

					case DataType.SERVER_SEND_FEEBACK_ACK:
						handleServerReceivedFeeAck(transData);
						break;

					case DataType.SERVER_SEND_STUBACK_ACK:
						// Asks the peer to close; the page finishes only when the close ack comes
						// back.
						sendData(new TransData(DataType.CLIENT_REQUEST_CLOSE, null));
						txtInfo.setText("同步学员数据成功");
						break;

					case DataType.SERVER_SEND_CLOSE_ACK:
						txtInfo.setText("同步完成，关闭页面");
						finish();
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求服务器发送学时数据
	 */
	private void requestFeeData() {
		System.out.println("Request fee data.....................................................");
		sendData(new TransData(DataType.CLIENT_REQUEST_FEE_DATA, null));
	}

	/**
	 * 处理从服务器读取的学时费用数据，接着发送给客户端
	 * @param data
	 */
	private void handleFeeData(TransData data) {
		// The declared length must equal the data string's length. For example, length 120 with a
		// 118-character payload requests close and finishes the page.
		if (data == null
				|| data.data == null
				|| (data.length != data.data.length())) {
			sendData(new TransData(DataType.CLIENT_REQUEST_CLOSE, null));
			finish();
			return;
		}

		String clientRecord = data.data;

		// The ack is sent before the upload, so the peer learns of receipt even if the post fails;
		// a failed post only shows a toast, and nothing more is sent.
		sendData(new TransData(DataType.CLIENT_SEND_FEE_ACK, "success"));
		txtInfo.setText("收到学时数据，准备上传....");
		final PostJsonAsyncTask postJsonAsyncTask = new PostJsonAsyncTask(BluetoothConnectActivity.this,  new UserCallBack(){
			@Override
			public void onSuccess(String body, String code) {
				Toast.makeText(BluetoothConnectActivity.this, "同步学时成功", Toast.LENGTH_SHORT).show();
				ResultBean result = JSONObject.parseObject(body, new TypeReference<ResultBean<String>>(){});
				// Only resultCode 1 forwards the server's result string back over Bluetooth as
				// CLIENT_SEND_FEEBACK_DATA.
				if(result != null && result.getResultCode() == 1){
					String record = (String) result.getResult();
					sendData(new TransData(DataType.CLIENT_SEND_FEEBACK_DATA, record));
				}
			}

			@Override
			public void onProgress(int total, int current) {

			}

			@Override
			public void undayway(boolean isDayway) {

			}

			@Override
			public void onFail(String failMsg, String code) {
				Toast.makeText(BluetoothConnectActivity.this, "同步学时失败:" + failMsg, Toast.LENGTH_SHORT).show();
			}
		}, clientRecord, "同步学时", HttpUrls.SYNC_FROM_SERVER, "同步学时",true,true);
		// The token carried in the frame is sent as the token header of the post.
		postJsonAsyncTask.addHeaders("token", data.token);
		postJsonAsyncTask.execute();
	}

	/**
	 * 服务器确认接收到客户端发来的学时数据，处理之，并发送ACK确认
	 * 客户端接收到ACK后，就认为顺利完成同步学时费用功能
	 */
	private void handleServerReceivedFeeAck(final TransData transData) {
		// A malformed ack is dropped with no reply, whereas handleFeeData closes the session.
		if (transData == null
				|| transData.data == null
				|| (transData.data.length() != transData.length)) {
			return;
		}

		txtInfo.setText("同步学时数据成功");

		// The ack's data is posted to the same sync endpoint; a success with resultCode 1 sends
		// CLIENT_SEND_STUBACK_DATA back.
		String params = transData.data;
		final PostJsonAsyncTask postJsonAsyncTask = new PostJsonAsyncTask(BluetoothConnectActivity.this,  new UserCallBack(){
			@Override
			public void onSuccess(String body, String code) {
				ResultBean result = JSONObject.parseObject(body, new TypeReference<ResultBean<String>>(){});
				if(result != null && result.getResultCode() == 1){
					String record = (String) result.getResult();
					sendData(new TransData(DataType.CLIENT_SEND_STUBACK_DATA, record));
				}
			}

			@Override
			public void onProgress(int total, int current) {

			}

			@Override
			public void undayway(boolean isDayway) {

			}

			@Override
			public void onFail(String failMsg, String code) {
				Toast.makeText(BluetoothConnectActivity.this, "同步学员信息失败:" + failMsg, Toast.LENGTH_SHORT).show();
			}
		}, params, "获取学员列表", HttpUrls.SYNC_FROM_SERVER, "获取学员列表",true,true);
		// As in handleFeeData, the frame's token goes in the token header.
		postJsonAsyncTask.addHeaders("token", transData.token);
		postJsonAsyncTask.execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes what doNext set up: cancels discovery, unregisters the receiver, and stops the
		// chat service and the camera.
		mBluetoothAdapter.cancelDiscovery();
		unregisterReceiver(mBluetoothReceiver);
		
		if(mChatService != null)
			mChatService.stop();
		mQRCodeView.stopSpot();
		mQRCodeView.stopCamera();
	}
}
