// Backend replacement: a refused request, answered as {"code": code, "msg": msg}.
package stubserver;

final class Refused extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;

    Refused(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
