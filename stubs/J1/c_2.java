// Stand-in for a Facebook SDK Graph callback (obfuscated name; kind picks the request): records each response.
package J1;

import com.facebook.Calls;
import com.facebook.s_2;
import com.facebook.x_2;

public class c_2 implements s_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(x_2 response) {
        Calls.record("J1.c_2.a", kind, response);
    }
}
