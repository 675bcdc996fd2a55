/*
 * Answers the Cognito user-pool JSON calls for the two pools built from BuildConfig, fixed to
 * us-east-2 and us-east-1 when the object is made. handle reads the operation from X-Amz-Target,
 * answer dispatches it, and the reply is either 200 with a JSON body or 400 with __type and
 * message. State is held only in this object: the pools with their users, the open SRP challenges,
 * and a random token key.
 */
package cloud;

import com.calbevel.sbc.BuildConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in for the Cognito user pools of BuildConfig (a sign-in service is not rebuilt):
 * it answers the JSON protocol that the AWS Android SDK sends to cognito-idp.&lt;region&gt;.amazonaws.com
 * (POST /, X-Amz-Target AWSCognitoIdentityProviderService.&lt;Op&gt;) for the calls the app makes:
 * SignUp, ConfirmSignUp, ResendConfirmationCode, InitiateAuth + RespondToAuthChallenge (SRP, only
 * the password set at sign-up or by a reset passes; InitiateAuth also renews tokens from a refresh
 * token, as the SDK does when its cached ones expire), GetUser, UpdateUserAttributes, ForgotPassword,
 * ConfirmForgotPassword, ChangePassword and GlobalSignOut. Users live in memory. Codes are "sent" by
 * writing them to target/standin-mail/&lt;username&gt; under the run's working directory (app/ for the
 * tests; read with {@link #sentCode}) and printing them. Tokens are JWTs signed with HS256 by this stand-in; {@link EcoStandIn} checks them.
 */
public final class CognitoStandIn {

    private static final BigInteger N = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
            + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
            + "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
            + "15728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7"
            + "ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200C"
            + "BBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));
    private static final long TOKEN_SECONDS = 3600;

    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenKey = new byte[32];
    /** Pools by region + "/" + client id. */
    private final Map<String, Pool> pools = new ConcurrentHashMap<>();
    /** Open SRP challenges by their secret block. */
    private final Map<String, Challenge> challenges = new ConcurrentHashMap<>();

    CognitoStandIn() {
        random.nextBytes(tokenKey);
        addPool("us-east-2", BuildConfig.AWS_USER_POOL_ID, BuildConfig.AWS_USER_CLIENT_ID,
                BuildConfig.AWS_USER_CLIENT_SECRET);
        addPool("us-east-1", BuildConfig.AWS_USER_POOL_ID_MEGHA, BuildConfig.AWS_USER_CLIENT_ID_MEGHA,
                BuildConfig.AWS_USER_CLIENT_SECRET_MEGHA);
    }

    /** The last code "sent" to the user, or null. */
    public static String sentCode(String username) throws IOException {
        File file = new File(mailDir(), username);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
    }

    private static File mailDir() {
        return new File("target", "standin-mail");
    }

    private void addPool(String region, String poolId, String clientId, String secret) {
        pools.put(region + "/" + clientId, new Pool(region, poolId, clientId, secret));
    }

    private static final class Pool {
        final String region;
        final String id;
        final String clientId;
        final String secret;
        /** The name that SRP hashes: the part of the pool id after its first '_'. */
        final String srpName;
        final Map<String, User> users = new ConcurrentHashMap<>();

        Pool(String region, String id, String clientId, String secret) {
            this.region = region;
            this.id = id;
            this.clientId = clientId;
            this.secret = secret;
            this.srpName = id.contains("_") ? id.split("_", 2)[1] : id;
        }
    }

    private static final class User {
        final String username;
        final Map<String, String> attributes = new LinkedHashMap<>();
        boolean confirmed;
        BigInteger salt;
        BigInteger verifier;
        String signUpCode;
        String resetCode;
        /** Ids of the access tokens, and the refresh tokens, that GlobalSignOut has not revoked. */
        final Set<String> liveTokens = Collections.synchronizedSet(new HashSet<>());
        final Set<String> refreshTokens = Collections.synchronizedSet(new HashSet<>());

        User(String username) {
            this.username = username;
        }
    }

    private static final class Challenge {
        final Pool pool;
        final User user;
        final BigInteger a;
        final BigInteger b;
        final BigInteger bigB;

        Challenge(Pool pool, User user, BigInteger a, BigInteger b, BigInteger bigB) {
            this.pool = pool;
            this.user = user;
            this.a = a;
            this.b = b;
            this.bigB = bigB;
        }
    }

    /** A Cognito error: the SDK maps its type to the exception of that name. */
    private static final class Failure extends Exception {
        final String type;

        Failure(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    void handle(HttpExchange exchange, String region) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String operation = target == null ? "" : target.substring(target.indexOf('.') + 1);
        String body = CloudStandIn.body(exchange);
        try {
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject reply = answer(operation, request, region);
            CloudStandIn.send(exchange, 200, "application/x-amz-json-1.1", reply.toString());
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("__type", failure.type);
            error.addProperty("message", failure.getMessage());
            CloudStandIn.send(exchange, 400, "application/x-amz-json-1.1", error.toString());
        }
    }

    private JsonObject answer(String operation, JsonObject request, String region) throws Failure {
        switch (operation) {
            case "SignUp":
                return signUp(request, region);
            case "ConfirmSignUp":
                return confirmSignUp(request, region);
            case "ResendConfirmationCode":
                return resendConfirmationCode(request, region);
            case "InitiateAuth":
                return initiateAuth(request, region);
            case "RespondToAuthChallenge":
                return respondToAuthChallenge(request, region);
            case "ForgotPassword":
                return forgotPassword(request, region);
            case "ConfirmForgotPassword":
                return confirmForgotPassword(request, region);
            case "GetUser":
                return getUser(request);
            case "UpdateUserAttributes":
                return updateUserAttributes(request);
            case "ChangePassword":
                return changePassword(request);
            case "GlobalSignOut":
                return globalSignOut(request);
            default:
                throw new Failure("UnknownOperationException", "Unknown operation " + operation);
        }
    }

    private JsonObject signUp(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        String username = required(request, "Username");
        checkSecretHash(pool, username, string(request, "SecretHash"));
        // Any non-empty password is accepted. Cognito instead checks the password against the
        // pool's password policy and answers InvalidPasswordException.
        String password = required(request, "Password");
        User user = new User(username);
        user.attributes.put("sub", UUID.randomUUID().toString());
        JsonElement attributes = request.get("UserAttributes");
        if (attributes != null && attributes.isJsonArray()) {
            for (JsonElement attribute : attributes.getAsJsonArray()) {
                JsonObject pair = attribute.getAsJsonObject();
                user.attributes.put(pair.get("Name").getAsString(), pair.get("Value").getAsString());
            }
        }
        setPassword(pool, user, password);
        user.signUpCode = newCode();
        if (pool.users.putIfAbsent(username, user) != null) {
            throw new Failure("UsernameExistsException", "User already exists");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("UserConfirmed", false);
        reply.addProperty("UserSub", user.attributes.get("sub"));
        reply.add("CodeDeliveryDetails", deliver(user, user.signUpCode, "sign-up"));
        return reply;
    }

    private JsonObject confirmSignUp(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        User user = user(pool, request);
        checkSecretHash(pool, user.username, string(request, "SecretHash"));
        synchronized (user) {
            if (user.confirmed) {
                throw new Failure("NotAuthorizedException", "User cannot be confirmed. Current status is CONFIRMED");
            }
            // A code stays valid until it is used or replaced, with no expiry. In Cognito, a code
            // that is too old fails with ExpiredCodeException.
            checkCode(user.signUpCode, required(request, "ConfirmationCode"));
            user.confirmed = true;
            user.signUpCode = null;
            if (user.attributes.containsKey("email")) {
                user.attributes.put("email_verified", "true");
            }
        }
        return new JsonObject();
    }

    private JsonObject resendConfirmationCode(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        User user = user(pool, request);
        checkSecretHash(pool, user.username, string(request, "SecretHash"));
        synchronized (user) {
            if (user.confirmed) {
                throw new Failure("InvalidParameterException", "User is already confirmed.");
            }
            user.signUpCode = newCode();
            JsonObject reply = new JsonObject();
            reply.add("CodeDeliveryDetails", deliver(user, user.signUpCode, "sign-up"));
            return reply;
        }
    }

    private JsonObject initiateAuth(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        JsonObject parameters = object(request, "AuthParameters");
        if ("REFRESH_TOKEN_AUTH".equals(string(request, "AuthFlow"))) {
            return refresh(pool, required(parameters, "REFRESH_TOKEN"));
        }
        // Only USER_SRP_AUTH and REFRESH_TOKEN_AUTH are answered here. Cognito also runs flows
        // such as USER_PASSWORD_AUTH and CUSTOM_AUTH when the client enables them.
        if (!"USER_SRP_AUTH".equals(string(request, "AuthFlow"))) {
            throw new Failure("InvalidParameterException", "Auth flow not enabled for this client");
        }
        String username = required(parameters, "USERNAME");
        checkSecretHash(pool, username, string(parameters, "SECRET_HASH"));
        User user = pool.users.get(username);
        if (user == null) {
            throw new Failure("UserNotFoundException", "User does not exist.");
        }
        BigInteger a = new BigInteger(required(parameters, "SRP_A"), 16);
        if (a.mod(N).signum() == 0) {
            throw new Failure("InvalidParameterException", "SRP_A is invalid");
        }
        BigInteger b;
        BigInteger bigB;
        do {
            b = new BigInteger(256, random);
            bigB = K.multiply(user.verifier).add(G.modPow(b, N)).mod(N);
        } while (bigB.signum() == 0);
        byte[] block = new byte[64];
        random.nextBytes(block);
        String secretBlock = Base64.getEncoder().encodeToString(block);
        challenges.put(secretBlock, new Challenge(pool, user, a, b, bigB));

        JsonObject challenge = new JsonObject();
        challenge.addProperty("SALT", user.salt.toString(16));
        challenge.addProperty("SRP_B", bigB.toString(16));
        challenge.addProperty("SECRET_BLOCK", secretBlock);
        challenge.addProperty("USER_ID_FOR_SRP", user.username);
        challenge.addProperty("USERNAME", user.username);
        JsonObject reply = new JsonObject();
        reply.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        reply.add("ChallengeParameters", challenge);
        return reply;
    }

    private JsonObject respondToAuthChallenge(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        if (!"PASSWORD_VERIFIER".equals(string(request, "ChallengeName"))) {
            throw new Failure("InvalidParameterException", "Unsupported challenge");
        }
        JsonObject responses = object(request, "ChallengeResponses");
        String username = required(responses, "USERNAME");
        checkSecretHash(pool, username, string(responses, "SECRET_HASH"));
        String secretBlock = required(responses, "PASSWORD_CLAIM_SECRET_BLOCK");
        Challenge challenge = challenges.remove(secretBlock);
        if (challenge == null || challenge.pool != pool || !challenge.user.username.equals(username)) {
            throw new Failure("NotAuthorizedException", "Incorrect username or password.");
        }
        User user = challenge.user;
        BigInteger u = new BigInteger(1, sha256(challenge.a.toByteArray(), challenge.bigB.toByteArray()));
        BigInteger s = challenge.a.multiply(user.verifier.modPow(u, N)).modPow(challenge.b, N);
        byte[] key = hkdf(s.toByteArray(), u.toByteArray());
        byte[] expected = hmac(key, pool.srpName.getBytes(StandardCharsets.UTF_8),
                user.username.getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(secretBlock),
                required(responses, "TIMESTAMP").getBytes(StandardCharsets.UTF_8));
        byte[] signature = Base64.getDecoder().decode(required(responses, "PASSWORD_CLAIM_SIGNATURE"));
        if (!MessageDigest.isEqual(expected, signature)) {
            throw new Failure("NotAuthorizedException", "Incorrect username or password.");
        }
        if (!user.confirmed) {
            throw new Failure("UserNotConfirmedException", "User is not confirmed.");
        }
        JsonObject reply = new JsonObject();
        reply.add("ChallengeParameters", new JsonObject());
        reply.add("AuthenticationResult", tokens(pool, user));
        return reply;
    }

    /**
     * New access and id tokens for a refresh token of this client that GlobalSignOut has not
     * revoked. The token names the user; the SDK sends the client secret itself as SECRET_HASH here.
     */
    private JsonObject refresh(Pool pool, String refreshToken) throws Failure {
        for (User user : pool.users.values()) {
            if (user.refreshTokens.contains(refreshToken)) {
                JsonObject result = tokens(pool, user);
                result.remove("RefreshToken");
                JsonObject reply = new JsonObject();
                reply.add("ChallengeParameters", new JsonObject());
                reply.add("AuthenticationResult", result);
                return reply;
            }
        }
        throw new Failure("NotAuthorizedException", "Invalid Refresh Token");
    }

    private JsonObject forgotPassword(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        User user = user(pool, request);
        checkSecretHash(pool, user.username, string(request, "SecretHash"));
        synchronized (user) {
            if (!"true".equals(user.attributes.get("email_verified"))) {
                throw new Failure("InvalidParameterException",
                        "Cannot reset password for the user as there is no registered/verified email or phone_number");
            }
            user.resetCode = newCode();
            JsonObject reply = new JsonObject();
            reply.add("CodeDeliveryDetails", deliver(user, user.resetCode, "password reset"));
            return reply;
        }
    }

    private JsonObject confirmForgotPassword(JsonObject request, String region) throws Failure {
        Pool pool = pool(request, region);
        User user = user(pool, request);
        checkSecretHash(pool, user.username, string(request, "SecretHash"));
        synchronized (user) {
            checkCode(user.resetCode, required(request, "ConfirmationCode"));
            setPassword(pool, user, required(request, "Password"));
            user.resetCode = null;
        }
        return new JsonObject();
    }

    private JsonObject getUser(JsonObject request) throws Failure {
        User user = signedIn(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("Username", user.username);
        reply.add("UserAttributes", attributes(user));
        return reply;
    }

    private JsonObject updateUserAttributes(JsonObject request) throws Failure {
        User user = signedIn(request);
        JsonElement attributes = request.get("UserAttributes");
        if (attributes == null || !attributes.isJsonArray()) {
            throw new Failure("InvalidParameterException", "UserAttributes is required");
        }
        synchronized (user) {
            for (JsonElement attribute : attributes.getAsJsonArray()) {
                JsonObject pair = attribute.getAsJsonObject();
                String name = pair.get("Name").getAsString();
                if (name.equals("sub")) {
                    throw new Failure("InvalidParameterException", "Cannot modify the non-mutable attribute sub");
                }
                // Storing a new email here leaves email_verified as it was and sends no code.
                // Cognito, for a pool that verifies email, marks a changed email unverified and
                // sends a verification code.
                user.attributes.put(name, pair.get("Value").getAsString());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("CodeDeliveryDetailsList", new JsonArray());
        return reply;
    }

    private JsonObject changePassword(JsonObject request) throws Failure {
        User user = signedIn(request);
        Pool pool = poolOfToken(request);
        synchronized (user) {
            if (!user.verifier.equals(verifier(pool, user.username, user.salt, required(request, "PreviousPassword")))) {
                throw new Failure("NotAuthorizedException", "Incorrect username or password.");
            }
            setPassword(pool, user, required(request, "ProposedPassword"));
        }
        return new JsonObject();
    }

    private JsonObject globalSignOut(JsonObject request) throws Failure {
        User user = signedIn(request);
        user.liveTokens.clear();
        user.refreshTokens.clear();
        return new JsonObject();
    }

    private Pool pool(JsonObject request, String region) throws Failure {
        String clientId = required(request, "ClientId");
        Pool pool = pools.get(region + "/" + clientId);
        if (pool == null) {
            throw new Failure("ResourceNotFoundException", "User pool client " + clientId + " does not exist.");
        }
        return pool;
    }

    private static User user(Pool pool, JsonObject request) throws Failure {
        User user = pool.users.get(required(request, "Username"));
        if (user == null) {
            throw new Failure("UserNotFoundException", "Username/client id combination not found.");
        }
        return user;
    }

    /** The user whose live access token the request carries. */
    private User signedIn(JsonObject request) throws Failure {
        JsonObject claims = claims(required(request, "AccessToken"));
        if (claims != null && claims.has("expired")) {
            throw new Failure("NotAuthorizedException", "Access Token has expired");
        }
        if (claims == null || !"access".equals(string(claims, "token_use"))) {
            throw new Failure("NotAuthorizedException", "Invalid Access Token");
        }
        User user = poolOfToken(request).users.get(string(claims, "username"));
        if (user == null || !user.liveTokens.contains(string(claims, "jti"))) {
            throw new Failure("NotAuthorizedException", "Access Token has been revoked");
        }
        return user;
    }

    private Pool poolOfToken(JsonObject request) throws Failure {
        JsonObject claims = claims(required(request, "AccessToken"));
        for (Pool pool : pools.values()) {
            if (claims != null && pool.clientId.equals(string(claims, "client_id"))) {
                return pool;
            }
        }
        throw new Failure("NotAuthorizedException", "Invalid Access Token");
    }

    /**
     * The claims of a token this stand-in signed and that has not expired, else null. An expired
     * token gives a claim set holding only "expired": true.
     */
    JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] expected = hmac(tokenKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        byte[] signature;
        try {
            signature = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, signature)) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() <= Instant.now().getEpochSecond()) {
            JsonObject expired = new JsonObject();
            expired.addProperty("expired", true);
            return expired;
        }
        return claims;
    }

    private JsonObject tokens(Pool pool, User user) {
        long now = Instant.now().getEpochSecond();
        String issuer = "https://cognito-idp." + pool.region + ".amazonaws.com/" + pool.id;
        String tokenId = UUID.randomUUID().toString();
        user.liveTokens.add(tokenId);

        JsonObject id = new JsonObject();
        synchronized (user) {
            for (Map.Entry<String, String> attribute : user.attributes.entrySet()) {
                id.addProperty(attribute.getKey(), attribute.getValue());
            }
        }
        id.addProperty("iss", issuer);
        id.addProperty("cognito:username", user.username);
        id.addProperty("aud", pool.clientId);
        id.addProperty("token_use", "id");
        id.addProperty("auth_time", now);
        id.addProperty("iat", now);
        id.addProperty("exp", now + TOKEN_SECONDS);

        JsonObject access = new JsonObject();
        access.addProperty("sub", user.attributes.get("sub"));
        access.addProperty("iss", issuer);
        access.addProperty("client_id", pool.clientId);
        access.addProperty("token_use", "access");
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        access.addProperty("auth_time", now);
        access.addProperty("iat", now);
        access.addProperty("exp", now + TOKEN_SECONDS);
        access.addProperty("jti", tokenId);
        access.addProperty("username", user.username);

        byte[] refresh = new byte[48];
        random.nextBytes(refresh);
        String refreshToken = Base64.getUrlEncoder().withoutPadding().encodeToString(refresh);
        user.refreshTokens.add(refreshToken);
        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", jwt(access));
        result.addProperty("IdToken", jwt(id));
        result.addProperty("RefreshToken", refreshToken);
        result.addProperty("ExpiresIn", TOKEN_SECONDS);
        result.addProperty("TokenType", "Bearer");
        return result;
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // Tokens are signed with HMAC under a key drawn fresh for each instance, so only this
        // object can verify them, and none survive a restart. Cognito signs with RS256 keys that
        // it publishes so that anyone can verify them.
        String signed = encoder.encodeToString("{\"kid\":\"standin\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + encoder.encodeToString(hmac(tokenKey, signed.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonArray attributes(User user) {
        JsonArray list = new JsonArray();
        synchronized (user) {
            for (Map.Entry<String, String> attribute : user.attributes.entrySet()) {
                JsonObject pair = new JsonObject();
                pair.addProperty("Name", attribute.getKey());
                pair.addProperty("Value", attribute.getValue());
                list.add(pair);
            }
        }
        return list;
    }

    private void setPassword(Pool pool, User user, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        user.salt = new BigInteger(1, salt);
        user.verifier = verifier(pool, user.username, user.salt, password);
    }

    /** v = g^x mod N with x = H(salt | H(pool name | username | ":" | password)), as the SDK derives x. */
    private static BigInteger verifier(Pool pool, String username, BigInteger salt, String password) {
        byte[] inner = sha256((pool.srpName + username + ":" + password).getBytes(StandardCharsets.UTF_8));
        BigInteger x = new BigInteger(1, sha256(salt.toByteArray(), inner));
        return G.modPow(x, N);
    }

    private static void checkCode(String expected, String given) throws Failure {
        if (expected == null || !expected.equals(given)) {
            throw new Failure("CodeMismatchException", "Invalid verification code provided, please try again.");
        }
    }

    private static void checkSecretHash(Pool pool, String username, String secretHash) throws Failure {
        if (pool.secret == null || pool.secret.isEmpty()) {
            return;
        }
        String expected = Base64.getEncoder().encodeToString(hmac(pool.secret.getBytes(StandardCharsets.UTF_8),
                (username + pool.clientId).getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(secretHash)) {
            throw new Failure("NotAuthorizedException", "Unable to verify secret hash for client " + pool.clientId);
        }
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** "Sends" the code: writes it where the run can read it and prints it. */
    private static JsonObject deliver(User user, String code, String purpose) {
        String email = user.attributes.get("email");
        String medium = email != null ? "EMAIL" : "SMS";
        String destination = email != null ? email : user.attributes.get("phone_number");
        try {
            File dir = mailDir();
            dir.mkdirs();
            Files.write(new File(dir, user.username).toPath(), code.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[cognito stand-in] " + purpose + " code " + code + " sent to " + destination);
        JsonObject details = new JsonObject();
        details.addProperty("Destination", destination);
        details.addProperty("DeliveryMedium", medium);
        details.addProperty("AttributeName", email != null ? "email" : "phone_number");
        return details;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject object, String name) throws Failure {
        String value = string(object, name);
        if (value == null || value.isEmpty()) {
            throw new Failure("InvalidParameterException", "Missing required parameter " + name);
        }
        return value;
    }

    private static JsonObject object(JsonObject object, String name) throws Failure {
        JsonElement value = object.get(name);
        if (value == null || !value.isJsonObject()) {
            throw new Failure("InvalidParameterException", "Missing required parameter " + name);
        }
        return value.getAsJsonObject();
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HKDF-SHA256 (RFC 5869) of 16 bytes with the info "Caldera Derived Key". */
    private static byte[] hkdf(byte[] inputKey, byte[] salt) {
        byte[] pseudoRandomKey = hmac(salt, inputKey);
        byte[] block = hmac(pseudoRandomKey, "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[] {1});
        byte[] key = new byte[16];
        System.arraycopy(block, 0, key, 0, 16);
        return key;
    }
}
