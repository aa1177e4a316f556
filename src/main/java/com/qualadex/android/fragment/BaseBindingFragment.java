package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleCompat;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.activity.BaseActivity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

/**
 * Base of the view-binding fragments. The subclass passes its binding's inflate method; the
 * binding exists from onCreateView to onDestroyView. The navigation item, the toolbar and
 * fragment switching come from {@link BaseFragment}.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends BaseFragment
{
    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> mBindingInflater;
    private VB mBinding;

    public BaseBindingFragment(@NonNull Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater)
    {
        mBindingInflater = bindingInflater;
    }

    /**
     * The hosting activity, set in onCreate.
     */
    public Context getActivityContext()
    {
        return mContext;
    }

    public VB getBinding()
    {
        return mBinding;
    }

    public View getMainView()
    {
        return mView;
    }

    /**
     * Reads a parcelable argument, or returns {@code defaultValue} when the bundle or the key is
     * missing.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @NonNull
    protected <T extends Parcelable> T getParcelable(@Nullable Bundle bundle, @NonNull String key, @NonNull T defaultValue)
    {
        T value = bundle == null ? null : (T) bundle.getParcelable(key);
        return value != null ? value : defaultValue;
    }

    @NonNull
    protected <T extends Parcelable> ArrayList<T> getParcelableArrayList(@Nullable Bundle bundle, @NonNull String key,
                                                                       @NonNull Class<T> clazz, @NonNull ArrayList<T> defaultValue)
    {
        ArrayList<T> value = bundle == null ? null : BundleCompat.getParcelableArrayList(bundle, key, clazz);
        return value != null ? value : defaultValue;
    }

    /**
     * BaseFragment shows the toolbar on every resume, so a screen without one calls this after
     * super.onResume.
     */
    protected void hideToolbar(boolean hide)
    {
        if (mContext instanceof BaseActivity)
        {
            ((BaseActivity) mContext).hideToolbar(hide);
        }
    }

    @Override
    public void onClick(View view)
    {
        Debug.v(view);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Debug.v();

        mBinding = mBindingInflater.invoke(inflater, container, false);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The views are gone; the fragment itself may live on in the back stack.
        mBinding = null;
        mView = null;
    }

    @Override
    public void updateView(int status)
    {
        Debug.v(status);
    }
}
