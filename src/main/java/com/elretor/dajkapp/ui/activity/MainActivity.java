/*
 * Hosts the app's four-tab main screen and its instant-messaging session. initViews sets up the
 * fragment manager, shows the home tab, starts an update check, and registers the message listener
 * before connecting with the stored token; the listener and the connect callback then act through
 * messageHandler and replaceExtensionModule. Tab fragments are created on first selection and
 * afterwards only hidden and shown, with one transaction per switch. The newMessageDialog field
 * both holds the prompt and suppresses further prompts while it is showing, and back presses are
 * counted through the backPressed flag, which is shared with a short-lived timer thread.
 */
package com.elretor.dajkapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.app.AppApplication;
import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UpdateEntity;
import com.elretor.dajkapp.ui.BaseFragmentActivity;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.ui.dialog.SingleButtonDialog;
import com.elretor.dajkapp.ui.fragment.HomeFragment;
import com.elretor.dajkapp.ui.fragment.MineFragment;
import com.elretor.dajkapp.ui.fragment.NewsFragment;
import com.elretor.dajkapp.ui.fragment.ServiceFragment;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity {

	// 按钮点击事件
	@OnClick({ R.id.rb_home, R.id.rb_service, R.id.rb_news, R.id.rb_mine })
	public void onClick(View view) {
		// Each tab id is passed straight to switchTab, which does the real work; any other id
		// falls through the switch and does nothing.
		switch (view.getId()) {
		case R.id.rb_home:
			switchTab(R.id.rb_home);
			break;
		case R.id.rb_service:
			switchTab(R.id.rb_service);
			break;
		case R.id.rb_news:
			switchTab(R.id.rb_news);
			break;
		case R.id.rb_mine:
			switchTab(R.id.rb_mine);
			break;
		}
	}

	/**
	 * Set in initViews; switchTab uses it, so no tab can be switched before initViews runs.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first selected, and hideAllFragments,
	 * onRequestPermissionsResult and onResume depend on that null check.
	 */
	private HomeFragment homeFragment;// 首页
	private ServiceFragment serviceFragment;// 服务
	private NewsFragment newsFragment;// 资讯
	private MineFragment mineFragment;// 我的

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * 切换选项卡
	 * 
	 * @param tabId
	 */
	public void switchTab(int tabId) {
		// All existing tabs are hidden first and then the chosen one is added or shown, so only
		// the selected tab is visible after the commit; an unknown id leaves every tab hidden.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		switch (tabId) {
		case R.id.rb_home:
			// The first selection creates the fragment and adds it into fl_main; later selections
			// reuse the same instance, so its state is kept.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.fl_main, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case R.id.rb_service:
			if (serviceFragment == null) {
				serviceFragment = new ServiceFragment();
				transaction.add(R.id.fl_main, serviceFragment);
			} else {
				transaction.show(serviceFragment);
			}
			break;
		case R.id.rb_news:
			if (newsFragment == null) {
				newsFragment = new NewsFragment();
				transaction.add(R.id.fl_main, newsFragment);
			} else {
				transaction.show(newsFragment);
			}
			break;
		case R.id.rb_mine:
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				transaction.add(R.id.fl_main, mineFragment);
			} else {
				transaction.show(mineFragment);
				// Hide and show do not change the user-visible hint, so the mine tab is marked
				// visible explicitly when it is shown again.
				mineFragment.setUserVisibleHint(true);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Only fragments already created are hidden, and they are hidden on the transaction that
	 * switchTab is building, so the hides commit together with the new show.
	 */
	public void hideAllFragments(FragmentTransaction fragmentTransaction) {
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (serviceFragment != null) {
			fragmentTransaction.hide(serviceFragment);
		}
		if (newsFragment != null) {
			fragmentTransaction.hide(newsFragment);
		}
		if (mineFragment != null) {
			fragmentTransaction.hide(mineFragment);
		}
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread;
	 * MessageReceiver posts to it with what set to 1 and the sender's user id in obj.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				final String id = (String) msg.obj;
				// The dialog is attached to the activity AppManager reports as top, not
				// necessarily this one.
				final Activity activity = AppManager.getInstance()
						.getTopActivity();
				newMessageDialog = new LogoutDialog(activity,
						new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// On confirm, the saved avatar url and nickname are set as the
								// current user's info before the private chat with the sender
								// opens; an empty avatar falls back to a fixed image url.
								String icon = PrefsHelper.getString(
										"user_head_url", "");
								String nickname = PrefsHelper.getString(
										"user_nick_name", "");
								String sid = PrefsHelper.getUserId();
								if (TextUtils.isEmpty(icon)) {
									icon = "http://img5.imgtn.bdimg.com/it/u=4233531470,1753260751&fm=26&gp=0.jpg";
								}
								UserInfo userInfo = new UserInfo(sid, nickname,
										Uri.parse(icon));
								RongIM.getInstance()
										.setCurrentUserInfo(userInfo);
								RongIM.getInstance().startPrivateChat(activity,
										id, "");
							}
						});
				newMessageDialog.show();
				newMessageDialog.setTitle("您收到一条新消息");
				break;
			}
		};
	};

	// 新消息提示弹窗
	private LogoutDialog newMessageDialog;

	@Override
	protected void initViews() {
		// The fragment manager must be assigned before the first switchTab call.
		fragmentManager = getSupportFragmentManager();
		switchTab(R.id.rb_home);
		checkUpdate();
		// 收消息监听器
		RongIM.setOnReceiveMessageListener(new MessageReceiver());
		connectRongIM();
	}

	/**
	 * 连接融云服务器
	 */
	public void connectRongIM() {
		// An empty default token is still passed to connect; the log records only whether a token
		// was present, never its value.
		String token = PrefsHelper.getString("user_rongyun_token", "");
		Logger.logInfo("token" + (TextUtils.isEmpty(token) ? "" : "***"));
		// Connects only when the current process name equals the package name, so other processes
		// of the app never open a connection.
		if (getApplicationInfo().packageName.equals(AppApplication
				.getProcessName(getApplicationContext()))) {
			// 建立与服务器的连接
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				public void connectSuccess(String userId) {
					Logger.logInfo("RongIM.connect--onSuccess---" + userId);
					// Records the successful connection in preferences under rongyun_succeed; the
					// file-sending module is swapped in only when isNotDefaultGroup returns false.
					PrefsHelper.putBoolean("rongyun_succeed", true);
					if (!PrefsHelper.isNotDefaultGroup()) {
						replaceExtensionModule();
					}
				}

				@Override
				public void onSuccess(String userId) {
					connectSuccess(userId);
				}

				@Override
				public void onTokenIncorrect() {
					Logger.logInfo("onTokenIncorrect");
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Logger.logInfo("errorCode----" + errorCode);
					// Wrong-credential, invalid-parameter and kicked-off errors send the user to
					// LoginActivity; the two blocked cases only show a toast, and any other code
					// is only logged.
					switch (errorCode) {
					case RC_CONN_USER_BLOCKED:
						ToastUtil.showToast("用户被封禁");
						break;
					case RC_CONN_USER_OR_PASSWD_ERROR:
						ToastUtil.showToast("当前连接失效,请重新登录");
						startActivity(new Intent(MainActivity.this,
								LoginActivity.class));
						break;
					case RC_CONN_APP_BLOCKED_OR_DELETED:
						ToastUtil.showToast("用户被封禁");
						break;
					case BIZ_ERROR_INVALID_PARAMETER:
						ToastUtil.showToast("当前连接失效,请重新登录");
						startActivity(new Intent(MainActivity.this,
								LoginActivity.class));
						break;
					case RC_DISCONN_KICK:// 该用户在其他设备上登陆
						ToastUtil.showToast("当前用户在其它设备登陆");
						startActivity(new Intent(MainActivity.this,
								LoginActivity.class));
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * 替换默认的扩展模块（实现发送文件功能）
	 */
	public void replaceExtensionModule() {
		// Only the first DefaultExtensionModule found is replaced; with a null list or no match,
		// the registrations stay unchanged. FileExtensionModule itself extends
		// DefaultExtensionModule, so a second call would find it and swap it for a fresh instance.
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance()
				.getExtensionModules();
		IExtensionModule defaultModule = null;
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(
						defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(
						new FileExtensionModule());
			}
		}
	}

	// 处理接收到的消息
	private class MessageReceiver implements RongIMClient.OnReceiveMessageListener {
		@Override
			public boolean onReceived(io.rong.imlib.model.Message message, int left) {
				// No new prompt is raised while the new-message dialog is showing;
				// customer-service messages, and messages arriving while LiveOneToOneAcrivity is
				// on top, are skipped as well.
				if (null == newMessageDialog || !newMessageDialog.isShowing()) {
					if (null != message) {
						if(message.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) return true;//客服消息

						if(AppManager.getInstance().getTopActivity() instanceof LiveOneToOneAcrivity) return true;//来电中

						// Only the sender id is handed to messageHandler, which builds and shows
						// the dialog.
						Message msg = Message.obtain();
						msg.obj = message.getSenderUserId();
						msg.what = 1;
						messageHandler.sendMessage(msg);
					}
				}
				// Returns true on every path.
				return true;
			}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent; an intent_type of 110
		// reconnects, while a missing extra reads as 0 and does nothing.
		setIntent(intent);
		int intentType = intent.getIntExtra("intent_type", 0);
		switch (intentType) {
		case 110:
			connectRongIM();
			break;
		}
	}

	// 自定义的Module，实现发送文件功能
	public class FileExtensionModule extends DefaultExtensionModule {
		@Override
		public List<IPluginModule> getPluginModules(
				Conversation.ConversationType conversationType) {
			// Returns a fresh list holding only FilePlugin for every conversation type, so the
			// default plugins are not offered; emoticon tabs stay the defaults.
			List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
			pluginModules.add(new FilePlugin());// 发送文件
			return pluginModules;
		}

		@Override
		public List<IEmoticonTab> getEmoticonTabs() {
			return super.getEmoticonTabs();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Results go only to mineFragment, and only once it exists; the mask keeps the low 16 bits
		// of the request code, so 0x10005 arrives as 5.
		if (mineFragment != null)
			mineFragment.onRequestPermissionsResult(requestCode & 0xffff, permissions,
					grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the mine fragment visible on every resume once it exists, whichever tab is
		// currently showing.
		if (mineFragment != null)
			mineFragment.setUserVisibleHint(true);
	}

	// 处理双击退出程序
	/**
	 * 是否已按过一次返回键
	 */
	private volatile boolean backPressed;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and starts a thread that holds backPressed true for
		// about one second; a second non-repeat press inside that window exits through AppManager.
		// Events repeated by holding the key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (backPressed) {
				AppManager.getInstance().exitApp(this);
			} else {
				ToastUtil.showToast("再按一次退出程序");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							backPressed = true;
							Thread.sleep(1000);
							backPressed = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkUpdate() {
		// Result code 1099 goes to LogoutStateReceiver.notifyLogout, 1000 goes on to the version
		// comparison, and any other code shows the server's message; a missing body or a failed
		// call shows the same error toast.
		ApiManager.getInstance(this).checkUpdate().enqueue(new Callback<BaseResultEntity<UpdateEntity>>() {
			@Override
			public void onResponse(Call<BaseResultEntity<UpdateEntity>> call, Response<BaseResultEntity<UpdateEntity>> response) {
				if (response.body() != null) {
					int code = response.body().getCode();
					if (code == 1099) {
						LogoutStateReceiver.notifyLogout(MainActivity.this);
					}else if(code == 1000){
						UpdateEntity entity = response.body().getResult();
						if (entity != null) {
							// The update dialog appears only when both version strings are
							// non-empty and the server's version is strictly newer.
							String version = CommonUtils.getVersionName(MainActivity.this);
							String serverVersion = entity.getVersion();
							// Compared part by part, so "1.10" is above "1.2" and "1.0.1" above "1.0".
							if (!TextUtils.isEmpty(serverVersion) && !TextUtils.isEmpty(version)
									&& isNewer(serverVersion, version)) {
								showUpdateDialog(entity.getUpdesc(), entity.getAndroid());
							}
						}
					}else{
						ToastUtil.showToast(response.body().getMessage());
					}
				} else {
					ToastUtil.showToast("版本检测异常");
				}
			}

			@Override
			public void onFailure(Call<BaseResultEntity<UpdateEntity>> call, Throwable t) {
				ToastUtil.showToast("版本检测异常");
			}
		});
	}

	/** Whether version a is above version b, their dot-separated numbers compared in turn. */
	private static boolean isNewer(String a, String b) {
		// Missing parts count as 0, so "2.0" against "2.0.0" gives false, and equal versions also
		// give false; every part must parse as an int, or Integer.parseInt throws.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private void showUpdateDialog(String updesc, final String downloadUrl) {
		// Both the description and the download url are required; otherwise only an error toast is
		// shown.
		if (TextUtils.isEmpty(updesc) || TextUtils.isEmpty(downloadUrl)) {
			ToastUtil.showToast("版本检测异常");
			return;
		}
		SingleButtonDialog dialog = new SingleButtonDialog(MainActivity.this, new SingleButtonDialog.SingleButtonListener() {
			@Override
			public void onConfirm() {
				// Confirming hands the download url to whatever app handles a VIEW intent;
				// touching outside the dialog does not dismiss it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(downloadUrl);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		dialog.show();
		dialog.setTitle(updesc);
		dialog.setCanceledOnTouchOutside(false);
	}
}
