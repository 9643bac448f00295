/*
 * Builds the Bloco X register rows (RegX291 to RegX355) from the lists held in a SpedEcf value
 * object. Each row copies amounts, dates and descriptions from one source element, and small
 * private helpers turn numeric Short codes into fixed text codes. The public methods each take the
 * SpedEcf and handle one top-level register. X300, X320 and X340 also build their nested child
 * lists through private helpers, and X340 picks which child lists to fill from its control
 * indicator and consolidation flag. Every method returns a new ArrayList with one row per source
 * element, in source order.
 */
package selverio.service.impl.spedecf.versao010.util.blocox;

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

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

/**
 * The public methods do not read or change any shared state, so callers may invoke them in any
 * order and as often as needed. Every input list they walk must be non-null, because a for-each
 * loop over null throws NullPointerException.
 */
public class UtilBDConsultBlocoX {

    SpedEcfFormat010 form = new SpedEcfFormat010();

    /**
     * Maps each favoured-taxation entry to one RegX291. An empty source list gives an empty result
     * list.
     */
    public List<RegX291> getRegistrosX291(SpedEcf vo){
        List<RegX291> registrosX291 = new ArrayList<>();
        RegX291 r;

        for(SecfOperExteriorTributacaoFavorecida s : vo.getRegistrosX291()){
            r = new RegX291();
            // getTabelaDinamica() is dereferenced without a null check, so every source entry must
            // carry its dynamic-table reference. Both the code and the description are taken from
            // that same reference.
            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());
            registrosX291.add(r);
        }

        return registrosX291;
    }

    /**
     * Same mapping as getRegistrosX291, applied to the non-favoured-taxation entries. Code and
     * description come from the entry's dynamic-table reference, which must not be null.
     */
    public List<RegX292> getRegistrosX292(SpedEcf vo){
        List<RegX292> registrosX292 = new ArrayList<>();
        RegX292 r;

        for(SecfOperExteriorTributacaoNaoFavorecida s : vo.getRegistrosX292()){
            r = new RegX292();
            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());
            registrosX292.add(r);
        }

        return registrosX292;
    }

    /**
     * Builds one RegX300 per export operation, together with its nested RegX310 contractor rows.
     * Plain values are copied unchanged, and coded Short fields go through the private converters
     * below.
     */
    public List<RegX300> getRegistrosX300(SpedEcf vo){
        List<RegX300> registrosX300 = new ArrayList<>();
        RegX300 r;

        for(SecfOperExteriorExportacao s : vo.getRegistrosX300()){
            r = new RegX300();
            r.setNrOrdem(s.getNrOrdem());
            // getTipoExportacao throws NullPointerException on a null type, so every export entry
            // must have one. By contrast, getUnidadeMedida and getSimOrNao accept null and fall
            // back to their default codes.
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
            // NCM, CNC and currency are optional references. When one is null, its setter is not
            // called at all, so that field keeps whatever value the new RegX300 started with.
            if(s.getNcm() != null){
                r.setNcm(s.getNcm().getCodigo());
            }
            if(s.getCnc() != null){
                r.setCnc(s.getCnc().getCodigo());
            }
            if(s.getMoeda() != null){
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // Child rows are built here, inside the parent loop, so each RegX300 holds only the
            // contractors of its own source export.
            r.setRegistrosX310(getRegistrosX310(s.getRegistrosX310()));
            // Export and import use different helpers for the parameter operation code. Exports
            // map to A/B, while imports map to E/C/T.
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
     * Turns the type number into a two-digit text code. The values 1 to 4 map to "01" to "04", and
     * every other value falls through to "05"; for example 3 gives "03", and both 0 and 9 give
     * "05". A null argument throws at the first equals call.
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
        } else {
            return "05";
        }
    }

    /**
     * Only 0 and 1 have their own codes: 0 gives "04" and 1 gives "13". Null and every other
     * value, for example 2, give "15". The null checks come first so that equals is never called
     * on null.
     */
    private String getUnidadeMedida(Short codigoUnidadeMedida) {
        if (codigoUnidadeMedida != null && codigoUnidadeMedida.equals(Short.valueOf("0"))) {
            return "04";
        } else if (codigoUnidadeMedida != null && codigoUnidadeMedida.equals(Short.valueOf("1"))) {
            return "13";
        } else {
            return "15";
        }
    }

    /**
     * Only the value 1 yields "S". Null, 0, 2 and any other value yield "N", so a missing flag is
     * treated as a no.
     */
    private String getSimOrNao(Short indicador) {
        if (indicador != null && indicador.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    /**
     * Builds the contractor rows of one export operation, one RegX310 per source entry in source
     * order.
     */
    private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
        List<RegX310> lista = new ArrayList<>();
        RegX310 r;

        for(SecfOperExteriorContratanteExportacao s : registrosX310){
            r = new RegX310();
            // Country and person are dereferenced without null checks, so every contractor entry
            // must carry both.
            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
            lista.add(r);
        }

        return lista;
    }

    /**
     * Maps 1 to "01", 2 to "02" and anything else, for example 5, to "03". Both the export and the
     * import contractor lists use this mapping. A null condition throws NullPointerException.
     */
    private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
        if (condicaoPessoa.equals(Short.valueOf("1"))){
            return "01";
        } else if (condicaoPessoa.equals(Short.valueOf("2"))){
            return "02";
        } else {
            return "03";
        }
    }

    /**
     * Builds one RegX320 per import operation along the same lines as getRegistrosX300. It nests
     * RegX330 contractor rows and adds the inventory code and the product-use code.
     */
    public List<RegX320> getRegistrosX320(SpedEcf vo){
        List<RegX320> registrosX320 = new ArrayList<>();
        RegX320 r;

        for(SecfOperExteriorImportacao s : vo.getRegistrosX320()){
            r = new RegX320();
            r.setNrOrdem(s.getNrOrdem());
            // The import row reuses the export-named fields and getTipoExportacao. The same 1-to-4
            // and "05" fallback rules therefore apply, and a null type still throws.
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
            if(s.getNcm() != null){
                r.setNcm(s.getNcm().getCodigo());
            }
            if(s.getCnc() != null){
                r.setCnc(s.getCnc().getCodigo());
            }
            if(s.getMoeda() != null){
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // Nested import contractors are converted per parent, exactly as X310 is for exports.
            r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
            r.setCodigoInventario(s.getCodProdutoInventario());
            // Null product use becomes an empty string, while any unknown number becomes "AI"
            // rather than failing.
            r.setUtilizacaoProduto(getUtilizacaoProduto(s.getUtilizacaoProduto()));
            // Uses the import mapping, where 0 gives "E", 1 gives "C" and anything else gives "T".
            // It differs from the export A/B mapping used in getRegistrosX300.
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
     * Same shape as getRegistrosX310 but for import contractors. Country and person must be
     * non-null on every entry.
     */
    private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
        List<RegX330> lista = new ArrayList<>();
        RegX330 r;

        for(SecfOperExteriorContratanteImportacao s : registrosX330){
            r = new RegX330();
            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            // Shares the X310 condition mapping, so an import contractor with condition 2 also
            // becomes "02".
            r.setCondicaoPessoa(getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
            lista.add(r);
        }

        return lista;
    }

    /**
     * Builds one RegX340 per foreign participation. It then chooses which child registers to
     * attach, based on the control indicator.
     */
    public List<RegX340> getRegistrosX340(SpedEcf vo){
        List<RegX340> registrosX340 = new ArrayList<>();
        RegX340 r;

        for(SecfParticipacaoExterior s : vo.getRegistrosX340()){
            r = new RegX340();
            r.setPessoa(s.getPessoa().getNome());
            r.setPais(s.getPais().getCodigo());
            r.setNif(s.getNif());
            // The control indicator is copied as a raw number, while the petroleum-exemption and
            // consolidation flags are turned into S/N. The indicator must be non-null, because the
            // equals calls below dereference it.
            r.setIndicadorControle(s.getIndicadorControle());
            r.setIndicadorIsencaoPetroleo(getSimOrNao(s.getIndicadorIsencaoPetroleo()));
            r.setIndicadorConsolidacao(getSimOrNao(s.getIndicadorConsolidacao()));
            r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
            // X350 rows are attached for every participation, whatever the control indicator.
            r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));

            // For any control indicator other than 6, for example 1, the row gets X351, X354 and
            // X355 and never X352.
            if(!s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
                r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
                r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
            }

            // Indicator 6 is the only case that attaches X352. In that case X351, X354, X355 and
            // X353 are all left unset.
            if(s.getIndicadorControle().equals(Short.valueOf("6"))) {
                r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
            }

            // X353 is filled only when the controller indicator is not 6 and the consolidation
            // flag is exactly 1. A null consolidation flag counts as "not consolidated".
            if(!s.getIndicadorControle().equals(Short.valueOf("6")) && Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())) {
                r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
            }


            registrosX340.add(r);
        }

        return registrosX340;
    }

    /**
     * Copies every result amount one-to-one into RegX350, with no arithmetic and no conversion,
     * keeping the source order.
     */
    private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
        List<RegX350> lista = new ArrayList<>();
        RegX350 r;

        for(SecfParticipacaoExteriorResultado s : registrosX350){
            r = new RegX350();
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
     * Copies the tax-paid amounts into RegX351 as they are, both the plain values and their "Real"
     * counterparts. Nothing is computed here.
     */
    private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
        List<RegX351> lista = new ArrayList<>();
        RegX351 r;

        for(SecfDemonstrativoResultadoImpostosPagos s : registrosX351){
            r = new RegX351();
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
     * Used only for participations whose control indicator is 6. It copies the period result and
     * the profit, each with its "Real" counterpart.
     */
    private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
        List<RegX352> lista = new ArrayList<>();
        RegX352 r;

        for(SecfDemonstrativoResultadoExteriorRegimeCaixa s : registrosX352){
            r = new RegX352();
            r.setValorResultadoPeriodo(s.getValorResultadoPeriodo());
            r.setValorResultadoPeriodoReal(s.getValorResultadoPeriodoReal());
            r.setValorLucro(s.getValorLucro());
            r.setValorLucroReal(s.getValorLucroReal());
            lista.add(r);
        }

        return lista;
    }

    /**
     * Copies the consolidation amounts into RegX353 as they are. It is only called when
     * getRegistrosX340's indicator and consolidation flag conditions both hold.
     */
    private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
        List<RegX353> lista = new ArrayList<>();
        RegX353 r;

        for(SecfDemonstrativoConsolidacao s : registrosX352){
            r = new RegX353();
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
     * Copies the accumulated negative result, its "Real" counterpart and the remaining negative
     * balance into RegX354.
     */
    private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
        List<RegX354> lista = new ArrayList<>();
        RegX354 r;

        for(SecfDemonstrativoPrejuizoAcumulado s : registrosX354){
            r = new RegX354();
            r.setValorResultadoNegativo(s.getValorResultadoNegativo());
            r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
            r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
            lista.add(r);
        }

        return lista;
    }

    /**
     * Copies the passive, active and total income values, their "Real" counterparts and the
     * percentage into RegX355. Nothing is recomputed, so the percentage is passed through exactly
     * as stored.
     */
    private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
        List<RegX355> lista = new ArrayList<>();
        RegX355 r;

        for(SecfDemonstrativoRendaAtivaPassiva s : registrosX354){
            r = new RegX355();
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
     * Null gives an empty string. Otherwise 0 gives "A" and every other value, including
     * negatives, gives "B".
     */
    private String getOperacaoParametroExportacao(Short operacaoParametro) {
        if(operacaoParametro == null){
            return "";
        }
        // The comparison with 0 unboxes the Short, which is why the null check above must come
        // first. Without it, a null value would throw NullPointerException here.
        if(operacaoParametro == 0){
            return "A";
        } else {
            return "B";
        }
    }

    /**
     * Null gives an empty string, 0 gives "I", and any other value, for example 2, gives "S".
     */
    private String getTipoParametro(Short tipoParametro) {
        if(tipoParametro == null){
            return "";
        }
        if(tipoParametro == 0){
            return "I";
        } else {
            return "S";
        }
    }

    /**
     * The null test short-circuits before the unboxing comparison. Null and every value other than
     * 1 give "N", and only 1 gives "S".
     */
    private String getAjusteParametro(Short ajusteParametro) {
        if(ajusteParametro != null && ajusteParametro == 1){
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Null gives an empty string, 0 gives "T" and 1 gives "O". Every other value, for example 4,
     * falls through to "E".
     */
    private String getTipoDataPrecoParametro(Short tipoDataPrecoParametro) {
        if(tipoDataPrecoParametro == null){
            return "";
        } else {
            if(tipoDataPrecoParametro.equals(Short.valueOf("0"))){
                return "T";
            } else if(tipoDataPrecoParametro.equals(Short.valueOf("1"))){
                return "O";
            } else {
                return "E";
            }
        }
    }

    /**
     * Null gives an empty string, and 0, 1 and 2 give "RV", "IN" and "RI". Every other value gives
     * "AI", so 3 and 7 both become "AI".
     */
    private String getUtilizacaoProduto(Short utilizacaoProduto) {
        if(utilizacaoProduto == null){
            return "";
        } else {
            if(utilizacaoProduto.equals(Short.valueOf("0"))){
                return "RV";
            } else if(utilizacaoProduto.equals(Short.valueOf("1"))){
                return "IN";
            } else if(utilizacaoProduto.equals(Short.valueOf("2"))){
                return "RI";
            } else {
                return "AI";
            }
        }
    }

    /**
     * Import counterpart of getOperacaoParametroExportacao. Null gives an empty string, 0 gives
     * "E", 1 gives "C" and every other value gives "T".
     */
    private String getOperacaoParametroImportacao(Short operacaoParametro) {
        if(operacaoParametro == null){
            return "";
        } else {
            if(operacaoParametro.equals(Short.valueOf("0"))){
                return "E";
            } else if(operacaoParametro.equals(Short.valueOf("1"))){
                return "C";
            } else {
                return "T";
            }
        }
    }
}
