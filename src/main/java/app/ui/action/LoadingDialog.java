package app.ui.action;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welrovan.theme.R;

/**
 * Offers a reward ad: its button starts the ad, and the dialog stays while the ad loads.
 */
public class LoadingDialog extends Dialog {
    private Button positiveButton;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void initView() {
        setContentView(R.layout.loading_dialog);
        positiveButton = findViewById(R.id.loading_dialog_positive);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }
}
