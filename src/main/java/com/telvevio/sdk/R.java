package com.telvevio.sdk;

public final class R {

    private R() {
    }


    public static final class style {
        public static final int innerpush_theme = 0x7f12019b;

        private style() {
        }

    }
}
