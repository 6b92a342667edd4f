/*
 * Full-screen consent dialog that neither back nor an outside touch can cancel, so the user must
 * pick a button. It shows a notice whose two agreement titles open TermsActivity or
 * PrivacyPolicyActivity, stores the choice under the key SplashActivity reads, and on accept moves
 * on to MainActivity.
 */
package com.ixvelix.ggjc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.engineer.linktextview.Linker;

import java.util.ArrayList;

public class PrivacyDialog extends Dialog {

    /**
     * Must match the key in SplashActivity, which decides from it whether this dialog is shown on
     * launch.
     */
    private String SP_PRIVACY = "ggjc_sp_privacy";

    public PrivacyDialog(Context context) {
        super(context, R.style.fullDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        TextView tvContent = findViewById(R.id.tvContent);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnOk = findViewById(R.id.btn_enter);

        // These labels must match the substrings in the content exactly, brackets included, and
        // the click handler compares against the same strings.
        ArrayList<String> agreementStr = new ArrayList<String>();
        agreementStr.add("《用户协议》");
        agreementStr.add("《隐私政策》");
        new Linker.Builder()
                .content("亲!\n" +
                        "        我们深知个人信息对您的重要性！\n" +
                        "        我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。\n" +
                        "        请您使用前重复阅读并认可我们的《用户协议》和《隐私政策》")
                .textView(tvContent)
                .links(agreementStr)
                .linkColor(ContextCompat.getColor(context, R.color.colorBlue))
                .addOnLinkClickListener((linker, linkContent) -> {
                    if (linkContent.equalsIgnoreCase("《用户协议》")) {
                        Intent intent = new Intent(context, TermsActivity.class);
                        context.startActivity(intent);
                    } else if (linkContent.equalsIgnoreCase("《隐私政策》")) {
                        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                        context.startActivity(intent);
                    }
                })
                .apply();

        // Both buttons cast context to Activity, so the dialog must be built with an Activity;
        // declining stores false and closes that activity, so the dialog comes back on the next
        // launch.
        btnCancel.setOnClickListener(view -> {
            dismiss();
            SPUtil.put(context, SP_PRIVACY, false);
            ((Activity) context).finish();
        });

        btnOk.setOnClickListener(view -> {
            dismiss();
            SPUtil.put(context, SP_PRIVACY, true);
            Activity atv = (Activity) context;
            atv.startActivity(new Intent(atv, MainActivity.class));
            atv.overridePendingTransition(R.anim.splash, R.anim.splash);
            atv.finish();
        });


    }
}
