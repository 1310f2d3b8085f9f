package e.i.d.l;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Stand-in for Firebase Authentication's profile-update callback under its obfuscated name (see
 * FirebaseAuth): the updated user becomes the auth's current one.
 */
public class a0 {
    public final FirebaseAuth auth;

    public a0(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void a(FirebaseUser user) {
        auth.f = user;
    }
}
