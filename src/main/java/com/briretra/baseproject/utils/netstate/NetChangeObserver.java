package com.briretra.baseproject.utils.netstate;

/**
 * 网络状态观察
 *
 */
public interface NetChangeObserver {
    /**
     * 网络状态组件，链接上网络
     * @param netType
     */
    void onConnect(NetWorkUtil.NetType netType);


    /**
     * 网络状态组件、断开连接事件
     */
    void onDisConnect();
}
