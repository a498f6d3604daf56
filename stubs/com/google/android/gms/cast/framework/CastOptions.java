// Stand-in for the Google Cast framework's CastOptions (com.google.android.gms.cast.framework): the
// options an OptionsProvider builds, here only the receiver application id.
package com.google.android.gms.cast.framework;

public class CastOptions {

    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public static final class Builder {

        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
