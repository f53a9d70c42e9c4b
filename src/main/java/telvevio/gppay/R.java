package telvevio.gppay;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int version_need = 0x7f110179;

        private string() {
        }

    }

}
