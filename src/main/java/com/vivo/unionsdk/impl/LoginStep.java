package com.vivo.unionsdk.impl;

// The login job handed from its worker to the UI task that opens the login page.
public class LoginStep {
    public final LogicWorker worker;

    public LoginStep(LogicWorker worker) {
        this.worker = worker;
    }
}
