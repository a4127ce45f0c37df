package kr.co.dalraria.global.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entries are keyed by name and records by id, in two separate maps. Adding under a key that
 * already exists replaces the earlier value.
 */
public class ResourceRegistry {
    Map<String, RegistryEntry> byName;
    Map<String, RegistryRecord> byId;
    
    ResourceRegistry() {
        byName = new HashMap();
        byId = new HashMap();
    }
    
    /**
     * Returns a new list, so callers can change it without touching the map. The order follows
     * HashMap iteration and is not defined.
     */
    List<String> getRecordIds() {
        return new ArrayList(byId.keySet());
    }
    
    public RegistryEntry getEntry(String key) {
        return byName.get(key);
    }
    
    void addRecord(RegistryRecord rec) {
        byId.put(rec.getId(), rec);
    }
    
    void addEntry(RegistryEntry entry) {
        byName.put(entry.getName(), entry);
    }
    
    List<RegistryRecord> getRecords() {
        return new ArrayList(byId.values());
    }
    
    public RegistryRecord getRecord(String key) {
        return byId.get(key);
    }
    
    public boolean hasRecord(String key) {
        return byId.containsKey(key);
    }
    
    public boolean hasEntry(String key) {
        return byName.containsKey(key);
    }
    
    public void removeRecord(String key) {
        if (byId.containsKey(key))
            byId.remove(key);
    }
    
    /**
     * Scans every record and returns an empty list when none match. A record whose group id is
     * null throws NullPointerException.
     */
    List<String> getRecordIdsByGroup(String groupId) {
        List<String> recordIds = new ArrayList();
        Iterator iterator = byId.values().iterator();
        
        while (iterator.hasNext()) {
            RegistryRecord record = (RegistryRecord) iterator.next();
            
            if (record.getGroupId().equals(groupId))
                recordIds.add(record.getId());
        }
        
        return recordIds;
    }
}
