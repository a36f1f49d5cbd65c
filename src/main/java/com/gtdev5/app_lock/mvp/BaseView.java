package com.gtdev5.app_lock.mvp;

//BaseView基类
public interface BaseView<T extends BasePresenter> {}
