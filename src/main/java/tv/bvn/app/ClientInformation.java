package tv.bvn.app;

import tv.bvn.app.models.ClientInfo;

/**
 * Process-wide holder of the client information the splash screen fills in, and of the bottom-bar
 * item to show (0 when none is stored).
 */
public class ClientInformation {

    /**
     * It is created when the class loads and holds its state only for the life of the process.
     */
    private static final ClientInformation instance = new ClientInformation();

    /**
     * This stays null until the splash screen sets it.
     */
    private ClientInfo mClientInfo;
    private int mMenuPostie = 0;

    private ClientInformation() {
    }

    public static ClientInformation getInstance() {
        return instance;
    }

    public ClientInfo getmClientInfo() {
        return mClientInfo;
    }

    public void setmClientInfo(ClientInfo mClientInfo) {
        this.mClientInfo = mClientInfo;
    }

    public int getmMenuPostie() {
        return mMenuPostie;
    }

    public void setmMenuPostie(int mMenuPostie) {
        this.mMenuPostie = mMenuPostie;
    }
}
