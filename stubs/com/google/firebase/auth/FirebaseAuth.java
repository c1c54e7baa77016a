// Stand-in for Firebase Auth: one instance per app (getInstance), with its app (a), tenant id (k), signed-in
// user, the ID tokens it is handed (by uid; h answers from them), and the Auth service (e) that finishes
// multi-factor sign-ins.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appcore.CoreApp;
import authresult.TokenResult;
import mfa.AuthResultCallback;
import mfa.PhoneAssertion;
import mfa.TotpAssertion;

public class FirebaseAuth {
    private static final Map<CoreApp, FirebaseAuth> INSTANCES = new HashMap<>();

    public final CoreApp a;
    public final Service e = new Service();
    public String k;
    public zzaf user;
    public final Map<String, TokenResult> tokens = new HashMap<>();

    private FirebaseAuth(CoreApp app) {
        this.a = app;
    }

    public static synchronized FirebaseAuth getInstance(CoreApp app) {
        return INSTANCES.computeIfAbsent(app, FirebaseAuth::new);
    }

    /**
     * The Auth service. Finishing a sign-in with a second factor answers with the user it is handed (told to
     * the callback too), or with the failure it was given; each call is recorded with its values.
     */
    public static class Service {
        public final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
        public Exception failure;

        public Task<AuthResult> zza(CoreApp app, zzaf user, PhoneAssertion assertion, String session, AuthResultCallback callback) {
            return finish(Arrays.asList("phone", app, user, assertion, session), user, callback);
        }

        public Task<AuthResult> zza(CoreApp app, zzaf user, TotpAssertion assertion, String session, String tenantId,
                AuthResultCallback callback) {
            return finish(Arrays.asList("totp", app, user, assertion, session, tenantId), user, callback);
        }

        private Task<AuthResult> finish(List<Object> call, zzaf user, AuthResultCallback callback) {
            calls.add(call);
            if (failure != null) {
                return Tasks.forException(failure);
            }
            callback.onSignedIn(user);
            return Tasks.forResult(new zzz(user, null, null));
        }
    }

    /** The user's ID token, or a failure when it has none. */
    public synchronized Task<TokenResult> h(zzaf user, boolean forceRefresh) {
        TokenResult token = tokens.get(user.uid);
        return token != null ? Tasks.forResult(token) : Tasks.forException(new IllegalStateException("No token for " + user));
    }
}
