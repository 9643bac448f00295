/*
 * Exposes SPED Fiscal operations as request handlers that read typed attributes from a
 * CoreRequestContext and forward them to a helper chosen by version. The version code string
 * decides which package's writer or database helper runs. File generation accepts only the listed
 * codes and throws otherwise, while the data lookups send any unmatched code to the version 020
 * helper. A file can be written from a prepared SpedFiscal, or through
 * getRegistroSpedParametrosGeraArquivo, which first builds the SpedFiscal and then hands it on in
 * a fresh context. Each call creates new helper instances, so no state is kept between requests.
 */
package selverio.service.impl.spedfiscal;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalTipoMovimento;

import java.io.File;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao004.SpedWritter004;
import selverio.service.impl.spedfiscal.versao005.SpedWritter005;
import selverio.service.impl.spedfiscal.versao006.SpedWritter006;
import selverio.service.impl.spedfiscal.versao007.SpedWritter007;
import selverio.service.impl.spedfiscal.versao007.util.blocoh.UtilBDSpedFiscalBlocoH;
import selverio.service.impl.spedfiscal.versao008.SpedWritter008;
import selverio.service.impl.spedfiscal.versao009.SpedWritter009;
import selverio.service.impl.spedfiscal.versao010.SpedWritter010;
import selverio.service.impl.spedfiscal.versao010.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.service.impl.spedfiscal.versao011.SpedWritter011;
import selverio.service.impl.spedfiscal.versao012.SpedWritter012;
import selverio.service.impl.spedfiscal.versao013.SpedWritter013;
import selverio.service.impl.spedfiscal.versao014.SpedWritter014;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1400;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1600;
import selverio.service.impl.spedfiscal.versao015.SpedWritter015;
import selverio.service.impl.spedfiscal.versao016.SpedWritter016;
import selverio.service.impl.spedfiscal.versao017.SpedWritter017;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao018.SpedWritter018;
import selverio.service.impl.spedfiscal.versao019.SpedWritter019;
import selverio.service.impl.spedfiscal.versao020.SpedWritter020;

/**
 * Each public handler takes a CoreRequestContext and pulls its inputs by string key. The key
 * names, and the Java type each value is cast to, form the contract with callers. A value stored
 * under a key with another type fails with ClassCastException at the cast.
 */
public class ServiceSped extends CoreService {

    /**
     * Each constant's value is spelled exactly like one of the nine public handler methods below,
     * one constant per handler. Renaming a handler therefore has to be mirrored here to keep the
     * two equal.
     */
    public static final String GET_DADOS_INV_ESTOQUE_SPED = "getDadosInvEstoqueSped";
    public static final String GERAR_SPED_FISCAL = "gerarSpedFiscal";
    public static final String GET_REGISTRO_SPED_PARAMETROS = "getRegistroSpedParametros";
    public static final String GET_REGISTRO_SPED_PARAMETROS_GERA_ARQUIVO = "getRegistroSpedParametrosGeraArquivo";
    public static final String GET_DADOS_ESTOQUE_ESCRITURADO_SPED = "getDadosEstoqueEscrituradoSped";
    public static final String GET_DADOS_OPERACAO_CARTAO_DEBITO_CREDITO = "getDadosOperacaoCartaoDebitoCredito";
    public static final String GET_DADOS_VALORES_AGREGADOS = "getDadosValoresAgregados";
    public static final String VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL = "validarDocumentosFiscaisStatusFinal";
    public static final String GET_DADOS_OPERACAO_PAG_ELETRONICO = "getDadosOperacaoPagEletronico";

    /**
     * Returns the inventory balance list for one company at the inventory date. Here the version
     * is a String under the key versao, unlike getRegistroSpedParametros, which reads a Long under
     * versaoSped.
     */
    public Object getDadosInvEstoqueSped(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataInventario = (Date) request.getAttribute("dataInventario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String versaoSped = (String) request.getAttribute("versao");
        Short tipoBuscaPlanoConta = (Short) request.getAttribute("tipoBuscaPlanoConta");
        // This is an unchecked cast of the raw attribute. The list is only passed on by the
        // version 013 and later branches of getDadosInventario, so the earlier versions ignore it.
        List<SpedFiscalTipoMovimento> listNaoTipoMovimento = (List<SpedFiscalTipoMovimento>) request.getAttribute("listNaoTipoMovimento");
        return getDadosInventario(dataInventario, empresa, versaoSped, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * Writes the SPED Fiscal file for an already built SpedFiscal to the File given under the key
     * file, and returns the File that the chosen writer returns. The writer is picked by the
     * version codigo, compared case-insensitively; for example, codigo 014 creates a
     * SpedWritter014 and calls spedWritter(vo, f).
     */
    public File gerarSpedFiscal(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        SpedFiscal vo = (SpedFiscal) request.getAttribute("sped");
        File f = (File) request.getAttribute("file");
        // The codigo is fetched again in each branch. No two branches test the same string, so
        // their order only changes how many comparisons run before a match, never which writer is
        // chosen.
        if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("004")) {
            return new SpedWritter004().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("005")) {
            return new SpedWritter005().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("006")) {
            return new SpedWritter006().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("007")) {
            return new SpedWritter007().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("008")) {
            return new SpedWritter008().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("009")) {
            return new SpedWritter009().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("010")) {
            return new SpedWritter010().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("011")) {
            return new SpedWritter011().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("012")) {
            return new SpedWritter012().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("013")) {
            return new SpedWritter013().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("014")) {
            return new SpedWritter014().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("015")) {
            return new SpedWritter015().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("016")) {
            return new SpedWritter016().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("017")) {
            return new SpedWritter017().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("018")) {
            return new SpedWritter018().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("019")) {
            return new SpedWritter019().spedWritter(vo, f);
        } else if (vo.getVersaoSpedFiscal().getCodigo().equalsIgnoreCase("020")) {
            return new SpedWritter020().spedWritter(vo, f);
        } else {
            // Unlike the data lookups below, there is no default writer here. A codigo outside 004
            // to 020 ends in ExceptionService, and no file is produced.
            throw new ExceptionService("Versao Sped não suportada.");
        }
    }

    /**
     * Returns what UtilSpedFiscal builds from the period, file type, inventory options and company
     * id, without writing any file. All nine attributes are read under the same keys that
     * getRegistroSpedParametrosGeraArquivo uses.
     */
    public Object getRegistroSpedParametros(CoreRequestContext request) throws ExceptionService, ExceptionDatabase, SpedWritterException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // Here the version travels as a Long, not as the three-digit code string that the lookup
        // handlers compare.
        Long versaoSped = (Long) request.getAttribute("versaoSped");
        Short tipoArquivo = (Short) request.getAttribute("tipoArquivo");
        Date dataInventario = (Date) request.getAttribute("dataInventario");
        Short gerarInventario = (Short) request.getAttribute("gerarInventario");
        Short tipoInventario = (Short) request.getAttribute("tipoInventario");
        Long motivoInventario = (Long) request.getAttribute("motivoInventario");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        return new UtilSpedFiscal().getRegistroSpedParametros(dataInicial, dataFinal, versaoSped, tipoArquivo, dataInventario, gerarInventario, tipoInventario, motivoInventario, idEmpresa);
    }

    /**
     * Builds the SpedFiscal the same way getRegistroSpedParametros does and then writes it, so a
     * single request both assembles the data and generates the file.
     */
    public Object getRegistroSpedParametrosGeraArquivo(CoreRequestContext request) throws ExceptionService, ExceptionDatabase, SpedWritterException, SpedStructureException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long versaoSped = (Long) request.getAttribute("versaoSped");
        Short tipoArquivo = (Short) request.getAttribute("tipoArquivo");
        Date dataInventario = (Date) request.getAttribute("dataInventario");
        Short gerarInventario = (Short) request.getAttribute("gerarInventario");
        Short tipoInventario = (Short) request.getAttribute("tipoInventario");
        Long motivoInventario = (Long) request.getAttribute("motivoInventario");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        // The target file is read here but is only used after the SpedFiscal exists, when it is
        // placed into the new context.
        File file = (File) request.getAttribute("file");

        // Cast to SpedFiscal because gerarSpedFiscal calls getVersaoSpedFiscal on it. A result of
        // any other type fails here with ClassCastException.
        SpedFiscal vo = (SpedFiscal) new UtilSpedFiscal().getRegistroSpedParametros(dataInicial, dataFinal, versaoSped, tipoArquivo, dataInventario, gerarInventario, tipoInventario, motivoInventario, idEmpresa);
        // A fresh context is built rather than reusing request, so gerarSpedFiscal sees only the
        // two keys it reads, sped and file. These key strings must match the ones it looks up.
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("file", file);
        cq.setAttribute("sped", vo);
        // The version dispatch and the unsupported-version exception happen inside
        // gerarSpedFiscal. It uses the codigo carried by the built SpedFiscal, not the Long
        // versaoSped read above.
        return gerarSpedFiscal(cq);
    }

    /**
     * Selects the bloco H inventory helper by version code and returns its per-product balances.
     * Versions 007 to 012 call the three-argument getSaldoTodosProdutos, while from 013 on the
     * excluded movement type list is passed as a fourth argument. A null versaoSped throws
     * NullPointerException at the first equalsIgnoreCase.
     */
    public List getDadosInventario(Date dataInventario, Empresa empresa, String versaoSped, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        // The first branch uses the versao007 class imported at the top. Later branches are fully
        // qualified because every version package defines a class with the same simple name.
        if (versaoSped.equalsIgnoreCase("007")) {
            return new UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("008")) {
            return new selverio.service.impl.spedfiscal.versao008.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("009")) {
            return new selverio.service.impl.spedfiscal.versao009.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("010")) {
            // The 010 branch constructs the helper from the versao011 package, the same class that
            // the 011 branch uses.
            return new selverio.service.impl.spedfiscal.versao011.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("011")) {
            return new selverio.service.impl.spedfiscal.versao011.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("012")) {
            return new selverio.service.impl.spedfiscal.versao012.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta);
        } else if (versaoSped.equalsIgnoreCase("013")) {
            // From this version on, listNaoTipoMovimento reaches the helper and may be null if the
            // request did not set it; what the helper does with a null list is not decided here.
            return new selverio.service.impl.spedfiscal.versao013.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("014")) {
            return new selverio.service.impl.spedfiscal.versao014.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("015")) {
            return new selverio.service.impl.spedfiscal.versao015.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("016")) {
            return new selverio.service.impl.spedfiscal.versao016.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("017")) {
            return new selverio.service.impl.spedfiscal.versao017.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("018")) {
            return new selverio.service.impl.spedfiscal.versao018.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else if (versaoSped.equalsIgnoreCase("019")) {
            return new selverio.service.impl.spedfiscal.versao019.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        } else {
            // Any code not matched above, including 020 itself, ends here. For example, both 020
            // and 021 are served by the version 020 helper.
            return new selverio.service.impl.spedfiscal.versao020.util.blocoh.UtilBDSpedFiscalBlocoH().getSaldoTodosProdutos(dataInventario, empresa, tipoBuscaPlanoConta, listNaoTipoMovimento);
        }

    }

    /**
     * Selects the bloco K helper by version code and returns the recorded stock balances for the
     * company at dataEstoque. The explicit branches start at 010, whose class is the imported one;
     * every later package is named in full.
     */
    public List getDadosEstoqueEscriturado(Date dataEstoque, Empresa empresa, String versaoSped) throws ExceptionService, SpedWritterException {
        if (versaoSped.equalsIgnoreCase("010")) {
            return new UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("011")) {
            return new selverio.service.impl.spedfiscal.versao011.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("012")) {
            return new selverio.service.impl.spedfiscal.versao012.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("013")) {
            return new selverio.service.impl.spedfiscal.versao013.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("014")) {
            return new selverio.service.impl.spedfiscal.versao014.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("015")) {
            return new selverio.service.impl.spedfiscal.versao015.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("016")) {
            return new selverio.service.impl.spedfiscal.versao016.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("017")) {
            return new selverio.service.impl.spedfiscal.versao017.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("018")) {
            return new selverio.service.impl.spedfiscal.versao018.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else if (versaoSped.equalsIgnoreCase("019")) {
            return new selverio.service.impl.spedfiscal.versao019.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        } else {
            // Every unmatched code reaches the version 020 bloco K helper, so this method never
            // rejects a version string. A null versaoSped still throws NullPointerException at the
            // first comparison.
            return new selverio.service.impl.spedfiscal.versao020.util.blocok.UtilBDSpedFiscalBlocoK().getSaldoTodosProdutos(dataEstoque, empresa);
        }

    }

    /**
     * Request wrapper around getDadosEstoqueEscriturado. It reads the version as a String under
     * the key versao, the same key the other lookup handlers use.
     */
    public Object getDadosEstoqueEscrituradoSped(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataEstoque = (Date) request.getAttribute("dataEstoque");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String versaoSped = (String) request.getAttribute("versao");
        return getDadosEstoqueEscriturado(dataEstoque, empresa, versaoSped);
    }

    /**
     * Returns card sales data for the period through the Bloco1600 helper of the matching version.
     * The explicit branches start at 014, the version whose helper class is imported; 015 to 019
     * use their own packages, and any other code goes to the version 020 helper.
     */
    public Object getDadosOperacaoCartaoDebitoCredito(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String versaoSped = (String) request.getAttribute("versao");

        // Only exact codes, ignoring case, pick an earlier package. For example, the string 14
        // without the leading zero matches nothing and is routed to version 020.
        if (versaoSped.equalsIgnoreCase("014")) {
            return new UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else if (versaoSped.equalsIgnoreCase("015")) {
            return new selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else if (versaoSped.equalsIgnoreCase("016")) {
            return new selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else if (versaoSped.equalsIgnoreCase("017")) {
            return new selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else if (versaoSped.equalsIgnoreCase("018")) {
            return new selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else if (versaoSped.equalsIgnoreCase("019")) {
            return new selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        } else {
            return new selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1600().getDadosOperacoesVendasCartaoCreditoDebito(dataInicial, dataFinal, empresa);
        }

    }

    /**
     * Returns aggregated value data for the period through the Bloco1400 helper of the version. It
     * follows the same pattern as the card handler: explicit branches from 014 to 019, with
     * version 020 as the default.
     */
    public Object getDadosValoresAgregados(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String versaoSped = (String) request.getAttribute("versao");
        // The tax options object is read under the key opcoesTributarias and passed unchanged as
        // the fourth argument to whichever helper is chosen.
        OpcoesImpostos op = (OpcoesImpostos) request.getAttribute("opcoesTributarias");
        if (versaoSped.equalsIgnoreCase("014")) {
            return new UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else if (versaoSped.equalsIgnoreCase("015")) {
            return new selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else if (versaoSped.equalsIgnoreCase("016")) {
            return new selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else if (versaoSped.equalsIgnoreCase("017")) {
            return new selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else if (versaoSped.equalsIgnoreCase("018")) {
            return new selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else if (versaoSped.equalsIgnoreCase("019")) {
            return new selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        } else {
            return new selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1400().getDadosValoresAgregados(dataInicial, dataFinal, empresa, op);
        }

    }

    /**
     * No version is read, so this check runs the same way for every layout. It forwards the period
     * and company to UtilSpedFiscal.
     */
    public Boolean validarDocumentosFiscaisStatusFinal(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // Returns the helper's Boolean as is, declared as the wrapper type, so any null from
        // isStatusFinalDocumentos passes straight through to the caller.
        return new UtilSpedFiscal().isStatusFinalDocumentos(dataInicial, dataFinal, empresa);
    }

    /**
     * Returns electronic payment sales data through the Bloco1601 helper of the matching version.
     * The explicit branches begin at 017, whose class is imported, and the rest follow the same
     * default-to-020 pattern as the other lookups.
     */
    public Object getDadosOperacaoPagEletronico(CoreRequestContext request) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String versaoSped = (String) request.getAttribute("versao");
        // Read as a raw List with no element type and handed to every branch unchanged. This
        // handler does not check what the list holds.
        List contasExcluir = (List) request.getAttribute("contasExcluir");

        if (versaoSped.equalsIgnoreCase("017")) {
            return new UtilBDSpedFiscalBloco1601().getDadosOperacoesVendasPagEletronico(dataInicial, dataFinal, empresa, contasExcluir);
        } else if (versaoSped.equalsIgnoreCase("018")) {
            return new selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1601().getDadosOperacoesVendasPagEletronico(dataInicial, dataFinal, empresa, contasExcluir);
        } else if (versaoSped.equalsIgnoreCase("019")) {
            return new selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1601().getDadosOperacoesVendasPagEletronico(dataInicial, dataFinal, empresa, contasExcluir);
        } else {
            // Any code other than 017, 018 or 019, including versions older than 017, is served by
            // the version 020 helper.
            return new selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1601().getDadosOperacoesVendasPagEletronico(dataInicial, dataFinal, empresa, contasExcluir);
        }

    }
}
