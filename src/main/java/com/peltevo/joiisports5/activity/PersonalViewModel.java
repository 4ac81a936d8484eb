/*
 * Holds one integer counter as LiveData that outlives configuration changes; getCounter hands out
 * the same MutableLiveData that setCounter writes to, so observers see every update.
 */
package com.peltevo.joiisports5.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class PersonalViewModel extends AndroidViewModel {

    protected String className = getClass().getSimpleName();

    private MutableLiveData<Integer> counter = new MutableLiveData<Integer>();

    public PersonalViewModel(Application application) {

        super(application);

        // Replaces the instance from the field initializer, so this is the one getCounter returns.
        counter  = new MutableLiveData<>();
    }


    public MutableLiveData<Integer> getCounter() {

        // 回傳counter句柄(handle)
        return counter;
    }

    public void setCounter(int counter) {
        this.counter.setValue(counter);
    }
}
