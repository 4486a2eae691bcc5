/*
 * Mutable holder for a storage object; null until assigned.
 */
package plugin.update;

import com.obrevo.storage.StorageProtol;

public final class StorageConfig {
    public StorageProtol storage;
}
