/*
 * Base of the screens that only host fragments (SimpleFragmentActivity): the app's secure base,
 * with no presenter or view of its own.
 */
package com.peltevo.joiisports5.activity.base;

public abstract class BaseFragmentActivity extends SecurityBaseAppCompatActivity {
}
