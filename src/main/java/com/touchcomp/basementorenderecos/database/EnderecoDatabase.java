/*
 * Holds one ExternalDatabase, built when the class is first initialised from the
 * CoreURLDatabaseUtil::getURLCep URL source and the five address entity classes. get hands that
 * same instance to every caller.
 */
package com.touchcomp.basementorenderecos.database;

import com.touchcomp.basementorxml.database.ExternalDatabase;
import endereco.vo.BairroEnd;
import endereco.vo.CidadeEnd;
import endereco.vo.LogradouroEnd;
import endereco.vo.PaisEnd;
import endereco.vo.UnidadeFederativaEnd;
import selverio.database.mentor.CoreURLDatabaseUtil;

/**
 * The address (CEP) database: url.database.cep of local.xml.
 */
public final class EnderecoDatabase {

    private static final ExternalDatabase INSTANCE = new ExternalDatabase(CoreURLDatabaseUtil::getURLCep,
            PaisEnd.class, UnidadeFederativaEnd.class, CidadeEnd.class, BairroEnd.class, LogradouroEnd.class);

    private EnderecoDatabase() {
    }

    public static ExternalDatabase get() {
        return INSTANCE;
    }
}
