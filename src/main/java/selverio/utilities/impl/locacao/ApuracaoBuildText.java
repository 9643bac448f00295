/*
 * Builds the service description text for an RPS from standard history templates. Each template's
 * tokens are looked up and filled from the rental contract assessments, and the rendered templates
 * are concatenated in order. Token values come from the assessed assets (codes, plates), the first
 * and last day of the assessment period's month, or contract identifiers. When no template yields
 * text, the service's own description is used.
 */
package selverio.utilities.impl.locacao;

import selverio.model.vo.ApuracaoLocacaoContrato;
import selverio.model.vo.ApuracaoLocacaoContratoBem;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.ServicoRPS;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class ApuracaoBuildText {

    public static String getDiscriminacaoRPS(List<HistoricoPadrao> historicos, List<ApuracaoLocacaoContrato> apuracoesCotrato, ServicoRPS servico) {
        String msgRps = "";
        for (HistoricoPadrao historico : historicos) {
            // A fresh map per template means each one only holds values for its own tokens.
            HashMap h = new HashMap();
            List tokensList = ToolString.getReplaceTokens(historico.getDescricao());
            for (Object obj : tokensList) {
                StringToken token = (StringToken) obj;
                h.put(token.getChave(), getValues(token.getChave(), apuracoesCotrato));
            }
            msgRps += ToolString.build(historico.getDescricao(), h);
        }
        // Empty text results from no templates or templates that all render empty; the service's
        // default description then takes over.
        if (msgRps.isEmpty()) {
            return servico.getDiscriminacao();
        }
        return msgRps;
    }

    private static String getValues(String token, List<ApuracaoLocacaoContrato> apuracoes) {
        List<ApuracaoLocacaoContratoBem> apuracoesContratoBem = getApuracaoContratoBem(apuracoes);
        // The period is read from the first assessment, so an empty list throws here, even for
        // tokens that never use the date.
        Date periodo = apuracoes.get(0).getApuracaoLocacao().getPeriodo();
        String toSet = "";
        switch (token) {
            case "codigo":
                for (ApuracaoLocacaoContratoBem apuracaoBem : apuracoesContratoBem) {
                    // Each value is prefixed with a space, so e.g. codes 10 and 20 give " 10 20".
                    toSet += " " + apuracaoBem.getContratoLocacaoBem().getAtivo().getCodigo();
                }
                return toSet;
            case "placa":
                for (ApuracaoLocacaoContratoBem apuracaoBem : apuracoesContratoBem) {
                    // Assets without a vehicle are skipped, so the plate list may be shorter than
                    // the asset list.
                    if(apuracaoBem.getContratoLocacaoBem().getAtivo().getVeiculo() != null) {
                        toSet += " " + apuracaoBem.getContratoLocacaoBem().getAtivo().getVeiculo().getPlaca();
                    }
                }
                return toSet;
            case "dataInicial":
                // Dates are filled only when exactly one assessment is given; with several, the
                // token renders empty.
                if (apuracoes.size() == 1) {
                    String dataInicial = DateUtil.dateToStr(DateUtil.getDateFirstMonthDay(periodo),"dd-MM-yyyy");
                    return dataInicial;
                }
                return "";
            case "dataFinal":
                if (apuracoes.size() == 1) {
                    String dataFinal = DateUtil.dateToStr(DateUtil.getDateLastMonthDay(periodo),"dd-MM-yyyy");
                    return dataFinal;
                }
                return "";
            default:
                // Any other token is filled with contract identifiers: the single assessment's
                // contract id first when only one is given, then each distinct contract's id
                // preceded by a space.
                if (apuracoes.size() == 1) {                    
                    toSet += apuracoes.get(0).getContratoLocacao().getIdentificador();
                }
                for (ContratoLocacao contrato : CoreUtilityFactory.getUtilityLocacao().mergeContratos(apuracoes)) {
                    toSet += " " + contrato.getIdentificador();
                }
                return toSet;
        }
    }

    /**
     * Flattens the assets of all assessments into one list, keeping assessment order.
     */
    private static List<ApuracaoLocacaoContratoBem> getApuracaoContratoBem(List<ApuracaoLocacaoContrato> apuracoes) {
        List<ApuracaoLocacaoContratoBem> toReturn = new ArrayList<>();
        for (ApuracaoLocacaoContrato apuracao : apuracoes) {
            for (ApuracaoLocacaoContratoBem apuracaoBem : apuracao.getApuracaoLocacaoContratoBem()) {
                toReturn.add(apuracaoBem);
            }
        }
        return toReturn;
    }
}
