/*
 * Adapts an InternalKeyManager to the KeyManager interface, bound to one primitive class. The
 * constructor checks that the manager has a primitive factory for that class, or that the class is
 * Void. newKey turns a serialized key format into a KeyProto that carries the manager's key type,
 * the new key value and the manager's key status. createPrimitive validates a key and asks the
 * manager for a primitive of the bound class.
 */
package ads.internal;

import java.security.GeneralSecurityException;

public class LegacyKeyManagerWrapper implements KeyManager {
    public final InternalKeyManager keyManager;
    public final Class primitiveClass;

    public LegacyKeyManagerWrapper(InternalKeyManager internalKeyMananger, Class cls) {
        // Void passes without a factory. A Void wrapper can still create keys through newKey, but
        // createPrimitive always throws for it.
        if (internalKeyMananger.primitiveFactories.keySet().contains(cls) || Void.class.equals(cls)) {
            this.keyManager = internalKeyMananger;
            this.primitiveClass = cls;
            return;
        }
        throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", new Object[]{internalKeyMananger.toString(), cls.getName()}));
    }

    public final KeyProto newKey(KeyRequest keyFormat) throws GeneralSecurityException {
        try {
            KeyFactory factory = this.keyManager.keyFactory();
            // The format is parsed and validated before createKey, so a malformed or invalid
            // format fails before any key material is made.
            KeyData format = factory.parseKeyFormat(keyFormat);
            factory.validateKeyFormat(format);
            KeyData key = factory.createKey(format);
            ProtoBuilder builder = KeyProto.newBuilder();
            String keyType = this.keyManager.getKeyType();
            // Each direct write to builder.instance comes right after a copyOnWrite call. Keep
            // that pairing when adding fields.
            builder.copyOnWrite();
            KeyProto.setKeyType((KeyProto) builder.instance, keyType);
            KeyValue value = key.toKeyValue();
            builder.copyOnWrite();
            KeyProto.setValue((KeyProto) builder.instance, value);
            KeyStatus status = this.keyManager.getKeyStatus();
            builder.copyOnWrite();
            KeyProto.setKeyStatus((KeyProto) builder.instance, status);
            return (KeyProto) builder.build();
        } catch (InvalidProtoException e) {
            // Only proto parsing errors are wrapped here. GeneralSecurityException from validation
            // or key creation propagates unchanged.
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    public final Object createPrimitive(KeyData key) throws GeneralSecurityException {
        if (!Void.class.equals(this.primitiveClass)) {
            // The key is validated before the manager builds a primitive from it.
            this.keyManager.validateKey(key);
            return this.keyManager.getPrimitive(key, this.primitiveClass);
        }
        throw new GeneralSecurityException("Cannot create a primitive for Void");
    }
}
