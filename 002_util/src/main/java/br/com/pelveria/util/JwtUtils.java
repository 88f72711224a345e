/*
 * Parses a JWT with JWT.decode, which checks no signature, and returns every claim keyed by its
 * name.
 */
package br.com.pelveria.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Map;

public final class JwtUtils {

    private JwtUtils() {
    }

    public static Map<String, Claim> getIssuer(final String token) {
        final DecodedJWT jwt = JWT.decode(token);
        return jwt.getClaims();
    }

}
