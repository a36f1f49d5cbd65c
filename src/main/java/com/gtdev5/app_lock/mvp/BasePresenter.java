package com.gtdev5.app_lock.mvp;

//BasePresenter 基类
public interface BasePresenter {
}
