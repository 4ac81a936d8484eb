/*
 * Inflates fragment_message through DataBindingUtil, then checks the binding's class, one of its
 * view fields and the binding stored on its root view.
 */
package com.peltevo.joiisports;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import databinding.FragmentMessageBinding;
import databinding.FragmentMessageBindingImpl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** DataBindingUtil reaches this mapper through the merged one, and gets the layout's generated binding. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Test
    public void inflateGivesTheLayoutsBindingWithItsViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, null, false);

        assertTrue(binding instanceof FragmentMessageBindingImpl);
        FragmentMessageBinding message = (FragmentMessageBinding) binding;
        // assertSame shows that the field holds the very view found in the inflated tree.
        assertSame(message.getRoot().findViewById(R.id.textView_message_title), message.textViewMessageTitle);
        // getBinding on the root returns the same binding that inflate gave.
        assertSame(binding, DataBindingUtil.getBinding(message.getRoot()));
    }
}
