/*
 * Base class whose login, logout and log-file hooks do nothing until a subclass overrides them.
 */
package com.talsaro.yuebase.imodule.base;

import java.util.List;

public class IModule {
    public void onLogin(){}
    public void onLogout(){}

    public void addNeedUploadLogFile(List<String> allFile){

    }
}
