package com.touchcomp.basementorbinary.database;

import com.touchcomp.basementorxml.database.ExternalDatabase;
import meldezo.vo.ArqFotosCheckinoutVisita;
import meldezo.vo.ArqFotosItemCheckList;
import selverio.database.mentor.CoreURLDatabaseUtil;

/**
 * The binary data store (photos and files): the binarydata database (url.database.binarydata of
 * local.xml).
 */
public final class BinaryDatabase {

    /**
     * Built once when the class loads, with only the two photo entity classes registered; the URL
     * comes through CoreURLDatabaseUtil::getURLMeldeZo.
     */
    private static final ExternalDatabase INSTANCE = new ExternalDatabase(CoreURLDatabaseUtil::getURLMeldeZo,
            ArqFotosCheckinoutVisita.class, ArqFotosItemCheckList.class);

    private BinaryDatabase() {
    }

    public static ExternalDatabase get() {
        return INSTANCE;
    }
}
