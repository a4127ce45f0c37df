package kr.co.dalraria.global.cache;

import java.io.OutputStream;

/** An output stream that does nothing and does not throw. */
class NullOutputStream extends OutputStream {
    /**
     * Discards every byte. The editor returns it when the dirty file cannot be opened, so callers
     * can write without checks.
     */
    @Override
    public void write(int b) {
    }
}
