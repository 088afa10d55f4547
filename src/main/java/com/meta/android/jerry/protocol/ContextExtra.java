/*
 * Holds a position int and a game string, built through a Builder whose setters return the builder
 * for chaining. Fields never set stay 0 and null.
 */
package com.meta.android.jerry.protocol;

/**
 * @ClassName: ContextExtra
 * @PackageName: com.meta.android.jerry.protocol
 */
public class ContextExtra {

    public int pos;
    public String game;
    /**
     * Copies the builder's values at build time, so later builder changes do not reach this
     * object.
     */
    public ContextExtra(Builder builder) {
        this.pos= builder.pos;
        this.game = builder.game;
    }

    public static class Builder{
        public int pos;
        public String game;


        public Builder setPos(int pos){
             this.pos= pos;
             return this;
        }
        public Builder setGame(String game){
            this.game= game;
            return this;
        }
        public ContextExtra  build(){
            return new ContextExtra(this);
        }
    }

    public String getGame() {
        return game;
    }

    public int getPos() {
        return pos;
    }
}
