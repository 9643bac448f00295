/*
 * Turns bank CNAB payment return records into title settlements, and writes CNAB payment
 * remittance files through a RemessaPagamentoCnabInterface writer. On the return side the calls
 * must run in order: updateRetornoPagamentoCnab stamps a status on each record;
 * getRetornoPagamento spreads lot-level rejections to detail records, builds a BaixaTitulo per
 * accepted record, wraps them in one GrupoDeBaixa and generates bank movements and managerial
 * entries; setLogsIntoTituloPagamento then stores the occurrence codes as logs on the titles it
 * found. The status and titulo fields of each RetornoPagamentoCnab carry state between these
 * calls. On the remittance side, items are sorted and grouped by their (forma de lançamento, tipo
 * de serviço) pair and handed to the writer as header, lots and trailer (240 layout), or as
 * header, one detail and trailer (400 layout).
 */
package selverio.service.impl.financeiro.utility;

import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.ItemRetornoCnab;
import selverio.model.vo.LogTituloCnab;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.touchcomp.basementorservice.helpers.impl.grupodebaixa.HelperGrupoDeBaixa;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Holds only static helpers; the one piece of class-level state is the accounting-options service
 * below.
 */
public class UtilityPagamentoCnab
{

    /**
     * Resolved from the application context once, when the class is first initialized, so the
     * context must be up before any method here is first called; only createBaixaTitulo uses it.
     */
    private static ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl
            = Context.get(ServiceOpcoesContabeisBaixaTitulosImpl.class);

    /**
     * Assigns a status to every record: a type "3" record gets 1 when its title is found and
     * accepted with code 1 equal to "00", 0 when the title is found but that test fails, and 2
     * when no title matches. Every other record type goes to setStatusLote, which may set 4. Must
     * run before getRetornoPagamento, which reads these statuses. An ExceptionService from
     * getTituloAceito stops the loop, leaving earlier records already updated.
     */
    public static void updateRetornoPagamentoCnab(List<RetornoPagamentoCnab> listRetorno) throws ExceptionService, ExceptionCnab
    {
        for (RetornoPagamentoCnab retornoPagamentoCnab : listRetorno)
        {
            if (retornoPagamentoCnab.getTipoRegistro().equals("3"))
            {
                Titulo titulo = UtilityArquivoCnab.buscarTituloPagamento(retornoPagamentoCnab.getNrTitulo());
                if (titulo != null)
                {
                    // Both conditions are needed: getTituloAceito can return true on codes 2 to 5
                    // alone, and such a record still ends with status 0 when code 1 is not "00".
                    if (getTituloAceito(titulo, retornoPagamentoCnab) && "00".equals(retornoPagamentoCnab.getCodOcorrencia1())) {
                        retornoPagamentoCnab.setStatus(1);
                    }
                    else {
                        retornoPagamentoCnab.setStatus(0);
                    }
                }
                else
                {
                    retornoPagamentoCnab.setStatus(2);
                }
            }
            else
            {
                setStatusLote(retornoPagamentoCnab);
            }
        }
    }

    /**
     * First guards against overpayment: when code 1 is "00" and the paid value is strictly greater
     * than the balance from findSaldoTitulo, it throws, e.g. paid 120.0 against saldo 100.0 throws
     * while paid 100.0 passes. Then it checks codes 1 to 5 in order and returns true at the first
     * non-null, non-empty code that
     * verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento accepts, or false when none
     * is accepted.
     */
    private static boolean getTituloAceito(Titulo titulo, RetornoPagamentoCnab retornoPagamentoCnab) throws ExceptionService
    {
        Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
        if (((retornoPagamentoCnab.getValorBaixa() > saldoTitulo) && "00".equals(retornoPagamentoCnab.getCodOcorrencia1()))) {
            throw new ExceptionService("O valor pago do Título: " + titulo.getIdentificador().toString() + " é superior ao seu saldo!\n"
                    + "Valor pago : "
                    + retornoPagamentoCnab.getValorBaixa().toString() + "\nValor Saldo: " + saldoTitulo.toString());
        }
        String codOcorrencia1 = retornoPagamentoCnab.getCodOcorrencia1();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())
                && UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia1))
        {
            return Boolean.TRUE;
        }
        String codOcorrencia2 = retornoPagamentoCnab.getCodOcorrencia2();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())
                && UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia2))
        {
            return Boolean.TRUE;
        }
        String codOcorrencia3 = retornoPagamentoCnab.getCodOcorrencia3();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())
                && UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia3))
        {
            return Boolean.TRUE;
        }
        String codOcorrencia4 = retornoPagamentoCnab.getCodOcorrencia4();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())
                && UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia4))
        {
            return Boolean.TRUE;
        }
        String codOcorrencia5 = retornoPagamentoCnab.getCodOcorrencia5();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())
                && UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia5))
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Relies on statuses set earlier by updateRetornoPagamentoCnab. Returns a raw HashMap under
     * six fixed keys, so callers must cast each value; accounting side effects (movements,
     * managerial entries) happen here, before the map is returned.
     */
    public static HashMap getRetornoPagamento(
            List<RetornoPagamentoCnab> listRetorno, Empresa empresa, Short agruparBaixas, Date dataBaixa,
            Double valorTolerancia, EmpresaFinanceiro empresaFinanceiro, OpcoesGerenciais opGer)
            throws ExceptionService, Exception
    {
        HashMap retornoPagamento = new HashMap();

        List<Titulo> naoBaixar = new ArrayList<Titulo>();
        List<String> naoMentor = new ArrayList<String>();
        List<BaixaTitulo> baixas = new ArrayList<BaixaTitulo>();
        GrupoDeBaixa grupoBaixa = null;
        List<ContaValores> contas = new ArrayList<>();
        
        // This pass must finish before the next one: it flips every detail record of a rejected
        // lot to status 0, so the second pass sends those titles to NAO_BAIXAR instead of creating
        // a baixa for them. Types "1" and "5" get the same treatment.
        for (RetornoPagamentoCnab ret : listRetorno)
        {
            switch (ret.getTipoRegistro())
            {
                case "1":
                    verificaOcorrenciasLote(ret, listRetorno);
                    break;
                case "5":
                    verificaOcorrenciasLote(ret, listRetorno);
                    break;
            }
        }

        List<ItemRetornoCnab> itensRetorno = new ArrayList<ItemRetornoCnab>();

        for (RetornoPagamentoCnab retornoPagamentoCnab : listRetorno)
        {
            if (retornoPagamentoCnab.getTipoRegistro().equals("3"))
            {
                // The title is looked up again instead of reusing the earlier lookup, and stored
                // on the record so setLogsIntoTituloPagamento can later attach logs without a
                // further search.
                Titulo titulo = UtilityArquivoCnab.buscarTituloPagamento(retornoPagamentoCnab.getNrTitulo());
                retornoPagamentoCnab.setTitulo(titulo);
                if (titulo != null)
                {
                    // A record with status 2 whose title is now found is still reported as
                    // foreign. Any status other than 0, 1 or 2 throws ExceptionService, aborting
                    // before any group is created.
                    switch (retornoPagamentoCnab.getStatus())
                    {
                        case 0:
                            naoBaixar.add(titulo);
                            itensRetorno.add(createInfComplementaresItensRetorno(retornoPagamentoCnab, titulo));
                            break;
                        case 1:
                            baixas.add(createBaixaTitulo(retornoPagamentoCnab, titulo, empresaFinanceiro, empresa, opGer));
                            itensRetorno.add(createInfComplementaresItensRetorno(retornoPagamentoCnab, titulo));
                            // contains relies on ContaValores equality, so each account appears
                            // once, in first-seen order; e.g. three accepted titles whose
                            // carteiras share one account yield a single entry.
                            if (!contas.contains(titulo.getCarteiraCobranca().getContaValor())) {
                                contas.add(titulo.getCarteiraCobranca().getContaValor());
                            }
                            break;
                        case 2:
                            naoMentor.add("O número " +
                                    retornoPagamentoCnab.getNrTitulo() +
                                    " não corresponde a um Título gerado pelo Sistema Mentor ou Pagamento foi inserido no Banco de forma manual. ");
                            break;
                        default:
                            throw new ExceptionService("Titulo sem status. Favor entrar em contato com o suporte técnico.");
                    }
                }
                else
                {
                    naoMentor.add("O número " +
                            retornoPagamentoCnab.getNrTitulo() +
                            " não corresponde a um Título gerado pelo Sistema Mentor ou Pagamento foi inserido no Banco de forma manual. ");
                }
            }
        }
        // A group is created only when at least one record reached status 1; otherwise GRUPO_BAIXA
        // maps to null and no movements or entries are generated.
        if ((baixas != null) && (!baixas.isEmpty()))
        {
            grupoBaixa = createGrupoDeBaixa(baixas, empresa, agruparBaixas, dataBaixa);
            if (grupoBaixa != null)
            {
                // createGrupoDeBaixa always returns a non-null group holding exactly one
                // GrupoDeBaixaFormas, so the null check always passes and the loop below runs once
                // per call.
                new HelperGrupoDeBaixa(grupoBaixa).setLancamentoPisCofins();
                // gera movimentos bancarios e lancamentos gerenciais de cada forma do grupo
                for (GrupoDeBaixaFormas gbf : grupoBaixa.getGrupoDeBaixaFormas()) {
                    UtilityFinanceiro.gerarMovimentosBancarios(gbf, empresa, valorTolerancia);
                    CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(gbf);
                }
            }
        }
        // Callers read the group (possibly null), messages for numbers not matched to a title,
        // titles left unsettled, complementary return items, the same record list now carrying
        // titles and statuses, and the distinct accounts touched.
        retornoPagamento.put("GRUPO_BAIXA", grupoBaixa);
        retornoPagamento.put("NAO_MENTOR", naoMentor);
        retornoPagamento.put("NAO_BAIXAR", naoBaixar);
        retornoPagamento.put("INF_COMPLEMENTARES", itensRetorno);
        retornoPagamento.put("LIST_RETORNOS", listRetorno);
        retornoPagamento.put("CONTAS_VALORES", contas);
        return retornoPagamento;
    }

    /**
     * Builds one LogTituloCnab per non-empty occurrence code of the given record, pairing each
     * code with the message of the same index and stamping the current time. It appends to the
     * title's list without checking duplicates, so a title in a lot whose type "1" and "5" records
     * both carry status 4 receives the logs once per call; it creates the list when the title has
     * none.
     */
    private static void setLogsIntoTitulo(RetornoPagamentoCnab retornoPagamentoCnab, Titulo titulo)
    {
        List<LogTituloCnab> logs = new ArrayList<LogTituloCnab>();
        if ((retornoPagamentoCnab.getCodOcorrencia1() != null) && (!retornoPagamentoCnab.getCodOcorrencia1().isEmpty()))
        {
            LogTituloCnab logTitulo = new LogTituloCnab();
            logTitulo.setCodOcorrencia(retornoPagamentoCnab.getCodOcorrencia1());
            logTitulo.setMotivoOcorrencia(retornoPagamentoCnab.getMsgOcorrencia1());
            logTitulo.setDataCadastro(new Date());
            logTitulo.setTitulo(titulo);
            logs.add(logTitulo);
        }
        if ((retornoPagamentoCnab.getCodOcorrencia2() != null) && (!retornoPagamentoCnab.getCodOcorrencia2().isEmpty()))
        {
            LogTituloCnab logTitulo = new LogTituloCnab();
            logTitulo.setCodOcorrencia(retornoPagamentoCnab.getCodOcorrencia2());
            logTitulo.setMotivoOcorrencia(retornoPagamentoCnab.getMsgOcorrencia2());
            logTitulo.setDataCadastro(new Date());
            logTitulo.setTitulo(titulo);
            logs.add(logTitulo);
        }
        if ((retornoPagamentoCnab.getCodOcorrencia3() != null) && (!retornoPagamentoCnab.getCodOcorrencia3().isEmpty()))
        {
            LogTituloCnab logTitulo = new LogTituloCnab();
            logTitulo.setCodOcorrencia(retornoPagamentoCnab.getCodOcorrencia3());
            logTitulo.setMotivoOcorrencia(retornoPagamentoCnab.getMsgOcorrencia3());
            logTitulo.setDataCadastro(new Date());
            logTitulo.setTitulo(titulo);
            logs.add(logTitulo);
        }
        if ((retornoPagamentoCnab.getCodOcorrencia4() != null) && (!retornoPagamentoCnab.getCodOcorrencia4().isEmpty()))
        {
            LogTituloCnab logTitulo = new LogTituloCnab();
            logTitulo.setCodOcorrencia(retornoPagamentoCnab.getCodOcorrencia4());
            logTitulo.setMotivoOcorrencia(retornoPagamentoCnab.getMsgOcorrencia4());
            logTitulo.setDataCadastro(new Date());
            logTitulo.setTitulo(titulo);
            logs.add(logTitulo);
        }
        if ((retornoPagamentoCnab.getCodOcorrencia5() != null) && (!retornoPagamentoCnab.getCodOcorrencia5().isEmpty()))
        {
            LogTituloCnab logTitulo = new LogTituloCnab();
            logTitulo.setCodOcorrencia(retornoPagamentoCnab.getCodOcorrencia5());
            logTitulo.setMotivoOcorrencia(retornoPagamentoCnab.getMsgOcorrencia5());
            logTitulo.setDataCadastro(new Date());
            logTitulo.setTitulo(titulo);
            logs.add(logTitulo);
        }
        if (titulo.getLogTituloCnab() == null) {
            titulo.setLogTituloCnab(logs);
        } else {
            titulo.getLogTituloCnab().addAll(logs);
        }
    }

    private static BaixaTitulo createBaixaTitulo(
            RetornoPagamentoCnab retornoPagamentoCnab, Titulo titulo, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception
    {

        // A zero or negative returned value falls back to the full title value: a return of 0.0 on
        // a title of 250.0 settles 250.0, and the same value becomes the baixa's saldo.
        Double valorBaixa = retornoPagamentoCnab.getValorBaixa();
        if (valorBaixa <= 0){
            valorBaixa = titulo.getValor();
        }

        // Accounting options are chosen by the title's pagRec, tipoDoc, classificacaoPessoa and
        // empresa; the helper below is fetched from the context on each call.
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos
                = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(titulo.getPagRec(), titulo.getTipoDoc(), titulo.getClassificacaoPessoa(), (short) 1, titulo.getEmpresa());

        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        BaixaTitulo baixa = helper.novaBaixaTitulosRetornoCNAB(
                titulo, opcoesContabeisBaixaTitulos, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB, valorBaixa, empresaFinanceiro, empresa, opGer);
        baixa.setSaldoBaixa(valorBaixa);
        return baixa;
    }

    /**
     * Puts every baixa into one group with a single GrupoDeBaixaFormas; the liquidation date is
     * the caller's dataBaixa while cadastro and atualizacao take the current time. The forma's
     * account is left null; the accounts involved are returned separately under CONTAS_VALORES.
     */
    private static GrupoDeBaixa createGrupoDeBaixa(List<BaixaTitulo> baixas, Empresa empresa, Short agruparBaixas, Date dataBaixa)
    {
        GrupoDeBaixa grupo = new GrupoDeBaixa();
        grupo.setPagRec((short) 0);
        grupo.setDataCadastro(new Date());
        grupo.setEmpresa(empresa);
        grupo.setDataLiquidacao(dataBaixa);
        grupo.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
        GrupoDeBaixaFormas grupoFormas = new GrupoDeBaixaFormas();
        grupoFormas.setFormaPagamento((short) 1);
        grupoFormas.setBaixaTitulo(baixas);
        grupoFormas.setAgrupamento(agruparBaixas);
        grupoFormas.setGrupoDeBaixa(grupo);
        grupoFormas.setContaValor(null);

        // Sets the reverse link from each baixa to the forma, so both sides of the relation point
        // at each other before the group is used for movements.
        setGrupoIntoBaixas(baixas, grupoFormas);

        // Arrays.asList returns a fixed-size list, so adding another forma to this group later
        // throws UnsupportedOperationException.
        grupo.setGrupoDeBaixaFormas(Arrays.asList(grupoFormas));

        return grupo;
    }

    /**
     * Walks the list with a raw iterator, casting each element; an empty list leaves nothing to
     * update.
     */
    private static void setGrupoIntoBaixas(List<BaixaTitulo> baixas, GrupoDeBaixaFormas grupoFormas)
    {
        for (Iterator iterator = baixas.iterator(); iterator.hasNext();)
        {
            BaixaTitulo baixaTitulo = (BaixaTitulo) iterator.next();
            baixaTitulo.setGrupoDeBaixaFormas(grupoFormas);
        }
    }

    // status 4 marca o registro de lote com ocorrencia que impede a baixa
    private static void setStatusLote(RetornoPagamentoCnab retornoPagamentoCnab) throws ExceptionCnab
    {
        // The five checks are independent and none resets the status: it becomes 4 when at least
        // one non-empty code is refused, e.g. code 1 accepted and code 2 refused gives 4, and
        // otherwise the status keeps whatever value it had.
        String codOcorrencia1 = retornoPagamentoCnab.getCodOcorrencia1();
        String codOcorrencia2 = retornoPagamentoCnab.getCodOcorrencia2();
        String codOcorrencia3 = retornoPagamentoCnab.getCodOcorrencia3();
        String codOcorrencia4 = retornoPagamentoCnab.getCodOcorrencia4();
        String codOcorrencia5 = retornoPagamentoCnab.getCodOcorrencia5();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty() && !UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia1))
        {
            retornoPagamentoCnab.setStatus(4);
        }
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty() && !UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia2))
        {
            retornoPagamentoCnab.setStatus(4);
        }
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty() && !UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia3))
        {
            retornoPagamentoCnab.setStatus(4);
        }
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty() && !UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia4))
        {
            retornoPagamentoCnab.setStatus(4);
        }
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty() && !UtilityArquivoCnab.verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(codOcorrencia5))
        {
            retornoPagamentoCnab.setStatus(4);
        }
    }

    /**
     * Writes the 240 layout: file header, one lot per distinct (forma de lançamento, tipo de
     * serviço) pair, file trailer, then the writer's final validation. A missing CNAB
     * configuration throws before the writer is validated or the file is created.
     */
    public static void gerarArquivoRemessaPagamento240(File file, String numeroBanco, RemessaPagamentoCnabInterface pagamento,
                                                       RemessaCnabPagamento remessaPagamento, String codificacaoArquivo) throws ExceptionService, ExceptionValidation, IOException
    {
        RemessaCnabPagamento newRemessaPagamento = null;
        // Sorting happens in place on the list getItemRemessaPagamento returns; pairs are then
        // collected in first-seen order from that sorted list, so lots follow ascending service
        // code.
        List<HashMap> listTiposServicos = getTipoServicos(getListOrderByTipoServico(remessaPagamento.getItemRemessaPagamento()));
        List<HashMap> list = agruparTitulosConformeTipoServico(listTiposServicos, remessaPagamento.getItemRemessaPagamento());
        ConfiguracaoCnab configuracaoCnab = getConfiguracaoCnab(remessaPagamento);

        if (configuracaoCnab == null)
        {
            throw new ExceptionService("Nenhum Título que compõe a Remessa Possui Configuração CNAB. Contate o Suporte Tecnico!");
        }
        pagamento.dataValidationBeforeGetStarted(remessaPagamento);
        pagamento.createFile(file, ".txt", remessaPagamento.getNumeroSequenciaArquivo());
        pagamento.buildHeaderFile(remessaPagamento, configuracaoCnab, codificacaoArquivo);
        for (HashMap hs : list)
        {
            List<ItemRemessaCnabPagamento> listItensRemessa = (List<ItemRemessaCnabPagamento>) hs.get("LIST");
            // Each lot gets a copy of the remessa carrying only its group's items, so buildDetail,
            // which receives just the remessa, is handed this group alone.
            newRemessaPagamento = cloneRemessaPagamento(remessaPagamento, listItensRemessa);
            writeBuildLoteAndDetailArquivo(pagamento, newRemessaPagamento, listItensRemessa, configuracaoCnab, codificacaoArquivo);
        }
        pagamento.buildTrailerFile(codificacaoArquivo);
        pagamento.validationBeforePrint();
    }

    /**
     * Writes the 400 layout, which has no lots: header, one detail call for the whole remessa, and
     * trailer.
     */
    public static void gerarArquivoRemessaPagamento400(File file, String numeroBanco, RemessaPagamentoCnabInterface pagamento,
                                                       RemessaCnabPagamento remessaPagamento, String codificacaoArquivo) throws ExceptionService, ExceptionValidation, IOException {
        // The sort still reorders the remessa's items in place before buildDetail sees them.
        List<HashMap> listTiposServicos = getTipoServicos(getListOrderByTipoServico(remessaPagamento.getItemRemessaPagamento()));
        agruparTitulosConformeTipoServico(listTiposServicos, remessaPagamento.getItemRemessaPagamento());
        ConfiguracaoCnab configuracaoCnab = getConfiguracaoCnab(remessaPagamento);
        
        if (configuracaoCnab == null)
        {
            throw new ExceptionService("Nenhum Título que compõe a Remessa Possui Configuração CNAB. Contate o Suporte Tecnico!");
        }
        pagamento.dataValidationBeforeGetStarted(remessaPagamento);
        pagamento.createFile(file, ".txt", remessaPagamento.getNumeroSequenciaArquivo());

        // With no per-lot reset in this layout, the counter and running total are reset once
        // before the header.
        pagamento.resetCounter();
        pagamento.resetValorTotal();
        pagamento.buildHeaderFile(remessaPagamento, configuracaoCnab, codificacaoArquivo);
        pagamento.buildDetail(remessaPagamento, configuracaoCnab, codificacaoArquivo);

        pagamento.buildTrailerFile(codificacaoArquivo);
        pagamento.validationBeforePrint();
    }

    /**
     * Copies only the listed fields into a new object; every other field keeps its default.
     * Identifier and sequence number are carried over, so each lot reports the same file identity.
     */
    private static RemessaCnabPagamento cloneRemessaPagamento(RemessaCnabPagamento remessa, List<ItemRemessaCnabPagamento> itensBorderoPag)
    {
        RemessaCnabPagamento newRemessa = new RemessaCnabPagamento();
        newRemessa.setDataAtualizacao(remessa.getDataAtualizacao());
        newRemessa.setDataCadastro(remessa.getDataCadastro());
        newRemessa.setEmpresa(remessa.getEmpresa());
        newRemessa.setHoraGeracao(remessa.getHoraGeracao());
        newRemessa.setIdentificador(remessa.getIdentificador());
        newRemessa.setInstituicaoValores(remessa.getInstituicaoValores());
        newRemessa.setItemRemessaPagamento(itensBorderoPag);
        newRemessa.setNumeroSequenciaArquivo(remessa.getNumeroSequenciaArquivo());
        newRemessa.setTipoRemessa(remessa.getTipoRemessa());
        return newRemessa;
    }

    /**
     * Acts only on a record with status 4: every type "3" record with the same loteServico is set
     * to 0, even if it had 1, and its title, when found, gets logs of this record's codes. E.g. a
     * rejected record for lot "0001" with three detail records in "0001" leaves all three
     * unsettled; records of other lots are untouched.
     */
    private static void verificaOcorrenciasLote(RetornoPagamentoCnab ret, List<RetornoPagamentoCnab> listRetorno) throws ExceptionService
    {
        if ((ret.getStatus() != null) && (ret.getStatus().equals(4)))
        {
            for (RetornoPagamentoCnab r : listRetorno)
            {
                if (r.getTipoRegistro().equals("3") && r.getLoteServico().equals(ret.getLoteServico()))
                {
                    Titulo titulo = UtilityArquivoCnab.buscarTituloPagamento(r.getNrTitulo());
                    if (titulo != null)
                    {
                        setLogsIntoTitulo(ret, titulo);
                    }
                    r.setStatus(0);
                }
            }
        }
    }

    /**
     * Orders items by the service type code with String.compareTo, which is lexicographic, so "10"
     * sorts before "9". When either code is null the pair compares equal, so such items are not
     * ordered by code. Returns the same list object it received.
     */
    private static List<ItemRemessaCnabPagamento> getListOrderByTipoServico(List<ItemRemessaCnabPagamento> list)
    {
        Collections.sort(list, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                ItemRemessaCnabPagamento item1 = (ItemRemessaCnabPagamento) o1;
                ItemRemessaCnabPagamento item2 = (ItemRemessaCnabPagamento) o2;
                if ((item1.getItemBordero().getFormaLancamento().getTipoServico().getCodigo() != null) && (item2.getItemBordero().getFormaLancamento().getTipoServico().getCodigo() != null))
                {
                    String vlr1 = item1.getItemBordero().getFormaLancamento().getTipoServico().getCodigo();
                    String vlr2 = item2.getItemBordero().getFormaLancamento().getTipoServico().getCodigo();
                    return vlr1.compareTo(vlr2);
                }
                return 0;
            }
        });
        return list;
    }

    private static void writeBuildLoteAndDetailArquivo(RemessaPagamentoCnabInterface pagamento, RemessaCnabPagamento remessaPagamento,
                                                       List<ItemRemessaCnabPagamento> itensRemessa, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException, ExceptionService
    {
        // Counter and total are reset per lot so each lot trailer reflects only its own items.
        // Header and lot trailer take the first item as representative, since every item in a
        // group shares forma and service codes; the list is never empty because each pair was
        // taken from an item that matches it.
        pagamento.resetCounter();
        pagamento.resetValorTotal();
        pagamento.buildHeaderPackage(remessaPagamento, itensRemessa.get(0), configuracaoCnab, codificacaoArquivo);
        pagamento.buildDetail(remessaPagamento, configuracaoCnab, codificacaoArquivo);
        pagamento.buildTrailerPackge(remessaPagamento, itensRemessa.get(0), codificacaoArquivo);
    }

    /**
     * Each map holds one item's forma de lançamento and service type codes; contains uses HashMap
     * equality, which compares entries, so repeated pairs are kept once in first-seen order, e.g.
     * items (A,01), (B,01), (A,01) give two pairs.
     */
    private static List<HashMap> getTipoServicos(List<ItemRemessaCnabPagamento> itemRemessa)
    {
        List<HashMap> tipoServicos = new ArrayList<HashMap>();
        for (ItemRemessaCnabPagamento it : itemRemessa)
        {
            HashMap h = new HashMap();
            h.put("FORMA_LANCAMENTO", it.getItemBordero().getFormaLancamento().getCodigo());
            h.put("TIPO_SERVICO", it.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
            if (!tipoServicos.contains(h)) {
                tipoServicos.add(h);
            }
        }
        return tipoServicos;
    }

    /**
     * For each pair collects every item whose two codes match, wrapped with both codes under LIST.
     * Since each pair came from an item, every item lands in the one group with its own pair; cost
     * grows as pairs times items.
     */
    private static List<HashMap> agruparTitulosConformeTipoServico(List<HashMap> listTiposServicos, List<ItemRemessaCnabPagamento> titulosCompoeRemessa)
    {
        List<HashMap> aux = new ArrayList<HashMap>();
        for (HashMap hash : listTiposServicos)
        {
            HashMap hs = new HashMap();
            List<ItemRemessaCnabPagamento> listTitulos = new ArrayList<ItemRemessaCnabPagamento>();
            for (ItemRemessaCnabPagamento item : titulosCompoeRemessa)
            {
                if ((hash.get("TIPO_SERVICO").equals(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo())) && (hash.get("FORMA_LANCAMENTO").equals(item.getItemBordero().getFormaLancamento().getCodigo())))
                {
                    listTitulos.add(item);
                }
            }
            hs.put("CODIGO_TIPO_SERVICO", hash.get("TIPO_SERVICO"));
            hs.put("CODIGO_FORMA_LANCAMENTO", hash.get("FORMA_LANCAMENTO"));
            hs.put("LIST", listTitulos);
            aux.add(hs);
        }
        return aux;
    }

    /**
     * The first item whose title has a ConfiguracaoCnab supplies it for the whole file;
     * configurations on later items are ignored. Returns null for an empty list or when no title
     * has one, which both generators turn into an ExceptionService.
     */
    private static ConfiguracaoCnab getConfiguracaoCnab(RemessaCnabPagamento remessa)
    {
        for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento())
        {
            if (item.getItemBordero().getItemLiberacao().getTitulo().getConfiguracaoCnab() != null)
            {
                return item.getItemBordero().getItemLiberacao().getTitulo().getConfiguracaoCnab();
            }
        }
        return null;
    }

    /**
     * Abatimento and IOF are fixed at zero; the other fields are copied from the return record,
     * and the title comes from the caller's lookup.
     */
    private static ItemRetornoCnab createInfComplementaresItensRetorno(RetornoPagamentoCnab r, Titulo titulo)
    {
        ItemRetornoCnab item = new ItemRetornoCnab();
        item.setDataOcorrencia(r.getDataOcorrencia());
        item.setDataPagamento(r.getDataPagamento());
        item.setNrSequencialRegistro(r.getNrSequencialRegistro());
        item.setNumeroCartorio(r.getNumeroCartorio());
        item.setNumeroProtocolo(r.getNumeroProtocolo());
        item.setTitulo(titulo);
        item.setValorAbatimento(0d);
        item.setValorIOF(0d);
        item.setNossoNumero(r.getNrNossoNumero());
        return item;
    }

    /**
     * Reads the title set on each record by getRetornoPagamento, so it must run after it; records
     * that never received a title, such as non-type "3" records, are skipped. All logs of one
     * record share its occurrence date, or the current time when it has none.
     */
    public static void setLogsIntoTituloPagamento(List<RetornoPagamentoCnab> listRetorno)
    {
        for (RetornoPagamentoCnab r : listRetorno)
        {
            List<LogTituloCnab> logs = new ArrayList<LogTituloCnab>();

            Titulo titulo = r.getTitulo();

            Date dataOcorrencia = r.getDataOcorrencia() != null ? r.getDataOcorrencia() : new Date();

            if (titulo != null)
            {
                if ((r.getCodOcorrencia1() != null) && (!r.getCodOcorrencia1().isEmpty()))
                {
                    LogTituloCnab logTitulo = new LogTituloCnab();
                    logTitulo.setCodOcorrencia(r.getCodOcorrencia1());
                    logTitulo.setMotivoOcorrencia(r.getMsgOcorrencia1());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logs.add(logTitulo);
                }
                if ((r.getCodOcorrencia2() != null) && (!r.getCodOcorrencia2().isEmpty()))
                {
                    LogTituloCnab logTitulo = new LogTituloCnab();
                    logTitulo.setCodOcorrencia(r.getCodOcorrencia2());
                    logTitulo.setMotivoOcorrencia(r.getMsgOcorrencia2());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logs.add(logTitulo);
                }
                if ((r.getCodOcorrencia3() != null) && (!r.getCodOcorrencia3().isEmpty()))
                {
                    LogTituloCnab logTitulo = new LogTituloCnab();
                    logTitulo.setCodOcorrencia(r.getCodOcorrencia3());
                    logTitulo.setMotivoOcorrencia(r.getMsgOcorrencia3());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logs.add(logTitulo);
                }
                if ((r.getCodOcorrencia4() != null) && (!r.getCodOcorrencia4().isEmpty()))
                {
                    LogTituloCnab logTitulo = new LogTituloCnab();
                    logTitulo.setCodOcorrencia(r.getCodOcorrencia4());
                    logTitulo.setMotivoOcorrencia(r.getMsgOcorrencia4());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logs.add(logTitulo);
                }
                if ((r.getCodOcorrencia5() != null) && (!r.getCodOcorrencia5().isEmpty()))
                {
                    LogTituloCnab logTitulo = new LogTituloCnab();
                    logTitulo.setCodOcorrencia(r.getCodOcorrencia5());
                    logTitulo.setMotivoOcorrencia(r.getMsgOcorrencia5());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logs.add(logTitulo);
                }
                if (titulo != null)
                {
                    // Because all new logs of a record share one date, a stored log on that date
                    // blocks every one of them: stored code "02" dated D and new codes "02" and
                    // "06" dated D are both dropped. New logs are compared only against stored
                    // ones, not against each other.
                    if ((titulo.getLogTituloCnab() != null) && (!titulo.getLogTituloCnab().isEmpty()))
                    {
                        List<LogTituloCnab> novosLogs = new ArrayList<LogTituloCnab>();
                        for (LogTituloCnab l2 : logs)
                        {
                            boolean existe = false;
                            for (LogTituloCnab l1 : titulo.getLogTituloCnab())
                            {
                                // A new log is kept only when no stored log matches it by
                                // occurrence code or by date, and it is added at most once.
                                if (l1.getCodOcorrencia().equalsIgnoreCase(l2.getCodOcorrencia()) || l1.getDataCadastro().equals(l2.getDataCadastro()))
                                {
                                    existe = true;
                                }
                            }
                            if (!existe)
                            {
                                novosLogs.add(l2);
                            }
                        }
                        titulo.getLogTituloCnab().addAll(novosLogs);
                    }
                    else
                    {
                        // A title without stored logs receives the whole list, which may be empty
                        // when the record had no codes.
                        titulo.setLogTituloCnab(logs);
                    }
                }
            }
        }
    }

}
