/*
 * Builds a request object from an id, a client section, a data section and two strings named sign
 * and encrypt, all supplied through constructors. The outer bean and both nested beans lack a
 * no-argument constructor, so every instance starts from explicit values. Each toString renders
 * its fields by concatenation, and the outer one nests the client and data strings inside its own
 * text.
 */
package com.meta.search.bean;

public class NineGameRequestBean {
    public long id;
    public ClientBean client;
    public DataBean data;
    public String sign;
    public String encrypt;

    /**
     * Stores the arguments as given, without checks; sign and encrypt are not computed from the
     * other fields here.
     */
    public NineGameRequestBean(long id, ClientBean client, DataBean data, String sign, String encrypt) {
        this.id = id;
        this.client = client;
        this.data = data;
        this.sign = sign;
        this.encrypt = encrypt;
    }

    public ClientBean getClient() {
        return client;
    }

    public DataBean getData() {
        return data;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public long getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Quotes id even though it is a long, so an id of 42 prints as id='42'. client and data print
     * through their own toString, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "NineGameRequestBean{" +
                "id='" + id + '\'' +
                ", client=" + client +
                ", data=" + data +
                ", sign='" + sign + '\'' +
                ", encrypt='" + encrypt + '\'' +
                '}';
    }

    public static class ClientBean {

        /**
         * caller : string
         * ex : string
         */

        public String caller;
        public String ex;

        /**
         * Only caller is set here; ex stays null until setEx is called, and toString then shows
         * ex='null'.
         */
        public ClientBean(String caller) {
            this.caller = caller;
        }

        public String getCaller() {
            return caller;
        }

        public String getEx() {
            return ex;
        }

        public void setCaller(String caller) {
            this.caller = caller;
        }

        @Override
        public String toString() {
            return "ClientBean{" +
                    "caller='" + caller + '\'' +
                    ", ex='" + ex + '\'' +
                    '}';
        }

        public void setEx(String ex) {
            this.ex = ex;
        }
    }


    /**
     * syncType : int
     * gameIdList : string
     * syncEntity : string
     * syncField : string
     */

    public static class DataBean {
        public int syncType;
        public String gameIdList;
        public String syncEntity;
        public String syncField;

        /**
         * All four fields must be given at construction. gameIdList is a single String, so any
         * list format inside it is chosen by the caller and not checked here.
         */
        public DataBean(int syncType, String gameIdList, String syncEntity, String syncField) {
            this.syncType = syncType;
            this.gameIdList = gameIdList;
            this.syncEntity = syncEntity;
            this.syncField = syncField;
        }

        public String getGameIdList() {
            return gameIdList;
        }

        public String getSyncEntity() {
            return syncEntity;
        }

        public String getSyncField() {
            return syncField;
        }

        public int getSyncType() {
            return syncType;
        }

        public void setGameIdList(String gameIdList) {
            this.gameIdList = gameIdList;
        }

        public void setSyncEntity(String syncEntity) {
            this.syncEntity = syncEntity;
        }

        public void setSyncField(String syncField) {
            this.syncField = syncField;
        }

        public void setSyncType(int syncType) {
            this.syncType = syncType;
        }

        /**
         * The numeric syncType prints unquoted, while the three String fields print in single
         * quotes, e.g. syncType=1, gameIdList='a'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "syncType=" + syncType +
                    ", gameIdList='" + gameIdList + '\'' +
                    ", syncEntity='" + syncEntity + '\'' +
                    ", syncField='" + syncField + '\'' +
                    '}';
        }
    }
}
