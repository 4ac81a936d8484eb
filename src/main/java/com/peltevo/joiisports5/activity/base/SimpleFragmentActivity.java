/*
 * Generic host that shows one fragment chosen at run time. The intent names the fragment class
 * under KEY_PAGE_NAME; onCreate loads it, builds it with its no-argument constructor, hands it the
 * intent extras as arguments and places it in fragmentContainer. Back presses and activity results
 * are offered to that fragment when it implements ActivityResultHandler. A name that cannot be
 * loaded, is not a Fragment or cannot be built finishes the activity.
 */
package com.peltevo.joiisports5.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peltevo.joiisports5.R;

import base.ActivityResultHandler;
import databinding.ActivityFragmentcontainerBinding;
import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class SimpleFragmentActivity extends BaseFragmentActivity {
    private ActivityFragmentcontainerBinding binding;

    /**
     * Extras may be null, which leaves the fragment without arguments. The tag
     * "SimpleFragmentActivity" identifies it in the fragment manager.
     */
    private void addFragment(Fragment fragment){
        //丟入Extra
        fragment.setArguments(getIntent().getExtras());
        //執行Fragment切換
        FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, "SimpleFragmentActivity");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment in the container sees the result after the activity's own handling.
        Fragment current =getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (current instanceof ActivityResultHandler) {
            ActivityResultHandler handler =(ActivityResultHandler)current;
            if (handler.hasHandleOnActivityResultBelongToActivity(requestCode,resultCode,data)) {
                return;
            }
        }
        // A bottom bar chosen on the page (result 99) is handed on to this screen's caller.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment instanceof ActivityResultHandler) {
            ActivityResultHandler handler = (ActivityResultHandler) currentFragment;
            // True means the fragment took the back press and the activity stays. False falls
            // through to the default back handling.
            if (handler.hasHandleOnBackPress()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fragmentcontainer);

        try {
            String pageName = getIntent().getStringExtra("KEY_PAGE_NAME");
            // Passing false loads the class without running its static initializers until an
            // instance is made.
            Class<?> pageClass = Class.forName(pageName, false, getClassLoader());
            // Example: "java.lang.String" loads but fails this check, so it is rethrown as
            // ClassNotFoundException and the activity finishes.
            if (!Fragment.class.isAssignableFrom(pageClass)) {
                throw new ClassNotFoundException(pageName);
            }
            // newInstance needs an accessible no-argument constructor. A private one raises
            // IllegalAccessException; an abstract class or a missing constructor raises
            // InstantiationException.
            addFragment((Fragment) pageClass.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
        } catch (InstantiationException e) {
            e.printStackTrace();
            finish();
        }
    }
}
