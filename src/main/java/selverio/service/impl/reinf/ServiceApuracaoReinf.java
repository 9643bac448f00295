/*
 * Builds the EFD-Reinf calculation results from the request context by reading its attributes and
 * handing them to the calculation utilities. efetuarApuracaoNotasReinf runs six independent
 * computations and returns them together in one map. reprocessarApuracaoNotasReinf recomputes only
 * the 4020 values inside an existing ApuracaoReinf. Each call creates fresh utility instances, so
 * no state is shared between requests.
 */
package selverio.service.impl.reinf;

import selverio.model.vo.ApuracaoReinf;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemReinf2010;
import selverio.model.vo.ItemReinf2020;
import selverio.model.vo.ItemReinf4010;
import selverio.model.vo.ItemReinf4020;
import selverio.model.vo.ItemReinf4020NaoIdentificado;
import selverio.model.vo.ItemReinf4040;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.R1000;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceApuracaoReinf extends CoreService {

    /**
     * The string values of these two constants match the names of the two public methods below,
     * character for character.
     */
    public static final String EFETUAR_APURACAO_NOTAS_REINF = "efetuarApuracaoNotasReinf";
    public static final String REPROCESSAR_APURACAO_NOTAS_REINF = "reprocessarApuracaoNotasReinf";

    /**
     * The attributes are read with unchecked casts, so each one must already hold the expected
     * type or a ClassCastException is thrown. The six computations do not depend on one another,
     * so their order here does not affect the results.
     */
    public HashMap efetuarApuracaoNotasReinf(CoreRequestContext r) {
        HashMap h = new HashMap();
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        Boolean filtrarNotasRetidas = (Boolean) r.getAttribute("filtrarNotasRetidas");
        R1000 r1000 = (R1000) r.getAttribute("r1000");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) r.getAttribute("opcoesContabeis");
        List<ItemReinf2010> itens2010 = new UtilityApuracaoReinf2010().apurarItens2010(dataInicial, dataFinal, grupoEmpresa, filtrarNotasRetidas);
        List<ItemReinf2020> itens2020 = new UtilityApuracaoReinf2020().apurarItens2020(dataInicial, dataFinal, grupoEmpresa, filtrarNotasRetidas);
        // Both 4010 and 4020 are produced by UtilityApuracaoReinf2010. Of the two, only 4020
        // receives r1000 and opcoesContabeis.
        List<ItemReinf4010> itens4010 = new UtilityApuracaoReinf2010().apuracaoValores4010(dataInicial, dataFinal, grupoEmpresa);
        List<ItemReinf4020> itens4020 = new UtilityApuracaoReinf2010().apuracaoValores4020(dataInicial, dataFinal, grupoEmpresa, r1000, opcoesContabeis);
        // These two lists are selected by the date range alone. grupoEmpresa and
        // filtrarNotasRetidas are not passed to them.
        List<ItemReinf4040> itens4040 = new UtilityApuracaoReinf4040().apuracaoValores4040(dataInicial, dataFinal);
        List<ItemReinf4020NaoIdentificado> itens4020NaoIdentificado = new UtilityApuracaoReinf4040().apuracaoValores4020NaoIdentificado(dataInicial, dataFinal);

        // Callers look up each result under these literal keys, so renaming a key changes what
        // they find.
        h.put("2010", itens2010);
        h.put("2020", itens2020);
        h.put("4010", itens4010);
        h.put("4020", itens4020);
        h.put("4040", itens4040);
        h.put("4020NaoIdentificado", itens4020NaoIdentificado);
        return h;
    }

    public ApuracaoReinf reprocessarApuracaoNotasReinf(CoreRequestContext r) {
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        R1000 r1000 = (R1000) r.getAttribute("r1000");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) r.getAttribute("opcoesContabeis");
        ItemReinf4020 itemReinf4020 = (ItemReinf4020) r.getAttribute("itemReinf4020");
        ApuracaoReinf apuracaoReinf = (ApuracaoReinf) r.getAttribute("apuracaoReinf");

        // The apuracaoReinf read from the request is passed in, and the reference returned by the
        // utility replaces it and is returned to the caller.
        apuracaoReinf = new UtilityApuracaoReinf2010().reprocessarValores4020(dataInicial, dataFinal, grupoEmpresa, r1000, opcoesContabeis, itemReinf4020, apuracaoReinf);

        return apuracaoReinf;
    }
}
