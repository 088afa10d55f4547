/*
 * Holds two boxed Long ids and a name. The id and name are final and fixed at construction, while
 * extraId is public and non-final, so any holder of a reference can reassign it.
 */
package app.feed.model;

public final class EntryRecord {
    public final Long id;

    public Long extraId;
    public final String name;

    public EntryRecord(Long id, Long extraId, String name) {
        this. id = id;
        this.extraId = extraId;
        this.name = name;
    }

    public  final String getName(){
        return this.name;
    }
    public final Long getExtraId(){
        return this.extraId;
    }
    public  final Long getId(){
        return this.id;
    }
}
