/*
 * Copies the block X foreign-operation data held by a SpedEcf value object into register objects
 * RegX291 through RegX355, which come from several versioned model packages. Each public method
 * reads one list from the SpedEcf and returns a new list with one register per source row, in the
 * same order. The X300, X320 and X340 mappings also build their nested child lists through private
 * helpers. Small lookup helpers turn numeric Short codes into fixed text codes, and each one falls
 * back to a fixed code for any unmatched non-null value. The mapping methods read no instance
 * state, so they can be called in any order and repeatedly.
 */
package selverio.service.impl.spedecf.versao009.util.blocox;

import selverio.model.vo.SecfDemonstrativoConsolidacao;
import selverio.model.vo.SecfDemonstrativoPrejuizoAcumulado;
import selverio.model.vo.SecfDemonstrativoRendaAtivaPassiva;
import selverio.model.vo.SecfDemonstrativoResultadoExteriorRegimeCaixa;
import selverio.model.vo.SecfDemonstrativoResultadoImpostosPagos;
import selverio.model.vo.SecfOperExteriorContratanteExportacao;
import selverio.model.vo.SecfOperExteriorContratanteImportacao;
import selverio.model.vo.SecfOperExteriorExportacao;
import selverio.model.vo.SecfOperExteriorImportacao;
import selverio.model.vo.SecfOperExteriorTributacaoFavorecida;
import selverio.model.vo.SecfOperExteriorTributacaoNaoFavorecida;
import selverio.model.vo.SecfParticipacaoExterior;
import selverio.model.vo.SecfParticipacaoExteriorResultado;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao009.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

public class UtilBDConsultBlocoX {

    SpedEcfFormat009 form = new SpedEcfFormat009();

    /* GETS BLOCO X */
    public List<RegX291> getRegistrosX291(SpedEcf vo) {
        List<RegX291> registrosX291 = new ArrayList<>();

        // One RegX291 is built per favored-taxation row, with code and description taken from the
        // row's dynamic table entry. That entry is dereferenced without a null check, so every row
        // must carry one. An empty source list yields an empty result.
        for (SecfOperExteriorTributacaoFavorecida s : vo.getRegistrosX291()) {
            RegX291 r = new RegX291();

            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());

            registrosX291.add(r);
        }

        return registrosX291;
    }

    /**
     * Applies the same mapping as getRegistrosX291 to the non-favored rows: code and description
     * come from the dynamic table entry, the value is copied as is, and the source order is kept.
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
     * Builds one RegX300 per export row. Plain values are copied unchanged, coded Short fields
     * pass through the lookup helpers below, and the NCM, CNC and currency references contribute
     * only their code. Each row's contractor list becomes nested X310 registers.
     */
    public List<RegX300> getRegistrosX300(SpedEcf vo) {
        List<RegX300> registrosX300 = new ArrayList<>();

        for (SecfOperExteriorExportacao s : vo.getRegistrosX300()) {
            RegX300 r = new RegX300();

            r.setNrOrdem(s.getNrOrdem());
            // A null export type stops the whole mapping with a NullPointerException, unlike the
            // unit of measure a few lines below, which accepts null.
            r.setTipoExportacao(getTipoExportacao(s.getTipoExportacao()));
            r.setDescricaoExportacao(s.getDescricaoExportacao());
            r.setValorTotalOperacao(s.getValorTotalOperacao());
            r.setQuantidade(s.getQuantidade());
            r.setCodigoUnidadeMedida(getUnidadeMedida(s.getCodigoUnidadeMedida()));
            r.setIndicadorOperacaoArbitramento(getSimOrNao(s.getIndicadorOperacaoArbitramento()));
            r.setValorParametro(s.getValorParametro());
            r.setValorPraticado(s.getValorPraticado());
            r.setValorAjuste(s.getValorAjuste());
            r.setValorJuros(s.getValorJuros());
            r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
            r.setTaxaJurosMinima(s.getTaxaJurosMinima());

            // NCM, CNC and currency are optional. When a reference is null its setter is skipped,
            // so the register keeps whatever value it was constructed with instead of getting a
            // code.
            if (s.getNcm() != null) {
                r.setNcm(s.getNcm().getCodigo());
            }
            if (s.getCnc() != null) {
                r.setCnc(s.getCnc().getCodigo());
            }
            if (s.getMoeda() != null) {
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // The contractor list must not be null, since getRegistrosX310 iterates it directly;
            // an empty list gives an empty X310 list.
            r.setRegistrosX310(getRegistrosX310(s.getRegistrosX310()));

            // Operation parameter, parameter type and date type map null to an empty string, while
            // the price adjustment flag maps null to N; see the helpers at the end of the class.
            r.setOperacaoParametro(getOperacaoParametroExportacao(s.getOperacaoParametro()));
            r.setDescricaoBensParametro(s.getDescricaoBensParametro());
            r.setDescricaoParteParametro(s.getDescricaoParteParametro());
            r.setTipoParametro(getTipoParametro(s.getTipoParametro()));
            r.setTipoDataPrecoParametro(getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
            r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
            r.setDataTransacao(s.getDataTransacao());
            r.setDataEmbarque(s.getDataEmbarque());
            r.setAjustePrecoParametro(getAjusteParametro(s.getAjustePrecoParametro()));
            r.setQuantidadeAjuste(s.getQuantidadeAjuste());
            r.setValorCotacao(s.getValorCotacao());
            r.setNumeroDUE(s.getNumeroDUE());
            r.setDataEntregaPrevista(s.getDataEntregaPrevista());

            registrosX300.add(r);
        }

        return registrosX300;
    }

    /**
     * Maps 1, 2, 3 and 4 to 01 through 04; any other value, such as 0 or 7, falls through to 05.
     * There is no null check, so a null argument throws when equals is called on it.
     */
    private String getTipoExportacao(Short tipoExportacao) {
        if (tipoExportacao.equals((short) 1)) {
            return "01";

        } else if (tipoExportacao.equals((short) 2)) {
            return "02";

        } else if (tipoExportacao.equals((short) 3)) {
            return "03";

        } else if (tipoExportacao.equals((short) 4)) {
            return "04";
        }

        return "05";
    }

    /**
     * Only 0 and 1 are matched, giving 04 and 13; null and every other value give 15.
     * Short.valueOf("0") yields the same numeric value as (short) 0, so equals compares by value.
     */
    private String getUnidadeMedida(Short codigoUnidadeMedida) {
        if (codigoUnidadeMedida != null && codigoUnidadeMedida.equals(Short.valueOf("0"))) {
            return "04";

        } else if (codigoUnidadeMedida != null && codigoUnidadeMedida.equals(Short.valueOf("1"))) {
            return "13";
        }

        return "15";
    }

    /**
     * Yes/no flag: only a value equal to 1 gives S. Null, 0 or any other number gives N, so a
     * missing flag is written as no.
     */
    private String getSimOrNao(Short indicador) {
        if (indicador != null && indicador.equals((short) 1)) {
            return "S"; //Sim

        } else {
            return "N";
        }

    }

    /**
     * Builds the X310 children from an export row's contractors, one per entry and in order.
     * Country and person are dereferenced without checks, so each entry needs both; the person
     * contributes its name and the country its code.
     */
    private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
        List<RegX310> lista = new ArrayList<>();

        for (SecfOperExteriorContratanteExportacao s : registrosX310) {
            RegX310 r = new RegX310();

            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));

            lista.add(r);
        }
        return lista;
    }

    /**
     * Used for both X310 and X330 contractors: 1 gives 01, 2 gives 02 and any other value gives
     * 03, so 5 becomes 03. A null condition throws, since equals is called on it.
     */
    private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
        if (condicaoPessoa.equals(Short.valueOf("1"))) {
            return "01";

        } else if (condicaoPessoa.equals(Short.valueOf("2"))) {
            return "02";
        }

        return "03";
    }

    /**
     * Import counterpart of getRegistrosX300, with the same value copying and the same optional
     * NCM, CNC and currency handling. It adds the inventory code, product use and import-specific
     * parameter codes, and nests X330 children instead of X310.
     */
    public List<RegX320> getRegistrosX320(SpedEcf vo) {
        List<RegX320> registrosX320 = new ArrayList<>();

        for (SecfOperExteriorImportacao s : vo.getRegistrosX320()) {
            RegX320 r = new RegX320();

            r.setNrOrdem(s.getNrOrdem());
            // Import rows reuse the export type lookup, so they get the same 01 to 05 codes and
            // the same failure on a null type.
            r.setTipoExportacao(getTipoExportacao(s.getTipoExportacao()));
            r.setDescricaoExportacao(s.getDescricaoExportacao());
            r.setValorTotalOperacao(s.getValorTotalOperacao());
            r.setQuantidade(s.getQuantidade());
            r.setCodigoUnidadeMedida(getUnidadeMedida(s.getCodigoUnidadeMedida()));
            r.setIndicadorOperacaoArbitramento(getSimOrNao(s.getIndicadorOperacaoArbitramento()));
            r.setValorParametro(s.getValorParametro());
            r.setValorPraticado(s.getValorPraticado());
            r.setValorAjuste(s.getValorAjuste());
            r.setValorJuros(s.getValorJuros());
            r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
            r.setTaxaJurosMinima(s.getTaxaJurosMinima());

            if (s.getNcm() != null) {
                r.setNcm(s.getNcm().getCodigo());
            }
            if (s.getCnc() != null) {
                r.setCnc(s.getCnc().getCodigo());
            }
            if (s.getMoeda() != null) {
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // Like the X310 list, the X330 source list is iterated directly and must not be null.
            r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
            r.setCodigoInventario(s.getCodProdutoInventario());
            // Product use and operation parameter use import-only lookups here. The import
            // operation parameter codes are E, C and T, not the export A and B.
            r.setUtilizacaoProduto(getUtilizacaoProduto(s.getUtilizacaoProduto()));
            r.setOperacaoParametro(getOperacaoParametroImportacao(s.getOperacaoParametro()));
            r.setDescricaoBensParametro(s.getDescricaoBensParametro());
            r.setDescricaoParteParametro(s.getDescricaoParteParametro());
            r.setTipoParametro(getTipoParametro(s.getTipoParametro()));
            r.setTipoDataPrecoParametro(getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
            r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
            r.setDataTransacao(s.getDataTransacao());
            r.setDataImportacao(s.getDataImportacao());
            r.setAjustePrecoParametro(getAjusteParametro(s.getAjustePrecoParametro()));
            r.setQuantidadeAjuste(s.getQuantidadeAjuste());
            r.setValorCotacao(s.getValorCotacao());
            r.setNumeroDUIMP(s.getNumeroDUIMP());
            r.setDataEntregaPrevista(s.getDataEntregaPrevista());

            registrosX320.add(r);
        }

        return registrosX320;
    }

    /**
     * Same shape as getRegistrosX310, applied to import contractors: country code, person name,
     * value and the shared condition lookup. Country and person are required on each entry.
     */
    private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
        List<RegX330> lista = new ArrayList<>();

        for (SecfOperExteriorContratanteImportacao s : registrosX330) {
            RegX330 r = new RegX330();

            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));

            lista.add(r);
        }
        return lista;
    }

    /**
     * Builds one RegX340 per foreign participation row. X350 results are attached for every row;
     * the other child lists depend on the control indicator and the consolidation flag, as the
     * checks below show.
     */
    public List<RegX340> getRegistrosX340(SpedEcf vo) {
        List<RegX340> registrosX340 = new ArrayList<>();

        for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
            RegX340 r = new RegX340();

            // Person and country are required here. The control indicator is copied unconverted
            // rather than going through a lookup.
            r.setPessoa(s.getPessoa().getNome());
            r.setPais(s.getPais().getCodigo());
            r.setNif(s.getNif());
            r.setIndicadorControle(s.getIndicadorControle());
            r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
            r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
            r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
            r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));

            // The control indicator must not be null, since equals is called on it in each of the
            // three checks. Any value other than 6 attaches X351, X354 and X355, while 6 attaches
            // X352 instead, so each row gets one group or the other, never both.
            if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
                r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
                r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
            }

            // Worked example: control 6 with consolidation 1 yields X350 and X352 only. Control 2
            // with consolidation 1 yields X350, X351, X353, X354 and X355, and control 2 with a
            // null consolidation yields the same set minus X353.
            if (s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
            }

            // X353 is filled only when the control indicator is not 6 and consolidation is 1. A
            // null consolidation counts as not consolidated, as in getSimOrNao above.
            if (!s.getIndicadorControle().equals(Short.valueOf("6")) && Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())) {
                r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
            }

            registrosX340.add(r);
        }

        return registrosX340;
    }

    /**
     * Copies the seventeen result values of each row into an X350 register unchanged. No totals
     * are computed here, so values such as gross or net profit are taken as stored in the source
     * row.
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
     * Copies each tax-paid row into an X351 register field by field. The paired values with and
     * without the Real suffix are both read from the source; neither is derived from the other.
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
     * Reached only when the control indicator is 6. Copies the period result and the profit, each
     * with its Real counterpart.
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
     * Reached only when the control indicator is not 6 and consolidation is 1. Copies the negative
     * result, the negative balance and the own result, each with its Real counterpart.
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
     * Copies three accumulated-loss values per row; unlike X353, the balance here has no Real
     * counterpart.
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
     * Copies passive, active and total income with their Real counterparts, plus the percentage,
     * as stored. The percentage is not recomputed from the income values.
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
     * Export operation parameter: null gives an empty string, 0 gives A and any other value gives
     * B. The == comparison unboxes the Short and is only reached after the null check, so it
     * compares numbers, not references.
     */
    private String getOperacaoParametroExportacao(Short operacaoParametro) {
        if (operacaoParametro == null) {
            return "";

        } else if (operacaoParametro == (short) 0) {
            return "A";

        } else {
            return "B";
        }
    }

    private String getTipoParametro(Short tipoParametro) {
        if (tipoParametro == null) {
            return "";

        } else if (tipoParametro == (short) 0) {
            return "I";

        } else {
            return "S";
        }
    }

    /**
     * Follows the same rule as getSimOrNao: only 1 gives S. Null is checked before unboxing and,
     * like every other value, gives N.
     */
    private String getAjusteParametro(Short ajusteParametro) {
        if (ajusteParametro != null && ajusteParametro == (short) 1) {
            return "S";

        } else {
            return "N";
        }
    }

    /**
     * Null gives an empty string, 0 gives T, 1 gives O and any other value gives E.
     */
    private String getTipoDataPrecoParametro(Short tipoDataPrecoParametro) {
        if (tipoDataPrecoParametro == null) {
            return "";

        } else if (tipoDataPrecoParametro.equals(Short.valueOf("0"))) {
            return "T";

        } else if (tipoDataPrecoParametro.equals(Short.valueOf("1"))) {
            return "O";
        }

        return "E";
    }

    /**
     * Four-way lookup for import rows: null gives an empty string, 0 gives RV, 1 gives IN, 2 gives
     * RI and any other value, such as 9, gives AI.
     */
    private String getUtilizacaoProduto(Short utilizacaoProduto) {
        if (utilizacaoProduto == null) {
            return "";

        } else if (utilizacaoProduto.equals(Short.valueOf("0"))) {
            return "RV";

        } else if (utilizacaoProduto.equals(Short.valueOf("1"))) {
            return "IN";

        } else if (utilizacaoProduto.equals(Short.valueOf("2"))) {
            return "RI";
        }

        return "AI";
    }

    /**
     * Import operation parameter: null gives an empty string, 0 gives E, 1 gives C and any other
     * value gives T.
     */
    private String getOperacaoParametroImportacao(Short operacaoParametro) {
        if (operacaoParametro == null) {
            return "";

        } else if (operacaoParametro.equals(Short.valueOf("0"))) {
            return "E";

        } else if (operacaoParametro.equals(Short.valueOf("1"))) {
            return "C";
        }

        return "T";
    }

}
