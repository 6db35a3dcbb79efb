/*
 * Collects feedback text from the user and submits it. onCreate inflates the feedback layout and
 * hands this activity to the send button's FeedToMeClickListener. submitFeedback reads the edit
 * box, answers empty input with a toast, and otherwise passes the tagged text to the FeedDataMan
 * singleton, with FeedbackSubmitListener receiving the outcome.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.duoting.dta.FeedDataMan;
import com.tormevex.etool.util.ToastUtil;

public class FeedToMeActivity extends XiaoYouActivity {
    private TextView textView;
    private Button sendButton;
    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedtome);
        sendButton = (Button) findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(new FeedToMeClickListener(this));

        feedbackEdit = (EditText) findViewById(R.id.fankuiEditText);
    }

    public void submitFeedback() {
        String feedbackText = feedbackEdit.getText().toString();
        if (TextUtils.isEmpty(feedbackText)) {
            ToastUtil.show(this, "请填写您的建议");
        } else {
            // The text is tagged with the app name, e.g. "great app" is sent as "duoting-great
            // app".
            feedbackText = "duoting" + "-" + feedbackText;
            FeedDataMan.getFeedDataMan().addFeed(feedbackText,
                    new FeedbackSubmitListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
