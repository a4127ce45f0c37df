/*
 * Keeps two in-memory maps keyed by SKU string: product details in byName and purchases in byId.
 * Adding an item whose SKU is already present replaces the earlier one, so each map holds at most
 * one value per SKU. The list getters return new ArrayLists in HashMap order, so callers can
 * change them without touching the maps.
 */
package kr.co.dalraria.global.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.inapp.registry.SkuDetails;

public class ResourceRegistry {
    Map<String, SkuDetails> byName;
    Map<String, Purchase> byId;
    
    public ResourceRegistry() {
        byName = new HashMap();
        byId = new HashMap();
    }
    
    public List<String> getRecordIds() {
        return new ArrayList(byId.keySet());
    }
    
    public SkuDetails getEntry(String key) {
        return byName.get(key);
    }
    
    public void addRecord(Purchase rec) {
        byId.put(rec.getSku(), rec);
    }
    
    public void addEntry(SkuDetails entry) {
        byName.put(entry.getSku(), entry);
    }
    
    public List<Purchase> getRecords() {
        return new ArrayList(byId.values());
    }
    
    public Purchase getRecord(String key) {
        return byId.get(key);
    }
    
    public boolean hasRecord(String key) {
        return byId.containsKey(key);
    }
    
    public boolean hasEntry(String key) {
        return byName.containsKey(key);
    }
    
    public void removeRecord(String key) {
        // Removing a key that is absent does nothing.
        if (byId.containsKey(key))
            byId.remove(key);
    }
    
    /**
     * Collects the SKUs of purchases whose item type equals groupId; no match gives an empty list,
     * not null.
     */
    public List<String> getRecordIdsByGroup(String groupId) {
        List<String> recordIds = new ArrayList();
        Iterator iterator = byId.values().iterator();
        
        while (iterator.hasNext()) {
            Purchase record = (Purchase) iterator.next();
            
            if (record.getItemType().equals(groupId))
                recordIds.add(record.getSku());
        }
        
        return recordIds;
    }
}
