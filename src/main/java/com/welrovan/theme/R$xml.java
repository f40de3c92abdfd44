package com.welrovan.theme;

public final class R$xml {
    /**
     * An empty final class whose private constructor throws, so it is never instantiated.
     */
    private R$xml() {
        throw null;
    }
}
