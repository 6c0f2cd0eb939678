/*
 * Login-form helpers. One wraps a View's click so the callback runs only when a temporary user
 * loads, and otherwise opens the login screen. The other checks the phone and password fields in
 * order and toasts the first problem it finds.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvadex.parking.presenter.UserProfilesPresenter;

/**
 * 登录表单工具类
 */
public class LoginFormUtils {

    /**
     * 给View设置点击事件，未登录时先打开登录页面
     * @param activity 需要登录的Activity
     * @param view View
     * @param callback 回调
     */
    public static void bindClick(final Activity activity, View view, final ClickCallback callback){

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When loadTempUser returns false, openLogin starts the login screen for result,
                // and the callback is not run for this click.
                if (!UserProfilesPresenter.loadTempUser()) {
                    ActivityNavigator.openLogin(activity);
                } else {
                    callback.onClick(v);
                }
            }

        });
    }

    /**
     * 验证登录表单
     * @param context 上下文
     * @param phone 手机号码
     * @param password 密码
     * @return 表单不能为空,且手机号码及密码格式合法，返回true；否则返回false
     */
    public static boolean validateLogin(Activity context, String phone, String password) {
        // An empty string means no error. Only the first failing check sets the message. For
        // example, an empty phone with a short password shows only the phone message, and a valid
        // phone with password "abc12" (5 chars) shows the length message.
        String errtips = "";
        if (TextUtils.isEmpty(phone)) {
            errtips = "手机号不能为空";
        } else if (!TextUtils.isEmpty(phone) && !PhoneValidator
                .isPhoneNumber(phone)) {
            errtips = "请输入正确的手机号";
        } else if (TextUtils.isEmpty(password)) {
            errtips = "密码不能为空";
        } else if (!TextUtils.isEmpty(password)
                && password.length() < 6) {
            errtips = "密码不能小于6位";
        }

        if (!TextUtils.isEmpty(errtips)) {
            Toast.makeText(context, errtips, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
