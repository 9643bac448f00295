/*
 * Reads and writes CNAB bank exchange files: payroll, payment, collection and direct-debit
 * remittances going out, and collection and payment returns coming in. Each public method pulls
 * its inputs from a CoreRequestContext by string key, casts them, and either hands them to a
 * utility class or drives a bank-specific implementation. For generated remittances, the first
 * title carrying a ConfiguracaoCnab supplies the layout, and the layout plus the three-digit bank
 * number select the implementation, whose build steps then run in a fixed order. For returns, the
 * layout is detected from the file itself and the chosen reader is checked against the selected
 * bank before it parses anything. The resulting list is then summarised into a HashMap for the
 * caller.
 */
package selverio.service.impl.financeiro;

import com.touchcomp.basementor.constants.enums.meiopagamento.EnumConstTipoMeioPagamento;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemRemessaCnabAutorizacaoDebito;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.LayoutCobranca;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.OcorrenciaRetornoCnab;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.RemessaCnabAutorizacaoDebito;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.RemessaFolhaCnab;
import selverio.model.vo.RemessaFolhaFechamentoPeriodo;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionValidation;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.factory.CoreCnabRemessaFactory;
import selverio.service.impl.financeiro.cnabnovo.factory.CoreCnabRetornoFactory;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaAutorizacaoDebitoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoRecebimentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.service.impl.financeiro.utility.UtilityFinanceiro;
import selverio.service.impl.financeiro.utility.UtilityPagamentoCnab;
import selverio.service.impl.financeiro.utility.UtilityRecebimentoCnab;
import selverio.utilities.impl.financeiro.UtilityRemessaCnab;
import selverio.utilities.impl.financeiro.UtilityRetornoCnab;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Holds no instance fields, so each call depends only on its request. A missing attribute arrives
 * as null, because a cast of null succeeds. An attribute of the wrong type fails with
 * ClassCastException at the cast.
 */
public class ServiceCnab extends CoreService {

    /**
     * Each of these thirteen values is spelled exactly like one of the thirteen public methods
     * below, so callers can name an operation by string. If a method is renamed, the matching
     * value must change with it.
     */
    public static final String FIND_OCORRENCIA_COBRANCA = "findOcorrenciaCobranca";
    public static final String CRIAR_ARQUIVO_REMESSA_FOLHA = "criarArquivoRemessaFolha";
    public static final String GET_RETORNO_FOLHA_CNAB = "getRetornoFolhaCnab";
    public static final String GET_ITENS_REMESSA_FOLHA_CNAB = "getItensRemessaFolhaCnab";
    public static final String IMPRIMIR_COMPROVANTE_PGTO_FOLHA = "imprimirComprovantePgtoFolha";
    public static final String DELETE_TITULO_FROM_ITEM_REMESSA_FOLHA_CNAB = "deleteTituloFromItemRemessaFolhaCnab";
    public static final String DELETE_ITEM_REMESSA_FOLHA_CNAB = "deleteItemRemessaFolhaCnab";
    public static final String FIND_CONFIGURACAO_CNAB_TO_TITULO = "findConfiguracaoCnabToTitulo";
    public static final String GERAR_REMESSA_PAGAMENTO = "gerarRemessaPagamento";
    public static final String GERAR_REMESSA_COBRANCA = "gerarRemessaCobranca";
    public static final String GERAR_REMESSA_AUTORIZACAO_DEBITO = "gerarRemessaAutorizacaoDebito";
    public static final String GERAR_RETORNO_COBRANCA = "gerarRetornoCobranca";
    public static final String GERAR_RETORNO_PAGAMENTO = "gerarRetornoPagamento";

    /**
     * Looks up the return-occurrence entry for a code within a collection layout. Both values come
     * from the request under the keys "layoutCobranca" and "codigo".
     */
    public OcorrenciaRetornoCnab findOcorrenciaCobranca(CoreRequestContext request) throws IOException {
        LayoutCobranca layoutCobranca = (LayoutCobranca) request.getAttribute("layoutCobranca");
        String codigo = (String) request.getAttribute("codigo");
        return UtilityFinanceiro.findOcorrenciaCobranca(layoutCobranca, codigo);
    }

    /**
     * Writes the payroll remittance into the given file. The remittance is read under the key
     * "arquivoRemessaFolha", not under its type name, so callers must use that exact key.
     */
    public void criarArquivoRemessaFolha(CoreRequestContext request) throws IOException, ExceptionService {
        RemessaFolhaCnab remessaFolhaCnab = (RemessaFolhaCnab) request.getAttribute("arquivoRemessaFolha");
        File file = (File) request.getAttribute("file");
        UtilityRemessaCnab.criarArquivoRemessaFolha(file, remessaFolhaCnab);
    }

    /**
     * Parses a payroll return file into a map via UtilityRetornoCnab. Its keys differ from those
     * of the sibling payroll methods: the layout is read as "layoutFolhaCnab" and the title type
     * as the plural "tipoTitulosFolha".
     */
    public HashMap getRetornoFolhaCnab(CoreRequestContext request) throws IOException, FileNotFoundException, ExceptionService, Exception {
        CnabFolhaAtivos cnabFolhaAtivos = (CnabFolhaAtivos) request.getAttribute("cnabFolhaAtivos");
        File file = (File) request.getAttribute("file");
        LayoutFolhaPagamento layoutFolhaCnab = (LayoutFolhaPagamento) request.getAttribute("layoutFolhaCnab");
        Short tipoTitulosFolha = (Short) request.getAttribute("tipoTitulosFolha");
        EmpresaFinanceiro empresaFinanceiro = (EmpresaFinanceiro) request.getAttribute("empresaFinanceiro");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesGerenciais opGer = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        return UtilityRetornoCnab.getRetornoFolhaCnab(cnabFolhaAtivos, file, layoutFolhaCnab, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
    }

    /**
     * Selects payroll remittance items by payment-date range, bank, title type, remittance type
     * and the rejected-items flag. The title type here is read under the singular key
     * "tipoTituloFolha".
     */
    public List getItensRemessaFolhaCnab(CoreRequestContext request) {
        Date dataPgtoInicial = (Date) request.getAttribute("dataPgtoInicial");
        Date dataPgtoFinal = (Date) request.getAttribute("dataPgtoFinal");
        CnabFolhaAtivos cnabFolhaAtivos = (CnabFolhaAtivos) request.getAttribute("cnabFolhaAtivos");
        Short tipoTituloFolha = (Short) request.getAttribute("tipoTituloFolha");
        Short tipoRemessaFolha = (Short) request.getAttribute("tipoRemessaFolha");
        Short buscarRejeitados = (Short) request.getAttribute("buscarRejeitados");
        // These are unchecked casts from raw List, so a list holding other element types only
        // fails later, when an element is used.
        List<RemessaFolhaFechamentoPeriodo> fechamentos = (List) request.getAttribute("fechamentos");
        List<ItemRemessaFolhaCnab> listRemessaFolhaCnab = (List) request.getAttribute("listRemessaFolhaCnab");
        // The two lists are passed to the utility in the reverse of the order they were read:
        // listRemessaFolhaCnab first, then fechamentos.
        return UtilCnabFolha.getItensRemessaFolhaCnab(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos, tipoTituloFolha, tipoRemessaFolha, buscarRejeitados, listRemessaFolhaCnab, fechamentos);
    }

    /**
     * Builds a printable payment receipt from a payroll return file. The bank and layout come
     * under the short keys "banco" and "layout", together with a report parameter map.
     */
    public JasperPrint imprimirComprovantePgtoFolha(CoreRequestContext r) throws ExceptionService, FileNotFoundException, IOException {
        File file = (File) r.getAttribute("file");
        CnabFolhaAtivos banco = (CnabFolhaAtivos) r.getAttribute("banco");
        LayoutFolhaPagamento layout = (LayoutFolhaPagamento) r.getAttribute("layout");
        HashMap parametros = (HashMap) r.getAttribute("parametros");
        JasperPrint jasperPrint = UtilityRetornoCnab.imprimirComprovantePgtoFolha(file, banco, layout, parametros);
        return jasperPrint;
    }

    /**
     * Removes the title with the given id from its payroll remittance item. The id is read as a
     * Long, so a request holding an Integer fails at the cast.
     */
    public void deleteTituloFromItemRemessaFolhaCnab(CoreRequestContext r) {
        Long idTitulo = (Long) r.getAttribute("idTitulo");
        UtilCnabFolha.deleteTituloFromItemRemessaFolhaCnab(idTitulo);
    }

    /**
     * Deletes a payroll remittance item by id, with the same Long requirement on the request
     * attribute.
     */
    public void deleteItemRemessaFolhaCnab(CoreRequestContext r) {
        Long idItemRemessaFolhaCnab = (Long) r.getAttribute("idItemRemessaFolhaCnab");
        UtilCnabFolha.deleteItemRemessaFolhaCnab(idItemRemessaFolhaCnab);
    }

    /**
     * Fills in the CNAB configuration on each title of the given list, changing those objects in
     * place, and returns the same list. An empty list comes back unchanged. A null attribute
     * throws NullPointerException as soon as the loop starts.
     */
    public List<Titulo> findConfiguracaoCnabToTitulo(CoreRequestContext request) {
        List<Titulo> titulos = (List) request.getAttribute("titulos");
        for (Titulo titulo : titulos) {
            // Runs one DAO lookup per title, so the cost grows linearly with the list size.
            ConfiguracaoCnab confCnab = CoreDAOFactory.getInstance().getDAORemessaCnabCobranca().findConfiguracaoCnabToTitulo(titulo);
            // A title is only overwritten when a configuration is found, so a configuration the
            // title already held survives a lookup that returns null.
            if (confCnab != null) {
                titulo.setConfiguracaoCnab(confCnab);
            }
        }
        return titulos;
    }

    /**
     * Builds a payment remittance file. It first checks that a CNAB configuration with a layout
     * exists and that every item uses a transfer or payment medium, and only then writes the file.
     * Every check throws ExceptionCnab before any file is written.
     */
    public void gerarRemessaPagamento(CoreRequestContext request) throws IOException, ExceptionCnab, ExceptionValidation, ExceptionService {
        RemessaCnabPagamento vo = (RemessaCnabPagamento) request.getAttribute("remessa");
        File file = (File) request.getAttribute("file");
        String codificacaoArquivo = (String) request.getAttribute("codificacaoArquivo");

        InstituicaoValores instValor = vo.getInstituicaoValores();
        ConfiguracaoCnab configuracao = null;

        // The first item whose title has a configuration wins, and later items are not consulted.
        // For example, with items A (none), B (config X) and C (config Y), the remittance uses X.
        for (ItemRemessaCnabPagamento i : vo.getItemRemessaPagamento()) {
            // This walks item, bordero item, release item and title; a null anywhere along that
            // chain throws NullPointerException.
            if (i.getItemBordero().getItemLiberacao().getTitulo().getConfiguracaoCnab() != null) {
                configuracao = i.getItemBordero().getItemLiberacao().getTitulo().getConfiguracaoCnab();
                break;
            }
        }

        // This is also reached when the remittance has no items at all, since the loop never
        // assigns a configuration.
        if (configuracao == null) {
            throw new ExceptionCnab("Não foi encontrada nenhuma Configuração CNAB nos Títulos da Remessa. Operação cancelada!");
        }
        if (configuracao.getLayout() == null) {
            throw new ExceptionCnab("A Configuração CNAB não possui um Layout ou nenhum Título possui Configuração CNAB!");
        }
        
        // Every item must have tipoMeioPagamento equal to TRANSFERENCIA or PAGAMENTO. A single
        // other item aborts the whole remittance, and the check runs before any writer is
        // resolved.
        for (ItemRemessaCnabPagamento i : vo.getItemRemessaPagamento()) {
            if (!ToolMethods.isEquals(
                    i.getItemBordero().getMeioPagamento().getTipoMeioPagamento(),
                    EnumConstTipoMeioPagamento.TRANSFERENCIA.value)
                    && !ToolMethods.isEquals(
                    i.getItemBordero().getMeioPagamento().getTipoMeioPagamento(),
                    EnumConstTipoMeioPagamento.PAGAMENTO.value)) {
                throw new ExceptionCnab("No cadastro do Meio de Pagamento informado nos itens do bordero de pagamento,"
                        + " o campo Tipo Pagamento CNAB Pagamento deve estar marcado como Pagamento ou Transferencia"
                );
            }
        }

        // Resolves the writer from the layout first and the bank second, and either step can
        // throw. The bank chain below then picks the record size on its own: 422 goes to the
        // 400-byte generator and the other listed banks to the 240-byte one. Bank 422 therefore
        // only gets this far with layout "400", because the 240 resolver has no 422 case.
        RemessaPagamentoCnabInterface pagamento = getInterfaceRemessaPagamento(instValor, configuracao.getLayout());
        // Bank numbers are matched as exact three-digit strings, so "1" does not match "001". A
        // null bank number throws NullPointerException here.
        if (instValor.getNrBanco().equals("341")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "341", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("001")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "001", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("237")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "237", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("104")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "104", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("033")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "033", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("756")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "756", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("422")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento400(file, "422", pagamento, vo, codificacaoArquivo);
        } else if (instValor.getNrBanco().equals("136")) {
            UtilityPagamentoCnab.gerarArquivoRemessaPagamento240(file, "136", pagamento, vo, codificacaoArquivo);
        } else {
            throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Builds a collection remittance. The configuration is chosen the same way as for payments,
     * and the file is then written through a RemessaRecebimentoCnabInterface. tipoNumero is used
     * only when building the detail records.
     */
    public void gerarRemessaCobranca(CoreRequestContext request) throws IOException, ExceptionCnab {
        RemessaCnabCobranca remessa = (RemessaCnabCobranca) request.getAttribute("arquivoRemessaCnab");
        File file = (File) request.getAttribute("file");
        Short tipoNumero = (Short) request.getAttribute("tipoNumero");
        String codificacaoArquivo = (String) request.getAttribute("codificacaoArquivo");

        InstituicaoValores instValor = remessa.getInstituicaoValores();
       
        ConfiguracaoCnab configuracao = null;

        // Unlike payments, the title hangs directly off the bordero item. The first title with a
        // configuration supplies it for the whole file.
        for (ItemRemessaCnabCobranca i : remessa.getItemRemessaCobranca()) {
            if (i.getItemBordero().getTitulo().getConfiguracaoCnab() != null) {
                configuracao = i.getItemBordero().getTitulo().getConfiguracaoCnab();
                break;
            }
        }

        if (configuracao == null) {
            throw new ExceptionCnab("Não foi encontrada nenhuma Configuração CNAB nos Títulos da Remessa. Operação cancelada!");

        }

        if (configuracao.getLayout() == null) {
            throw new ExceptionCnab("A Configuração CNAB não possui um Layout ou nenhum Título possui Configuração CNAB!");

        }

        // Throws for layouts "200" and "500", for any unrecognised layout, and for banks that the
        // chosen layout does not list.
        RemessaRecebimentoCnabInterface recebimento = getInterfaceRecebimento(instValor, configuracao.getLayout());
            // The file is created with a ".txt" extension and the remittance's sequence number.
            // The counter is reset only after the file exists and before any record is built.
            recebimento.createFile(file, ".txt", remessa.getNumeroSequenciaArquivo(), configuracao);
            recebimento.resetCounter();
            // Records are produced in file order: file header, batch header, detail records, batch
            // trailer, file trailer. Reordering these calls changes the record sequence in the
            // output. The validation step runs last, after all records are built.
            recebimento.buildHeaderFile(remessa, configuracao, codificacaoArquivo);
            recebimento.buildHeaderPackage(remessa, configuracao, codificacaoArquivo);
            recebimento.buildDetail(remessa, tipoNumero, configuracao, codificacaoArquivo);
            recebimento.buildTrailerPackage(configuracao, codificacaoArquivo);
            recebimento.buildTrailerFile(configuracao, codificacaoArquivo);            
            recebimento.validationBeforePrint();
        
    }

    /**
     * Builds a direct-debit authorisation remittance. It follows the same configuration search as
     * collection, but it takes no encoding or number type. Only file-level header and trailer
     * steps wrap the detail records, with no batch header or trailer.
     */
    public void gerarRemessaAutorizacaoDebito(CoreRequestContext request) throws IOException, ExceptionCnab {
        RemessaCnabAutorizacaoDebito remessa = (RemessaCnabAutorizacaoDebito) request.getAttribute("arquivoRemessa");
        File file = (File) request.getAttribute("file");

        InstituicaoValores instValor = remessa.getInstituicaoValores();
        ConfiguracaoCnab configuracao = null;

        for (ItemRemessaCnabAutorizacaoDebito i : remessa.getItemRemessaAutorizacao()) {
            if (i.getItemBordero().getTitulo().getConfiguracaoCnab() != null) {
                configuracao = i.getItemBordero().getTitulo().getConfiguracaoCnab();
                break;

            }
        }

        if (configuracao == null) {
            throw new ExceptionCnab("Não foi encontrada nenhuma Configuração CNAB nos Títulos da Remessa. Operação cancelada!");

        }

        if (configuracao.getLayout() == null) {
            throw new ExceptionCnab("A Configuração CNAB não possui um Layout ou nenhum Título possui Configuração CNAB!");

        }

        // Only layout "200" with bank 756 resolves to an implementation; every other combination
        // throws ExceptionCnab.
        RemessaAutorizacaoDebitoCnabInterface recebimento = getInterfaceAutorizacaoDebito(instValor, configuracao.getLayout());
            recebimento.createFile(file, ".txt", remessa.getNumeroSequenciaArquivo(), configuracao);
            recebimento.resetCounter();
            recebimento.buildHeaderFile(remessa, configuracao);
            recebimento.buildDetail(remessa, configuracao);
            recebimento.buildTrailerFile(configuracao);
            recebimento.validationBeforePrint();
        
    }

    /**
     * Maps a collection layout code to the resolver for that record size. "240" and "240_V2" are
     * separate codes with separate bank lists. An unknown code reaches default, whose message
     * names the bank even though the layout is the cause. A null layout throws
     * NullPointerException, as any switch on a null String does.
     */
    private RemessaRecebimentoCnabInterface getInterfaceRecebimento(InstituicaoValores instValor, String layout) throws ExceptionCnab {
        switch (layout) {
            case "200":
                throw new ExceptionCnab("Layout 200 Bytes não suportado.");
            case "240":
                return getInterfaceRemessaRecebimento240(instValor);
            case "240_V2":
                return getInterfaceRemessaRecebimento240V2(instValor);
            case "400":
                return getInterfaceRemessaRecebimento400(instValor);
            case "500":
                throw new ExceptionCnab("Layout 500 Bytes não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * For direct debit, "200" is the only layout that reaches a bank resolver. The 240, 400 and
     * 500 codes are rejected explicitly, and anything else falls to default.
     */
    private RemessaAutorizacaoDebitoCnabInterface getInterfaceAutorizacaoDebito(InstituicaoValores instValor, String layout) throws ExceptionCnab {
        switch (layout) {
            case "200":
                return getInterfaceRemessaDebitoConta200(instValor);
            case "240":
                throw new ExceptionCnab("Layout 240 Bytes não suportado.");
            case "400":
                throw new ExceptionCnab("Layout 400 Bytes não suportado.");
            case "500":
                throw new ExceptionCnab("Layout 500 Bytes não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Processes a collection return file. It detects the layout, picks a reader, opens the file,
     * resets the reader's state, checks the bank, parses the records, updates them, and summarises
     * them into the HashMap it returns. agruparBaixas, dataBaixa and the accounting options only
     * affect the summary step.
     */
    public HashMap gerarRetornoCobranca(CoreRequestContext request) throws IOException, ExceptionCnab, ExceptionService, Exception {
        File file = (File) request.getAttribute("file");
        EmpresaFinanceiro empresaFinanceiro = (EmpresaFinanceiro) request.getAttribute("empresaFinanceiro");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        InstituicaoValores instValor = (InstituicaoValores) request.getAttribute("instValor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) request.getAttribute("empresaContabilidade");
        OpcoesGerenciais opcoesGerenciais  =  (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        OpcoesContabeis opcoesContabeis  =  (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        Short agruparBaixas = (Short) request.getAttribute("agruparBaixas");
        Date dataBaixa = (Date) request.getAttribute("dataBaixa");
        Short gerarTituloAntecipado = (Short) request.getAttribute("gerarTituloAntecipado");

        // The layout comes from the file contents rather than from any ConfiguracaoCnab, so the
        // same bank can be read in whichever layout the file actually uses.
        String layout = UtilityArquivoCnab.getLayoutArquivoCnab(file);
        RetornoRecebimentoCnabInterface retornoRecebimento = getInterfaceRetornoRecebimento(instValor, layout);
            retornoRecebimento.createBufferedReader(file);
            // State is reset after the reader is opened and before the bank check or parsing.
            retornoRecebimento.resetVariables();
            // The file must belong to the bank selected by the user; a mismatch stops processing
            // before any record is read.
            if (!retornoRecebimento.isBankValid(instValor)) {
                throw new ExceptionCnab("O arquivo informado não confere com o Banco selecionado");
            }
            retornoRecebimento.readFile(opcoesFinanceiras);
            List<RetornoRecebimentoCnab> listRetorno = retornoRecebimento.getList();
            // The parsed records are updated using the bank and the gerarTituloAntecipado flag
            // before they are summarised, so the summary sees the updated list.
            UtilityRecebimentoCnab.updateRetornoRecebimentoCnab(listRetorno, instValor, gerarTituloAntecipado);
            HashMap retornoCobranca = UtilityRecebimentoCnab.getRetornoCobranca(listRetorno, empresaFinanceiro, empresa, agruparBaixas, dataBaixa, instValor, empresaContabilidade, opcoesGerenciais, opcoesContabeis);
            return retornoCobranca;       
    }

    /**
     * Return-side counterpart of the collection remittance layout mapping, with the same accepted
     * and rejected codes.
     */
    private RetornoRecebimentoCnabInterface getInterfaceRetornoRecebimento(InstituicaoValores instValor, String layout) throws ExceptionCnab {
        switch (layout) {
            case "200":
                throw new ExceptionCnab("Layout 200 Bytes não suportado.");
            case "240":
                return getInterfaceRetornoRecebimento240(instValor);
            case "240_V2":
                return getInterfaceRetornoRecebimento240V2(instValor);
            case "400":
                return getInterfaceRetornoRecebimento400(instValor);
            case "500":
                throw new ExceptionCnab("Layout 500 Bytes não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Nine bank codes are accepted for 400-byte collection returns, the same nine as for 400-byte
     * collection remittances.
     */
    private RetornoRecebimentoCnabInterface getInterfaceRetornoRecebimento400(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "237":
                return CoreCnabRetornoFactory.getFactory().getRetornoBradescoRecebimento400();
            case "756":
                return CoreCnabRetornoFactory.getFactory().getRetornoSicoobRecebimento400();
            case "041":
                return CoreCnabRetornoFactory.getFactory().getRetornoBanrisulRecebimento400();
            case "341":
                return CoreCnabRetornoFactory.getFactory().getRetornoItauRecebimento400();
            case "033":
                return CoreCnabRetornoFactory.getFactory().getRetornoSantanderRecebimento400();
            case "001":
                return CoreCnabRetornoFactory.getFactory().getRetornoBancoBrasilRecebimento400();
            case "422":
                return CoreCnabRetornoFactory.getFactory().getRetornoSafraRecebimento400();
            case "707":
                return CoreCnabRetornoFactory.getFactory().getRetornoDaycovalRecebimento400();
            case "637":
                return CoreCnabRetornoFactory.getFactory().getRetornoSofisaRecebimento400();
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Eight bank codes are accepted for 240-byte collection returns. Code 604, which the 240
     * remittance resolver accepts, is not listed here and falls to default.
     */
    private RetornoRecebimentoCnabInterface getInterfaceRetornoRecebimento240(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "104":
                return CoreCnabRetornoFactory.getFactory().getRetornoCaixaRecebimento240();
            case "001":
                return CoreCnabRetornoFactory.getFactory().getRetornoBancoBrasilRecebimento240();
            case "033":
                return CoreCnabRetornoFactory.getFactory().getRetornoSantanderRecebimento240();
            case "756":
                return CoreCnabRetornoFactory.getFactory().getRetornoSicoobRecebimento240();
            case "237":
                return CoreCnabRetornoFactory.getFactory().getRetornoBradecoRecebimento240();
            case "136":
                return CoreCnabRetornoFactory.getFactory().getRetornoUnicredbRecebimento240();
            case "655":
                return CoreCnabRetornoFactory.getFactory().getRetornoVotorantimRecebimento240();
            case "246":
                return CoreCnabRetornoFactory.getFactory().getRetornoABCRecebimento240();
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }

    }

    /**
     * The payment remittance layout mapping also rejects "150". Only "240" and "400" reach a bank
     * resolver.
     */
    private RemessaPagamentoCnabInterface getInterfaceRemessaPagamento(InstituicaoValores instValor, String layout) throws ExceptionCnab {
        switch (layout) {
            case "150":
                throw new ExceptionCnab("Layout 150 Bytes não suportado.");
            case "200":
                throw new ExceptionCnab("Layout 200 Bytes não suportado.");
            case "240":
                return getInterfaceRemessaPagamento240(instValor);
            case "400":
                return getInterfaceRemessaPagamento400(instValor);
            case "500":
                throw new ExceptionCnab("Layout 500 Bytes não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }

    }

    /**
     * Eight bank codes are accepted for 240-byte payment remittances; 422 is not among them.
     */
    private RemessaPagamentoCnabInterface getInterfaceRemessaPagamento240(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "001":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoBrasilPagamento240();
            case "041":
                return CoreCnabRemessaFactory.getFactory().getRemessaBanrisulPagamento240();
            case "237":
                return CoreCnabRemessaFactory.getFactory().getRemessaBradescoPagamento240();
            case "104":
                return CoreCnabRemessaFactory.getFactory().getRemessaCaixaPagamento240();
            case "341":
                return CoreCnabRemessaFactory.getFactory().getRemessaItauPagamento240();
            case "033":
                return CoreCnabRemessaFactory.getFactory().getRemessaSantanderPagamento240();
            case "756":
                return CoreCnabRemessaFactory.getFactory().getRemessaSicoobPagamento240();
            case "136":
                return CoreCnabRemessaFactory.getFactory().getRemessaUnicredPagamento240();
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }

    }

    /**
     * Bank 422 is the only code accepted for 400-byte payment remittances.
     */
    private RemessaPagamentoCnabInterface getInterfaceRemessaPagamento400(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {

            case "422":
                return CoreCnabRemessaFactory.getFactory().getRemessaSafraPagamento400();
            default:
                throw new ExceptionCnab("Banco não suportado.");

        }
    }

    /**
     * Nine bank codes are accepted for 400-byte collection remittances, each with its own factory
     * method.
     */
    private RemessaRecebimentoCnabInterface getInterfaceRemessaRecebimento400(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "237":
                return CoreCnabRemessaFactory.getFactory().getRemessaBradescoRecebimento400();
            case "756":
                return CoreCnabRemessaFactory.getFactory().getRemessaSicoobRecebimento400();
            case "041":
                return CoreCnabRemessaFactory.getFactory().getRemessaBanrisulRecebimento400();
            case "341":
                return CoreCnabRemessaFactory.getFactory().getRemessaItauRecebimento400();
            case "033":
                return CoreCnabRemessaFactory.getFactory().getRemessaSantanderRecebimento400();
            case "001":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoBrasilRecebimento400();
            case "422":
                return CoreCnabRemessaFactory.getFactory().getRemessaSafraRecebimento400();
            case "707":
                return CoreCnabRemessaFactory.getFactory().getRemessaDaycovalRecebimento400();
            case "637":
                return CoreCnabRemessaFactory.getFactory().getRemessaSofisaRecebimento400();
            default:
                throw new ExceptionCnab("Banco não suportado.");

        }
    }

    /**
     * Nine bank codes are accepted for 240-byte collection remittances, including 604, which has
     * no matching return reader.
     */
    private RemessaRecebimentoCnabInterface getInterfaceRemessaRecebimento240(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "104":
                return CoreCnabRemessaFactory.getFactory().getRemessaCaixaRecebimento240();
            case "001":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoBrasilRecebimento240();
            case "033":
                return CoreCnabRemessaFactory.getFactory().getRemessaSantanderRecebimento240();
            case "756":
                return CoreCnabRemessaFactory.getFactory().getRemessaSicooRecebimento240();
            case "237":
                return CoreCnabRemessaFactory.getFactory().getRemessaBradescoRecebimento240();
            case "604":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoIndustriaBrasilRecebimento240();
            case "136":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoUnicredRecebimento240();
            case "655":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoVotorantimRecebimento240();
            case "246":
                return CoreCnabRemessaFactory.getFactory().getRemessaBancoABCRecebimento240();
            default:
                throw new ExceptionCnab("Banco não suportado.");

        }

    }

    /**
     * Bank 756 is the only code that yields an implementation. 104, 001, 033 and 237 are listed
     * explicitly but throw the same message as default.
     */
    private RemessaAutorizacaoDebitoCnabInterface getInterfaceRemessaDebitoConta200(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "104":
                throw new ExceptionCnab("Banco não suportado.");
            case "001":
                throw new ExceptionCnab("Banco não suportado.");
            case "033":
                throw new ExceptionCnab("Banco não suportado.");
            case "756":
                return CoreCnabRemessaFactory.getFactory().getRemessaSicooAutorizacaoDebito200();
            case "237":
                throw new ExceptionCnab("Banco não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Processes a payment return file in the same sequence as collection returns. The reader's
     * readFile receives the EmpresaFinanceiro, and the summary also takes a tolerance value read
     * from the request as a Double.
     */
    public HashMap gerarRetornoPagamento(CoreRequestContext request) throws IOException, ExceptionCnab, ExceptionService, Exception {
        File file = (File) request.getAttribute("file");
        EmpresaFinanceiro empresaFinanceiro = (EmpresaFinanceiro) request.getAttribute("empresaFinanceiro");
        InstituicaoValores instValor = (InstituicaoValores) request.getAttribute("instValor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesGerenciais opcoesGerenciais  =  (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        Short agruparBaixas = (Short) request.getAttribute("agruparBaixas");
        Date dataBaixa = (Date) request.getAttribute("dataBaixa");
        Double valorTolerancia = (Double) request.getAttribute("valorTolerancia");

        String layout = UtilityArquivoCnab.getLayoutArquivoCnab(file);
        RetornoPagamentoCnabInterface retornoPagto = getInterfaceRetornoPagamento(instValor, layout);
            retornoPagto.createBufferedReader(file);
            retornoPagto.resetVariables();
            if (!retornoPagto.isBankValid(instValor)) {
                throw new ExceptionCnab("O arquivo informado não confere com o Banco selecionado");
            }
            // The file is parsed only after the bank check passes, so a file from a different bank
            // never yields records.
            retornoPagto.readFile(empresaFinanceiro);
            List<RetornoPagamentoCnab> listRetorno = retornoPagto.getList();
            // Unlike collection returns, the records are updated without the bank or any flag
            // before being summarised.
            UtilityPagamentoCnab.updateRetornoPagamentoCnab(listRetorno);
            HashMap retornoPagamento = UtilityPagamentoCnab.getRetornoPagamento(listRetorno, empresa, agruparBaixas, dataBaixa, valorTolerancia, empresaFinanceiro, opcoesGerenciais);
            return retornoPagamento;
    }

    /**
     * Payment return layout mapping, with the same accepted and rejected codes as the payment
     * remittance mapping.
     */
    private RetornoPagamentoCnabInterface getInterfaceRetornoPagamento(InstituicaoValores instValor, String layout) throws ExceptionCnab {
        switch (layout) {
            case "150":
                throw new ExceptionCnab("Layout 150 Bytes não suportado.");
            case "200":
                throw new ExceptionCnab("Layout 200 Bytes não suportado.");
            case "240":
                return getInterfaceRetornoPagamento240(instValor);
            case "400":
                return getInterfaceRetornoPagamento400(instValor);
            case "500":
                throw new ExceptionCnab("Layout 500 Bytes não suportado.");
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }

    /**
     * Eight bank codes are accepted for 240-byte payment returns; 136 resolves to the same factory
     * method as 756.
     */
    private RetornoPagamentoCnabInterface getInterfaceRetornoPagamento240(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "001":
                return CoreCnabRetornoFactory.getFactory().getRetornoBancoBrasilPagamento240();
            case "041":
                return CoreCnabRetornoFactory.getFactory().getRetornoBanrisulPagamento240();
            case "237":
                return CoreCnabRetornoFactory.getFactory().getRetornoBradescoPagamento240();
            case "104":
                return CoreCnabRetornoFactory.getFactory().getRetornoCaixaPagamento240();
            case "341":
                return CoreCnabRetornoFactory.getFactory().getRetornoItauPagamento240();
            case "033":
                return CoreCnabRetornoFactory.getFactory().getRetornoSantanderPagamento240();
            case "756":
                return CoreCnabRetornoFactory.getFactory().getRetornoSicoobPagamento240();
            case "136":
                return CoreCnabRetornoFactory.getFactory().getRetornoSicoobPagamento240();
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }

    }

    /**
     * Bank 422 is the only code accepted for 400-byte payment returns, matching the 400-byte
     * payment remittance side.
     */
    private RetornoPagamentoCnabInterface getInterfaceRetornoPagamento400(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {

            case "422":
                return CoreCnabRetornoFactory.getFactory().getRetornoSafraPagamento400();
            default:
                throw new ExceptionCnab("Banco não suportado.");

        }
    }

    
    /**
     * Only banks 104 and 237 have a "240_V2" collection remittance writer; any other bank with
     * that layout throws.
     */
    private RemessaRecebimentoCnabInterface getInterfaceRemessaRecebimento240V2(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "104":
                return CoreCnabRemessaFactory.getFactory().getRemessaCaixaRecebimento240V2();
            case "237":
                return CoreCnabRemessaFactory.getFactory().getRemessaBradescoRecebimento240V2();    
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
    }
    
    /**
     * Return-side counterpart of the "240_V2" resolver, accepting the same two bank codes.
     */
    private RetornoRecebimentoCnabInterface getInterfaceRetornoRecebimento240V2(InstituicaoValores instValor) throws ExceptionCnab {
        switch (instValor.getNrBanco()) {
            case "104":
                return CoreCnabRetornoFactory.getFactory().getRetornoCaixaRecebimento240V2();
            case "237":
                return CoreCnabRetornoFactory.getFactory().getRetornoBradescoRecebimento240V2();       
            default:
                throw new ExceptionCnab("Banco não suportado.");
        }
        
    }

}
