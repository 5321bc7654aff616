// Stand-in for the ZBar scanner's settings (cn.bertsir.zbar), which no registry serves. The scanner here
// is a screen where the code is typed (see QRActivity); it uses the title and description settings.
package cn.bertsir.zbar;

public class QrConfig {

    public static final int TYPE_BARCODE = 2;
    public static final int SCANVIEW_TYPE_BARCODE = 2;

    String desText = "";
    boolean showDes = true;
    boolean showTitle = true;
    String titleText = "";
    int titleBackgroundColor = 0xFF138BEC;
    int titleTextColor = 0xFFFFFFFF;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String text) {
            config.desText = text;
            return this;
        }

        public Builder setShowDes(boolean show) {
            config.showDes = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            config.showTitle = show;
            return this;
        }

        public Builder setTitleText(String text) {
            config.titleText = text;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        /** The camera settings below have no camera to act on here. */
        public Builder setShowLight(boolean show) {
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            return this;
        }

        public Builder setCornerColor(int color) {
            return this;
        }

        public Builder setLineColor(int color) {
            return this;
        }

        public Builder setLineSpeed(int speed) {
            return this;
        }

        /**
         * The scan type is ignored, so choosing TYPE_BARCODE puts no limit on the result: any
         * typed text goes to the callback.
         */
        public Builder setScanType(int type) {
            return this;
        }

        public Builder setScanViewType(int type) {
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            return this;
        }

        public Builder setPlaySound(boolean play) {
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
