package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import unnamed.ConstructorMarker;
import unnamed.EncryptedPreferences;
import unnamed.IllegalStateUtil;
import unnamed.KeystoreLock;
import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.ValidationHelper;

/**
 * Stores the session cookie in a SharedPreferences file whose keys and values are encrypted. Both
 * keysets live in that same file.
 */
public final class SecureSessionStore {
    public static final int $stable = 8;

    public static final Companion Companion = new Companion(null);

    private static final String KEY_COOKIE = "cookie";

    private static final String PREFS_NAME = "finitechat.secure.session";

    private final SharedPreferences prefs;

    /**
     * Any failure, including checked keystore exceptions, propagates unchanged from the
     * constructor.
     */
    public SecureSessionStore(Context context) {
        try {
            context.getApplicationContext();
            // The master key alias and the keyset pref names identify existing stored data.
            // Changing any of them makes previously saved keysets and values unreadable.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
                    .setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
            if (spec == null) {
                Preconditions.failNull("KeyGenParameterSpec was null after build() check");
                throw null;
            }
            Object lock = KeystoreLock.LOCK;
            // These checks reject any edit to the spec above that leaves AES-256 GCM, encrypt and
            // decrypt purposes, NoPadding, or a positive auth validity.
            if (spec.getKeySize() != 256) {
                throw new IllegalArgumentException("invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
            }
            if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                ValidationHelper.failInvalid(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                throw null;
            }
            if (spec.getPurposes() != 3) {
                IllegalStateUtil.failInvalid(spec.getPurposes(),
                        "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                throw null;
            }
            if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                ValidationHelper.failInvalid(Arrays.toString(spec.getEncryptionPaddings()),
                        "invalid padding mode, want NoPadding got ");
                throw null;
            }
            if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                ValidationHelper.fail(
                        "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                throw null;
            }
            // Creates the master key in the Android keystore if it does not exist yet
            synchronized (KeystoreLock.LOCK) {
                // The lock makes check-then-generate atomic, so concurrent constructions never
                // generate the key twice.
                String alias = spec.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (!keyStore.containsAlias(alias)) {
                    try {
                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        keyGenerator.init(spec);
                        keyGenerator.generateKey();
                    } catch (ProviderException e) {
                        // Provider failures are surfaced as GeneralSecurityException.
                        throw new GeneralSecurityException(e.getMessage(), e);
                    }
                }
            }
            String keystoreAlias = spec.getKeystoreAlias();
            // Both primitive types must be registered before the keysets are built.
            DeterministicAeadConfig.register();
            AeadConfig.register();
            Context appContext = context.getApplicationContext();
            // Pref names use deterministic AES256-SIV so the same name always encrypts to the same
            // stored key and lookups work. Values use randomized AES256-GCM.
            KeysetHandle keyKeysetHandle = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
                    .withSharedPref(appContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__", PREFS_NAME)
                    .withMasterKeyUri("android-keystore://" + keystoreAlias).build()
                    .getKeysetHandle();
            KeysetHandle valueKeysetHandle = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                    .withSharedPref(appContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__", PREFS_NAME)
                    .withMasterKeyUri("android-keystore://" + keystoreAlias).build()
                    .getKeysetHandle();
            DeterministicAead keyAead = keyKeysetHandle.getPrimitive(DeterministicAead.class);
            Aead valueAead = valueKeysetHandle.getPrimitive(Aead.class);
            // Mode 0 is MODE_PRIVATE.
            this.prefs = new EncryptedPreferences(appContext.getSharedPreferences(PREFS_NAME, 0), valueAead, keyAead);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns "" when no cookie is stored, never null.
     */
    public final String cookie() {
        String string = this.prefs.getString(KEY_COOKIE, "");
        return string == null ? "" : string;
    }

    public final void saveCookie(String value) {
        this.prefs.edit().putString(KEY_COOKIE, value).apply();
    }

    public final void clear() {
        this.prefs.edit().clear().apply();
    }

    public final boolean hasSession() {
        // A session counts as present only if the stored cookie starts with "finitechat_session=".
        // An empty cookie gives false.
        return StringUtils.startsWith(cookie(), "finitechat_session=", false);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is not checked at runtime, so the original throwable escapes as is. The return
        // type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
