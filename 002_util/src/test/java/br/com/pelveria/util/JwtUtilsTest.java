/*
 * Builds a signed token with the auth0 library and checks that JwtUtils.getIssuer, given no key,
 * returns the payload claims by name, and that text which is not a JWT raises JWTDecodeException.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.interfaces.Claim;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class JwtUtilsTest {

    @Test
    void readsClaimsWithoutVerifying() {
        String token = JWT.create().withIssuer("pelveria").withSubject("usuario1").sign(Algorithm.HMAC256("segredo"));
        Map<String, Claim> claims = JwtUtils.getIssuer(token);
        // Only the two claims set on the token come back, with no header fields among them.
        assertEquals(Set.of("iss", "sub"), claims.keySet());
        assertEquals("pelveria", claims.get("iss").asString());
        assertEquals("usuario1", claims.get("sub").asString());
        assertThrows(JWTDecodeException.class, () -> JwtUtils.getIssuer("nao.e.jwt"));
    }
}
