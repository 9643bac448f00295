/*
 * Maps SpedEcf persistence objects onto the X block register models, with one output object per
 * input row, kept in input order. getRegistrosX292 flattens dynamic-table entries into code,
 * description and value. getRegistrosX340 builds each foreign participation and attaches child
 * lists through the private X350 to X355 mappers, choosing them by its control and consolidation
 * indicators. getRegistrosX450 builds payments with nested X451 items. Every method allocates new
 * lists and iterates its input directly, so a null input list throws rather than producing an
 * empty result.
 */
package selverio.service.impl.spedecf.versao011.util.blocox;

import selverio.model.vo.SecfDemaisInfoPagRemessasBrasilExterior;
import selverio.model.vo.SecfDemonstrativoConsolidacao;
import selverio.model.vo.SecfDemonstrativoPrejuizoAcumulado;
import selverio.model.vo.SecfDemonstrativoRendaAtivaPassiva;
import selverio.model.vo.SecfDemonstrativoResultadoExteriorRegimeCaixa;
import selverio.model.vo.SecfDemonstrativoResultadoImpostosPagos;
import selverio.model.vo.SecfOperExteriorTributacaoNaoFavorecida;
import selverio.model.vo.SecfPagamentosRemessasBrasilExterior;
import selverio.model.vo.SecfParticipacaoExterior;
import selverio.model.vo.SecfParticipacaoExteriorResultado;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX450;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX451;

public class UtilBDConsultBlocoX {

    SpedEcfFormat011 form = new SpedEcfFormat011();

    /**
     * Code and description both come from the row's dynamic table entry, so each row needs a
     * non-null getTabelaDinamica(). The value is passed through unformatted.
     */
    public List<RegX292> getRegistrosX292(SpedEcf vo) {
        List<RegX292> registrosX292 = new ArrayList<>();
        for (SecfOperExteriorTributacaoNaoFavorecida s : vo.getRegistrosX292()) {
            RegX292 r = new RegX292();
            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());
            registrosX292.add(r);
        }
        return registrosX292;
    }

    /**
     * Only a value exactly equal to 1 gives S. Null, 0 and 2 all give N, so a missing indicator is
     * written as a no.
     */
    private String getSimOrNao(Short indicador) {
        if (indicador != null && indicador.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    /**
     * For each participation, the person's name and the country code stand in for the linked
     * objects, and the two yes/no indicators go through getSimOrNao. The control indicator is kept
     * as the raw number, and it decides which child lists are filled. For example, control 6 gets
     * X350 and X352 only. Any other control with consolidation 1 gets X350, X351, X353, X354 and
     * X355; with consolidation 0 or null it gets the same without X353.
     */
    public List<RegX340> getRegistrosX340(SpedEcf vo) {
        List<RegX340> registrosX340 = new ArrayList<>();
        for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
            RegX340 r = new RegX340();
            r.setPessoa(s.getPessoa().getNome());
            r.setPais(s.getPais().getCodigo());
            r.setNif(s.getNif());
            r.setIndicadorControle(s.getIndicadorControle());
            r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
            r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
            r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
            // X350 is filled for every participation, whatever its indicators.
            r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));
            // getIndicadorControle() must be non-null because equals is called on it. Any value
            // other than 6 fills X351, X354 and X355.
            if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
                r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
                r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
            }
            // Control 6 is the only case that fills X352. This method never sets X351, X353, X354
            // or X355 for it.
            if (s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
            }
            // X353 needs both tests to pass: the control is not 6 and the consolidation is exactly
            // 1.
            if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
                // A null consolidation indicator counts as not consolidated, as in getSimOrNao above.
                if (Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())) {
                    r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
                }
            }
            registrosX340.add(r);
        }
        return registrosX340;
    }

    /**
     * Copies the seventeen result amounts one to one with no arithmetic. Derived amounts such as
     * getValorLucroBruto are taken as stored rather than recomputed here.
     */
    private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
        List<RegX350> lista = new ArrayList<>();
        for (SecfParticipacaoExteriorResultado s : registrosX350) {
            RegX350 r = new RegX350();
            r.setValorReceitaLiquida(s.getValorReceitaLiquida());
            r.setValorCustoBensServicos(s.getValorCustoBensServicos());
            r.setValorLucroBruto(s.getValorLucroBruto());
            r.setValorReceitasAuferidas(s.getValorReceitasAuferidas());
            r.setValorOutrasReceitasOperacionais(s.getValorOutrasReceitasOperacionais());
            r.setValorDespesasBrasil(s.getValorDespesasBrasil());
            r.setValorDespesasOperacional(s.getValorDespesasOperacional());
            r.setValorLucroOperacional(s.getValorLucroOperacional());
            r.setValorReceitasParticipacao(s.getValorReceitasParticipacao());
            r.setValorOutrasReceitas(s.getValorOutrasReceitas());
            r.setValorOutrasDespesas(s.getValorOutrasDespesas());
            r.setValorLucroLiquidoAntesIR(s.getValorLucroLiquidoAntesIR());
            r.setValorImpostoDevido(s.getValorImpostoDevido());
            r.setValorLucroLiquido(s.getValorLucroLiquido());
            r.setValorLucroArbitrado(s.getValorLucroArbitrado());
            r.setValorImpostoDevidoArbitrado(s.getValorImpostoDevidoArbitrado());
            r.setValorLucroArbitradoAposImposto(s.getValorLucroArbitradoAposImposto());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies fourteen amounts unchanged. Most come in pairs of a value and its Real counterpart,
     * but getValorResultadoNegativoAcumulado and getValorImpostoRetidoBrasil have no pair.
     */
    private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
        List<RegX351> lista = new ArrayList<>();
        for (SecfDemonstrativoResultadoImpostosPagos s : registrosX351) {
            RegX351 r = new RegX351();
            r.setValorResultadoInvProprio(s.getValorResultadoInvProprio());
            r.setValorResultadoInvProprioReal(s.getValorResultadoInvProprioReal());
            r.setValorIsencaoPetroleo(s.getValorIsencaoPetroleo());
            r.setValorIsencaoPetroleoReal(s.getValorIsencaoPetroleoReal());
            r.setValorResultadoNegativoAcumulado(s.getValorResultadoNegativoAcumulado());
            r.setValorResultadoPositivoTributado(s.getValorResultadoPositivoTributado());
            r.setValorResultadoPostivoTributadoReal(s.getValorResultadoPostivoTributadoReal());
            r.setValorImpostoPago(s.getValorImpostoPago());
            r.setValorImpostoPagoReal(s.getValorImpostoPagoReal());
            r.setValorImpostoPagoRendimento(s.getValorImpostoPagoRendimento());
            r.setValorImpostoPagoRendimentoReal(s.getValorImpostoPagoRendimentoReal());
            r.setValorImpostoRetidoExterior(s.getValorImpostoRetidoExterior());
            r.setValorImpostoRetidoExteriorReal(s.getValorImpostoRetidoExteriorReal());
            r.setValorImpostoRetidoBrasil(s.getValorImpostoRetidoBrasil());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies four amounts unchanged: the period result and the profit, each with its Real
     * counterpart.
     */
    private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
        List<RegX352> lista = new ArrayList<>();
        for (SecfDemonstrativoResultadoExteriorRegimeCaixa s : registrosX352) {
            RegX352 r = new RegX352();
            r.setValorResultadoPeriodo(s.getValorResultadoPeriodo());
            r.setValorResultadoPeriodoReal(s.getValorResultadoPeriodoReal());
            r.setValorLucro(s.getValorLucro());
            r.setValorLucroReal(s.getValorLucroReal());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Receives the X353 rows from getRegistrosX340 and copies three value-and-Real pairs
     * unchanged. It runs only when the control and consolidation test there passes.
     */
    private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
        List<RegX353> lista = new ArrayList<>();
        for (SecfDemonstrativoConsolidacao s : registrosX352) {
            RegX353 r = new RegX353();
            r.setValorResultadoNegativo(s.getValorResultadoNegativo());
            r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
            r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
            r.setValorSaldoResultadoNegativoReal(s.getValorSaldoResultadoNegativoReal());
            r.setValorResultadoProprio(s.getValorResultadoProprio());
            r.setValorResultadoProprioReal(s.getValorResultadoProprioReal());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies three amounts. The negative result has a Real counterpart, but the negative balance
     * does not, unlike in X353.
     */
    private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
        List<RegX354> lista = new ArrayList<>();
        for (SecfDemonstrativoPrejuizoAcumulado s : registrosX354) {
            RegX354 r = new RegX354();
            r.setValorResultadoNegativo(s.getValorResultadoNegativo());
            r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
            r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies passive, active and total income with their Real counterparts. The percentage is
     * copied as stored, not derived from those amounts here.
     */
    private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
        List<RegX355> lista = new ArrayList<>();
        for (SecfDemonstrativoRendaAtivaPassiva s : registrosX354) {
            RegX355 r = new RegX355();
            r.setValorRendaPassiva(s.getValorRendaPassiva());
            r.setValorRendaPassivaReal(s.getValorRendaPassivaReal());
            r.setValorRendaAtiva(s.getValorRendaAtiva());
            r.setValorRendaAtivReal(s.getValorRendaAtivReal());
            r.setValorRendaTotal(s.getValorRendaTotal());
            r.setValorRendaTotalReal(s.getValorRendaTotalReal());
            r.setPercentual(s.getPercentual());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Unlike the X340 children, this mapper is public and takes the list itself rather than the
     * SpedEcf. Each payment keeps only its country code. Each X451 item keeps the dynamic table
     * code and value but, unlike X292, not its description.
     */
    public List<RegX450> getRegistrosX450(List<SecfPagamentosRemessasBrasilExterior> registrosX450) {
        List<RegX450> lista = new ArrayList<>();
        for (SecfPagamentosRemessasBrasilExterior s : registrosX450) {
            RegX450 r = new RegX450();
            r.setCodigoPais(s.getPais().getCodigo());
            // A fresh list per payment keeps each country's X451 items separate. A payment with no
            // items gets an empty list rather than null.
            List<RegX451> registrosX451 = new ArrayList<>();
            for (SecfDemaisInfoPagRemessasBrasilExterior ss : s.getRegistrosX451()) {
                RegX451 rr = new RegX451();
                rr.setCodigo(ss.getTabelaDinamica().getCodigo());
                rr.setValor(ss.getValor());
                registrosX451.add(rr);
            }
            r.setRegistrosX451(registrosX451);
            lista.add(r);
        }
        return lista;
    }

}
