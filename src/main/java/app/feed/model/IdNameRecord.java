/*
 * Pairs a boxed Long id with a name, both public, final and set once in the constructor, and
 * either may be null.
 */
package app.feed.model;

public final class IdNameRecord {
    public final Long id;
    public final String name;

    public IdNameRecord(Long id, String name) {
        this. id = id;
        this.name = name;
    }

    public  final String getName(){
        return this.name;
    }
    public  final Long getId(){
        return this.id;
    }
}
