/*
 * Forwards straight to MainActivity and finishes, so this screen never stays on the back stack.
 */
package best.hd.wood.wallpapers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent_ = new Intent();
        intent_.setClass(this, MainActivity.class);


        intent_.setAction(MainActivity.class.getName());


        // Starts MainActivity in a new task and keeps it out of the recent apps list.
        intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent_);
        finish();
    }
}
