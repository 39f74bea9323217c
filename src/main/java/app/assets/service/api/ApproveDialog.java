package app.assets.service.api;

/** The agreement popup service (app.service2.AppServiceImpl), looked up in the service registry. */
public interface ApproveDialog {
    void loadAndShow(boolean direct);

    void showDialog();

    void resizeDialog();
}
