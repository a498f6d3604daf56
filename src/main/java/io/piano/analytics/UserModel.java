/*
 * Holds a user update request: whether it sets or deletes, and whether storage is enabled, both
 * fixed at construction, plus a replaceable User.
 */
package io.piano.analytics;

final class UserModel {

    private final UpdateTypeKey updateTypeKey;
    private final boolean enableStorage;

    /**
     * Null until setUser is called; setUser returns this so calls can chain.
     */
    private User user;

    UserModel(UpdateTypeKey updateTypeKey, boolean enableStorage) {
        this.updateTypeKey = updateTypeKey;
        this.enableStorage = enableStorage;
    }

    boolean getEnableStorage() {
        return enableStorage;
    }

    UpdateTypeKey getUpdateRequestKey() {
        return updateTypeKey;
    }

    User getUser() {
        return user;
    }

    UserModel setUser(User user) {
        this.user = user;
        return this;
    }

    enum UpdateTypeKey {
        SET, DELETE
    }
}
