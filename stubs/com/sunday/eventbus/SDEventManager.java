package com.sunday.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the app's event manager: hands events on to greenrobot's EventBus.
 */
public class SDEventManager
{

    public static void post(Object event)
    {
        EventBus.getDefault().post(event);
    }
}
