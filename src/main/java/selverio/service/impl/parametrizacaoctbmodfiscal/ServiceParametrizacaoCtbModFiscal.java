/*
 * Looks up a ParametrizacaoCtbModFiscal for a request, trying a match by modelo fiscal first and
 * falling back to a match by NaturezaOperacao and SubEspecie when that yields null. One method
 * reads the entities themselves from the request attributes, the other reads their Long ids. Each
 * returns whatever the last query it ran produced, null included.
 */
package selverio.service.impl.parametrizacaoctbmodfiscal;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.SubEspecie;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParametrizacaoCtbModFiscal extends CoreService {

    /**
     * Each constant holds the exact name of one of the two methods below.
     */
    public static final String FIND_PARAMETRIZACAO_CTB_MOD_FISCAL = "findParametrizacaoCtbModeloFiscal";
    public static final String FIND_PARAMETRIZACAO_CTB_MOD_FISCAL_POR_IDS = "findParametrizacaoCtbModeloFiscalPorID";

    public Object findParametrizacaoCtbModeloFiscal(CoreRequestContext r) {

        // Attributes are cast without type checks, so a value stored under one of these keys with
        // another type throws ClassCastException here.
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        ModeloFiscal modeloFiscal = (ModeloFiscal) r.getAttribute("modeloFiscal");
        NaturezaOperacao natOperacao = (NaturezaOperacao) r.getAttribute("naturezaOperacao");
        SubEspecie subEspecie = (SubEspecie) r.getAttribute("subEspecie");

        ParametrizacaoCtbModFiscal p = null;

        // When no ModeloFiscal was given, this lookup is skipped and p stays null, which sends
        // control to the fallback below.
        if (modeloFiscal != null)
            p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbModFiscal().findParametrizacaoCtbModFiscalPorModeloFiscal(grupoEmpresa, modeloFiscal);

        // Runs both when the model lookup found nothing and when it was skipped; the DAO takes
        // subEspecie before natOperacao.
        if (p == null)
            p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbModFiscal().findParametrizacaoCtbModFiscalPorNatOperacaoAndSubEspecie(grupoEmpresa, subEspecie, natOperacao);

        return p;
    }

    public Object findParametrizacaoCtbModeloFiscalPorID(CoreRequestContext r) {

        Long idGrupoEmpresa = (Long) r.getAttribute("idGrupoEmpresa");
        Long idModeloFiscal = (Long) r.getAttribute("idModeloFiscal");
        Long idNatOperacao = (Long) r.getAttribute("idNaturezaOperacao");
        Long idSubEspecie = (Long) r.getAttribute("idSubEspecie");

        // Here the model lookup runs unconditionally, with whatever idModeloFiscal holds, null
        // included.
        ParametrizacaoCtbModFiscal p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbModFiscal().findParametrizacaoCtbModFiscalPorIdModeloFiscal(idGrupoEmpresa, idModeloFiscal);

        // Same fallback as the entity version, again with idSubEspecie passed ahead of
        // idNatOperacao.
        if (p == null)
            p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbModFiscal().findParametrizacaoCtbModFiscalPorIdNatOperacaoAndIdSubEspecie(idGrupoEmpresa, idSubEspecie, idNatOperacao);

        return p;
    }

}
