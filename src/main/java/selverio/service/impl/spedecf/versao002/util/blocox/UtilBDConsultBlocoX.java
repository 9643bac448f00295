/*
 * Converts the block X data held on a SpedEcf into record model objects, with one public method
 * per top-level record type. Each public method walks the matching source list on the SpedEcf,
 * copies values field by field and returns a new list, so an empty source gives an empty result.
 * Private helpers build the child lists (X310 under X300, X330 under X320, X350 to X355 under
 * X340) and translate Short codes into the fixed strings the records carry.
 */
package selverio.service.impl.spedecf.versao002.util.blocox;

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

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao002.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao006.model.blocox.RegX355;

public class UtilBDConsultBlocoX {

    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Takes codigo and descricao from each entry's dynamic table row and valor from the entry
     * itself; the result keeps the order of vo.getRegistrosX291().
     */
    public List<RegX291> getRegistrosX291(SpedEcf vo) {
        List<RegX291> registrosX291 = new ArrayList<>();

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
     * Same shape as the X291 mapping, applied to the X292 entries: table code and description plus
     * the entry's own value.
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
     * Each X300 gets its Short codes translated through the private helpers and its X310 list
     * built from that entry's own contractor list.
     */
    public List<RegX300> getRegistrosX300(SpedEcf vo) {
        List<RegX300> registrosX300 = new ArrayList<>();
        for (SecfOperExteriorExportacao s : vo.getRegistrosX300()) {
            RegX300 r = new RegX300();
            r.setNrOrdem(s.getNrOrdem());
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
            // NCM, CNC and currency are optional on the entry; when one is null its code is left
            // unset on the record instead of being dereferenced.
            if (s.getNcm() != null) {
                r.setNcm(s.getNcm().getCodigo());
            }
            if (s.getCnc() != null) {
                r.setCnc(s.getCnc().getCodigo());
            }
            if (s.getMoeda() != null) {
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // The child list is a new list built from this entry's X310 source only, so no two
            // records share it.
            r.setRegistrosX310(getRegistrosX310(s.getRegistrosX310()));
            registrosX300.add(r);
        }
        return registrosX300;
    }

    /**
     * Maps 1 to 4 onto the strings 01 to 04 and every other value onto 05; for example, a
     * tipoExportacao of 7 becomes 05. The argument is compared with equals, so it must not be
     * null.
     */
    private String getTipoExportacao(Short tipoExportacao) {
        if (tipoExportacao.equals((short) 1)) {
            return "01";
        }
        if (tipoExportacao.equals((short) 2)) {
            return "02";
        }
        if (tipoExportacao.equals((short) 3)) {
            return "03";
        }
        if (tipoExportacao.equals((short) 4)) {
            return "04";
        }
        return "05";
    }

    /**
     * 0 maps to 04, 1 to 13, and null or any other value to 15. As in getSimOrNao, a null falls
     * through to the default instead of throwing.
     */
    private String getUnidadeMedida(Short codigoUnidadeMedida) {
        if ((codigoUnidadeMedida != null) && codigoUnidadeMedida.equals(Short.valueOf("0"))) {
            return "04";
        }
        if ((codigoUnidadeMedida != null) && codigoUnidadeMedida.equals(Short.valueOf("1"))) {
            return "13";
        }
        return "15";
    }

    /**
     * Returns S only for a value of 1; null, 0 or any other number gives N.
     */
    private String getSimOrNao(Short indicador) {
        if ((indicador != null) && indicador.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    /**
     * pais and pessoa are read without a null check, so every contractor entry needs both. The
     * country is stored as its code and the person as its name.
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
     * 1 becomes 01, 2 becomes 02 and anything else 03. The X330 import contractors use it as well,
     * so a change here affects both record types. The argument must be non-null.
     */
    private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
        if (condicaoPessoa.equals(Short.valueOf("1"))) {
            return "01";
        }
        if (condicaoPessoa.equals(Short.valueOf("2"))) {
            return "02";
        }
        return "03";
    }

    /**
     * Mirrors getRegistrosX300 for imports. It reuses the export-type and unit mappings and the
     * same optional NCM, CNC and currency handling, but builds X330 children.
     */
    public List<RegX320> getRegistrosX320(SpedEcf vo) {
        List<RegX320> registrosX320 = new ArrayList<>();
        for (SecfOperExteriorImportacao s : vo.getRegistrosX320()) {
            RegX320 r = new RegX320();
            r.setNrOrdem(s.getNrOrdem());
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
            r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
            registrosX320.add(r);
        }
        return registrosX320;
    }

    /**
     * Identical to the X310 mapping, including the shared condition-code helper, applied to import
     * contractors.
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
     * Every participation gets its X350 results. Which of X351 to X355 are attached depends on
     * indicadorControle, and the lists a branch skips are not set on the record here.
     */
    public List<RegX340> getRegistrosX340(SpedEcf vo) {
        List<RegX340> registrosX340 = new ArrayList<>();

        for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
            RegX340 r = new RegX340();
            r.setPessoa(s.getPessoa().getNome());
            r.setPais(s.getPais().getCodigo());
            r.setNif(s.getNif());
            r.setIndicadorControle(s.getIndicadorControle());
            // isencaoPetroleo goes through getSimOrNao, so any stored value other than 1 is
            // written as N.
            r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
            // indicadorConsolidacao is mapped to "S"/"N" here, and the same mapping is used
            // below, where a null value counts as "N".
            r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
            r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
            r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));
            // For any control indicator other than 6, the X351, X354 and X355 lists are filled;
            // for 6, only X352 is. The two branches never both run for one entry.
            // getIndicadorControle is compared with equals, so it must not be null.
            if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
                r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
                r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
            }
            if (s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
            }
            // X353 needs both a control indicator other than 6 and a stored consolidation value of
            // 1. For example, controle 2 with consolidacao 1 gets X353, while controle 2 with
            // consolidacao 0 or controle 6 with consolidacao 1 does not.
            if (!s.getIndicadorControle().equals(Short.valueOf("6")) && "S".equals(getSimOrNao(s.getIndicadorConsolidacao()))) {
                r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
            }
            registrosX340.add(r);
        }
        return registrosX340;
    }

    /**
     * Copies all seventeen result values one-to-one, with no conversion or totalling, and keeps
     * the source order.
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
     * Copies each amount and its Real counterpart straight across; no conversion between the
     * paired values happens here.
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
     * Straight copy of the period result and profit pairs, used only for entries whose control
     * indicator is 6.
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
     * Fills X353 from the consolidation entries. Like the other child builders, it iterates the
     * list without a check, so the list must be non-null.
     */
    private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
        List<RegX353> lista = new ArrayList<>();
        for (SecfDemonstrativoConsolidacao s : registrosX352) {
            RegX353 r = new RegX353();
            r.setValorResultadoNegativo(s.getValorResultadoNegativo());
            r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
            r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
            r.setValorSaldoResultadoNegativoReal(s.getValorSaldoResultadoNegativoReal());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies three loss values per entry; unlike X353, the saldo here has no Real counterpart.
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
     * Copies the passive, active and total income pairs and the percentual unchanged; the
     * percentual is not recomputed from the totals.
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
}
