// Stands in for the sign-in service: signs the entered name in as an AccountManager account for the event.
package signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsadex.auth.AuthenticationHelper;

public class SignInActivity extends Activity {
    EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = new EditText(this);
        Button button = new Button(this);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> signIn());
        layout.addView(name);
        layout.addView(button);
        setContentView(layout);
    }

    private void signIn() {
        if (name.length() == 0) {
            return;
        }
        String eventId = String.valueOf(getIntent().getLongExtra("key_event_id", 0));
        Account account = new Account(name.getText().toString(), AuthenticationHelper.ACCOUNT_TYPE);
        AccountManager manager = AccountManager.get(this);
        manager.addAccountExplicitly(account, null, null);
        manager.setUserData(account, "key_event_id", eventId);
        setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        finish();
    }
}
