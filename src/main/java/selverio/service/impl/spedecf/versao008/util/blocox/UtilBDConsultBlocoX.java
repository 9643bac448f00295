/*
 * Builds lists of RegX291 through RegX355 output records from the foreign-operation data held on a
 * SpedEcf value object. Each public method reads one list from the SpedEcf and creates one record
 * per source item, in source order. Amounts, dates and texts are copied unchanged, and stored
 * short codes are turned into fixed string codes by the private helpers. Export (X300) and import
 * (X320) records get nested counterpart lists, and each participation record (X340) has its child
 * lists filled according to its control and consolidation indicators. The methods keep no state
 * between calls, so they can be called in any order.
 */
package selverio.service.impl.spedecf.versao008.util.blocox;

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

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX291;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX300;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX320;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;
import selverio.service.impl.spedecf.versao008.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

public class UtilBDConsultBlocoX {

    SpedEcfFormat008 form = new SpedEcfFormat008();

    /**
     * Creates one RegX291 per favored-taxation item, taking code and description from the item's
     * getTabelaDinamica entry. A null source list, or an item with no table entry, throws a
     * NullPointerException; an empty list gives an empty result.
     */
    public List<RegX291> getRegistrosX291(SpedEcf vo) {
        List<RegX291> registrosX291 = new ArrayList<RegX291>();
        for (SecfOperExteriorTributacaoFavorecida s :vo.getRegistrosX291()){
            RegX291 r = new RegX291();
            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());
            registrosX291.add(r);
        }
        return registrosX291;
    }

    /**
     * Follows the same steps as getRegistrosX291, but reads the non-favored-taxation items from
     * getRegistrosX292.
     */
    public List<RegX292> getRegistrosX292(SpedEcf vo) {
        List<RegX292> registrosX292 = new ArrayList<RegX292>();
        for (SecfOperExteriorTributacaoNaoFavorecida s : vo.getRegistrosX292()){
            RegX292 r = new RegX292();
            r.setCodigo(s.getTabelaDinamica().getCodigo());
            r.setDescricao(s.getTabelaDinamica().getDescricao());
            r.setValor(s.getValor());
            registrosX292.add(r);
        }
        return registrosX292;
    }

    /**
     * Creates one RegX300 per export item. Numeric indicators go through the helpers below, for
     * example arbitration indicator 1 becomes "S". The counterpart list is converted by
     * getRegistrosX310, so a null counterpart list throws instead of producing an empty list.
     */
    public List<RegX300> getRegistrosX300(SpedEcf vo) {
        List<RegX300> registrosX300 = new ArrayList<RegX300>();
        for (SecfOperExteriorExportacao s : vo.getRegistrosX300()){
            RegX300 r = new RegX300();
            r.setNrOrdem(s.getNrOrdem());
            r.setTipoExportacao(this.getTipoExportacao(s.getTipoExportacao()));
            r.setDescricaoExportacao(s.getDescricaoExportacao());
            r.setValorTotalOperacao(s.getValorTotalOperacao());
            r.setQuantidade(s.getQuantidade());
            r.setCodigoUnidadeMedida(this.getUnidadeMedida(s.getCodigoUnidadeMedida()));
            r.setIndicadorOperacaoArbitramento(this.getSimOrNao(s.getIndicadorOperacaoArbitramento()));
            r.setValorParametro(s.getValorParametro());
            r.setValorPraticado(s.getValorPraticado());
            r.setValorAjuste(s.getValorAjuste());
            r.setValorJuros(s.getValorJuros());
            r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
            r.setTaxaJurosMinima(s.getTaxaJurosMinima());
            // NCM, CNC and currency are optional references: only their code is copied, and when a
            // reference is absent the record field is not set here.
            if(s.getNcm()!=null){
                r.setNcm(s.getNcm().getCodigo());
            }
            if(s.getCnc()!=null){
                r.setCnc(s.getCnc().getCodigo());
            }
            if(s.getMoeda()!=null){
                r.setMoeda(s.getMoeda().getCodigo());
            }
            r.setRegistrosX310(this.getRegistrosX310(s.getRegistrosX310()));
            // Exports use their own operation-parameter mapping (A/B), while imports use the E/C/T
            // mapping.
            r.setOperacaoParametro(this.getOperacaoParametroExportacao(s.getOperacaoParametro()));
            r.setDescricaoBensParametro(s.getDescricaoBensParametro());
            r.setDescricaoParteParametro(s.getDescricaoParteParametro());
            r.setTipoParametro(this.getTipoParametro(s.getTipoParametro()));
            r.setTipoDataPrecoParametro(this.getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
            r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
            r.setDataTransacao(s.getDataTransacao());
            r.setDataEmbarque(s.getDataEmbarque());
            r.setAjustePrecoParametro(this.getAjusteParametro(s.getAjustePrecoParametro()));
            r.setQuantidadeAjuste(s.getQuantidadeAjuste());
            r.setValorCotacao(s.getValorCotacao());
            r.setNumeroDUE(s.getNumeroDUE());
            r.setDataEntregaPrevista(s.getDataEntregaPrevista());
            registrosX300.add(r);
        }
        
        return registrosX300;
    }

    /**
     * Maps 1 to "01", 2 to "02", 3 to "03", 4 to "04", and any other value to "05", so 7 gives
     * "05". Each branch returns, so the unusual "}if" layout still works like an else-if chain. A
     * null argument throws because equals is called on it.
     */
    private String getTipoExportacao(Short tipoExportacao) {
        if(tipoExportacao.equals((short)1)){
            return "01";
        }if(tipoExportacao.equals((short)2)){
            return "02";
        }if(tipoExportacao.equals((short)3)){
            return "03";
        }if(tipoExportacao.equals((short)4)){
            return "04";
        }else                                    
            return "05";
    }

    /**
     * Maps 0 to "04" and 1 to "13". Every other value, null included, falls through to "15", so 9
     * and null both give "15".
     */
    private String getUnidadeMedida(Short codigoUnidadeMedida) {
        if(codigoUnidadeMedida != null && codigoUnidadeMedida.equals(Short.valueOf("0"))){
            return "04";
        }if(codigoUnidadeMedida !=null && codigoUnidadeMedida.equals(Short.valueOf("1"))){
            return "13";
        }else
            return "15";
    }

    /**
     * Only a value of exactly 1 gives "S". Null, 0, 2 and every other value give "N".
     */
    private String getSimOrNao(Short indicador) {
        if(indicador != null && indicador.equals((short)1)){
            return "S";
        }else
            return "N"      ;
    }

    /**
     * Each counterpart item must have a country and a person, because their code and name are read
     * without a null check. The condition is mapped by getCondicaoPessoaRegX310.
     */
    private List<RegX310> getRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
        List<RegX310> lista = new ArrayList<RegX310>();
        for(SecfOperExteriorContratanteExportacao s : registrosX310){
            RegX310 r = new RegX310();
            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            r.setCondicaoPessoa(this.getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
            lista.add(r);
        }
        return lista;
    }

    /**
     * Maps 1 to "01", 2 to "02", and anything else to "03". Import counterparts (X330) use it as
     * well. A null condition throws on equals.
     */
    private String getCondicaoPessoaRegX310(Short condicaoPessoa) {
        if(condicaoPessoa.equals(Short.valueOf("1"))){
            return "01";
        }else if (condicaoPessoa.equals(Short.valueOf("2"))){
            return "02";
        }else{
            return "03";
        }
    }

    /**
     * Builds import records the same way getRegistrosX300 builds export records, and reuses
     * getTipoExportacao, getUnidadeMedida and getSimOrNao for the type, unit and arbitration
     * fields. The fields only imports have are the inventory product code, the product use, the
     * DUIMP number and the import date, plus the E/C/T operation-parameter mapping.
     */
    public List<RegX320> getRegistrosX320(SpedEcf vo) {
        List<RegX320> registrosX320 = new ArrayList<RegX320>();
        for(SecfOperExteriorImportacao s : vo.getRegistrosX320()){
            RegX320 r = new RegX320();
            r.setNrOrdem(s.getNrOrdem());
            r.setTipoExportacao(this.getTipoExportacao(s.getTipoExportacao()));
            r.setDescricaoExportacao(s.getDescricaoExportacao());
            r.setValorTotalOperacao(s.getValorTotalOperacao());
            r.setQuantidade(s.getQuantidade());
            r.setCodigoUnidadeMedida(this.getUnidadeMedida(s.getCodigoUnidadeMedida()));
            r.setIndicadorOperacaoArbitramento(this.getSimOrNao(s.getIndicadorOperacaoArbitramento()));
            r.setValorParametro(s.getValorParametro());
            r.setValorPraticado(s.getValorPraticado());
            r.setValorAjuste(s.getValorAjuste());
            r.setValorJuros(s.getValorJuros());
            r.setTaxaJurosMaxima(s.getTaxaJurosMaxima());
            r.setTaxaJurosMinima(s.getTaxaJurosMinima());
            if(s.getNcm()!=null){
                r.setNcm(s.getNcm().getCodigo());
            }
            if(s.getCnc()!=null){
                r.setCnc(s.getCnc().getCodigo());
            }
            if(s.getMoeda()!=null){
                r.setMoeda(s.getMoeda().getCodigo());
            }
            // The counterpart list must be non-null, because getRegistrosX330 iterates it
            // directly.
            r.setRegistrosX330(getRegistrosX330(s.getRegistrosX330()));
            r.setCodigoInventario(s.getCodProdutoInventario());
            r.setUtilizacaoProduto(this.getUtilizacaoProduto(s.getUtilizacaoProduto()));
            r.setOperacaoParametro(this.getOperacaoParametroImportacao(s.getOperacaoParametro()));
            r.setDescricaoBensParametro(s.getDescricaoBensParametro());
            r.setDescricaoParteParametro(s.getDescricaoParteParametro());
            r.setTipoParametro(this.getTipoParametro(s.getTipoParametro()));
            r.setTipoDataPrecoParametro(this.getTipoDataPrecoParametro(s.getTipoDataPrecoParametro()));
            r.setCriterioPrecoParametro(s.getCriterioPrecoParametro());
            r.setDataTransacao(s.getDataTransacao());
            r.setDataImportacao(s.getDataImportacao());
            r.setAjustePrecoParametro(this.getAjusteParametro(s.getAjustePrecoParametro()));
            r.setQuantidadeAjuste(s.getQuantidadeAjuste());
            r.setValorCotacao(s.getValorCotacao());
            r.setNumeroDUIMP(s.getNumeroDUIMP());
            r.setDataEntregaPrevista(s.getDataEntregaPrevista());
            registrosX320.add(r);
        }
        return registrosX320;
    }

    /**
     * Has the same shape as getRegistrosX310, including the shared condition mapping and the
     * country and person values that are required to be non-null.
     */
    private List<RegX330> getRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
        List<RegX330> lista = new ArrayList<RegX330>();
        for(SecfOperExteriorContratanteImportacao s : registrosX330){
            RegX330 r = new RegX330();
            r.setPais(s.getPais().getCodigo());
            r.setPessoa(s.getPessoa().getNome());
            r.setValorOperacao(s.getValorOperacao());
            r.setCondicaoPessoa(this.getCondicaoPessoaRegX310(s.getCondicaoPessoa()));
            lista.add(r);
        }
        return lista;
    }

    /**
     * Every participation record gets its X350 list. Control indicator 6 gets only X352 in
     * addition. Any other indicator gets X351, X354 and X355, plus X353 when the consolidation
     * indicator is 1. For example, indicator 2 with consolidation 1 yields X350, X351, X353, X354
     * and X355, while indicator 6 yields X350 and X352. A null control indicator throws at the
     * first equals check.
     */
    public List<RegX340> getRegistrosX340(SpedEcf vo) {
        
        List<RegX340> registrosX340 = new ArrayList<RegX340>();
        for (SecfParticipacaoExterior s : vo.getRegistrosX340()){
            RegX340 r = new RegX340();
            r.setPessoa(s.getPessoa().getNome());
            r.setPais(s.getPais().getCodigo());
            r.setNif(s.getNif());
            r.setIndicadorControle(s.getIndicadorControle());
            // Petroleum exemption and consolidation pass through getSimOrNao, so a null indicator
            // is written as "N". The control indicator itself is copied as the raw number.
            r.setIndicadorIsencaoPetroleo(this.getSimOrNao(s.getIndicadorIsencaoPetroleo()));
            r.setIndicadorConsolidacao(this.getSimOrNao(s.getIndicadorConsolidacao()));
            r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
            r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));
            if(!s.getIndicadorControle().equals(Short.valueOf("6"))){
                r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
                r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
                r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
            }
            // This condition is the exact complement of the one above, so X352 and the
            // X351/X354/X355 group are never filled on the same record.
            if(s.getIndicadorControle().equals(Short.valueOf("6"))){  
                r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
            }
            // X353 also needs the consolidation indicator to be exactly 1, the same value
            // getSimOrNao maps to "S"; a null consolidation indicator counts as not consolidated.
            if (!s.getIndicadorControle().equals(Short.valueOf("6"))&& Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao())){
                r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
            }
            registrosX340.add(r);
        }
        return registrosX340;
    }

    /**
     * Copies all seventeen result amounts as stored. Derived figures such as gross, operating and
     * net profit are not recomputed or checked against their parts here.
     */
    private List<RegX350> getRegistrosX350(List<SecfParticipacaoExteriorResultado> registrosX350) {
        List<RegX350> lista = new ArrayList<RegX350>();
        for (SecfParticipacaoExteriorResultado s: registrosX350){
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
     * Each amount is copied together with its "Real" counterpart as held on the source item, and
     * no conversion between the two is done here. It is called only for participations whose
     * control indicator is not 6.
     */
    private List<RegX351> getRegistrosX351(List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
        List<RegX351> lista = new ArrayList<RegX351>();
        for (SecfDemonstrativoResultadoImpostosPagos s : registrosX351){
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
     * Copies the four period-result and profit amounts and their "Real" values. It is reached only
     * when the control indicator is 6.
     */
    private List<RegX352> getRegistrosX352(List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
        List<RegX352> lista = new ArrayList<RegX352>();
        for(SecfDemonstrativoResultadoExteriorRegimeCaixa s: registrosX352){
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
     * Converts consolidation items into RegX353 records by copying six amounts. getRegistrosX340
     * calls it only when the control indicator is not 6 and the consolidation indicator equals 1.
     */
    private List<RegX353> getRegistrosX353(List<SecfDemonstrativoConsolidacao> registrosX352) {
        List<RegX353> lista = new ArrayList<RegX353>();
        for (SecfDemonstrativoConsolidacao s : registrosX352){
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
     * Copies the negative result, its "Real" value and the negative balance for each
     * accumulated-loss item.
     */
    private List<RegX354> getRegistrosX354(List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
        List<RegX354> lista = new ArrayList<RegX354>();
        for (SecfDemonstrativoPrejuizoAcumulado s : registrosX354){
            RegX354 r = new RegX354();
            r.setValorResultadoNegativo(s.getValorResultadoNegativo());
            r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
            r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Copies the passive, active and total income amounts with their "Real" values, plus the
     * stored percentage. The percentage is not derived here from the income amounts.
     */
    private List<RegX355> getRegistrosX355(List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
        List<RegX355> lista = new ArrayList<RegX355>();
        for (SecfDemonstrativoRendaAtivaPassiva s : registrosX354){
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
     * Null gives an empty string, so the field stays blank rather than taking a default. 0 gives
     * "A", and every other value, such as 1 or 5, gives "B".
     */
    private String getOperacaoParametroExportacao(Short operacaoParametro) {
        if(operacaoParametro == null){
            return "";
        }else if(operacaoParametro.shortValue() == 0){
            return "A";
        }else
            return "B";
    }

    /**
     * Null gives an empty string, 0 gives "I", and any non-zero value gives "S".
     */
    private String getTipoParametro(Short tipoParametro) {
        if(tipoParametro == null){
            return "";
        }else if(tipoParametro.shortValue() == 0){
            return "I";
        }else{
            return "S";
        }
    }

    /**
     * Works like getSimOrNao: only 1 gives "S", and null or any other value gives "N".
     */
    private String getAjusteParametro(Short ajusteParametro) {
        if(ajusteParametro != null && ajusteParametro.shortValue() == 1){
            return "S";
        }else
            return "N";
    }

    /**
     * Null gives an empty string, 0 gives "T", 1 gives "O", and any other value, for example 2,
     * gives "E".
     */
    private String getTipoDataPrecoParametro(Short tipoDataPrecoParametro) {
        if(tipoDataPrecoParametro == null){
            return "";
        }else if (tipoDataPrecoParametro.equals(Short.valueOf("0"))){
            return "T";
        }else if(tipoDataPrecoParametro.equals(Short.valueOf("1"))){
            return "O";
        }else
            return "E";
    }

    /**
     * Null gives an empty string, 0 gives "RV", 1 gives "IN", 2 gives "RI", and any other value,
     * for example 3 or 9, gives "AI".
     */
    private String getUtilizacaoProduto(Short utilizacaoProduto) {
        if (utilizacaoProduto == null){
            return "";
        }else if (utilizacaoProduto.equals(Short.valueOf("0"))){
            return "RV";
        }else if (utilizacaoProduto.equals(Short.valueOf("1"))){
            return "IN";
        }else if (utilizacaoProduto.equals(Short.valueOf("2"))){
            return "RI";
        }else{
            return "AI";
        }
    }

    /**
     * This is the import counterpart of getOperacaoParametroExportacao. Null gives an empty
     * string, 0 gives "E", 1 gives "C", and any other value gives "T".
     */
    private String getOperacaoParametroImportacao(Short operacaoParametro) {
        if(operacaoParametro == null){
            return "";
        }else if(operacaoParametro.equals(Short.valueOf("0"))){
            return "E";
        }else if(operacaoParametro.equals(Short.valueOf("1"))){
            return "C";
        }else
            return "T";
    }
}
