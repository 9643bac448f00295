/*
 * Exposes SPED ECF operations as methods that each take a CoreRequestContext, read their inputs
 * from its named attributes and pass them to a helper. The twelve gerarArquivoSpedEcf methods
 * differ only in which numbered SpedEcfWritter they create. Each writes the SpedEcf found under
 * "spedEcf" into the File found under "arquivo", so the caller chooses the writer by choosing the
 * method. The two calcular methods return the helper's result instead of writing a file. No state
 * is kept between calls, and every method builds a fresh helper, so calls can come in any order.
 */
package selverio.service.impl.spedecf;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.SpedEcf;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao001.SpedEcfWritter001;
import selverio.service.impl.spedecf.versao002.SpedEcfWritter002;
import selverio.service.impl.spedecf.versao003.SpedEcfWritter003;
import selverio.service.impl.spedecf.versao004.SpedEcfWritter004;
import selverio.service.impl.spedecf.versao005.SpedEcfWritter005;
import selverio.service.impl.spedecf.versao006.SpedEcfWritter006;
import selverio.service.impl.spedecf.versao007.SpedEcfWritter007;
import selverio.service.impl.spedecf.versao008.SpedEcfWritter008;
import selverio.service.impl.spedecf.versao009.SpedEcfWritter009;
import selverio.service.impl.spedecf.versao010.SpedEcfWritter010;
import selverio.service.impl.spedecf.versao011.SpedEcfWritter011;
import selverio.service.impl.spedecf.versao012.SpedEcfWritter012;

/**
 * Holds no fields of its own, and every method depends only on the request attributes it reads.
 * Adding a writer version therefore means adding one constant and one method of the same shape.
 */
public class ServiceSpedEcf extends CoreService {

    /**
     * Each constant spells exactly the name of the method with the same suffix, so when either one
     * is renamed the other must be changed to match.
     */
    public static final String GERAR_ARQUIVO_SPED_ECF_001 = "gerarArquivoSpedEcf001";
    public static final String GERAR_ARQUIVO_SPED_ECF_002 = "gerarArquivoSpedEcf002";
    public static final String GERAR_ARQUIVO_SPED_ECF_003 = "gerarArquivoSpedEcf003";
    public static final String GERAR_ARQUIVO_SPED_ECF_004 = "gerarArquivoSpedEcf004";
    public static final String GERAR_ARQUIVO_SPED_ECF_005 = "gerarArquivoSpedEcf005";
    public static final String GERAR_ARQUIVO_SPED_ECF_006 = "gerarArquivoSpedEcf006";
    public static final String GERAR_ARQUIVO_SPED_ECF_007 = "gerarArquivoSpedEcf007";
    public static final String GERAR_ARQUIVO_SPED_ECF_008 = "gerarArquivoSpedEcf008";
    public static final String GERAR_ARQUIVO_SPED_ECF_009 = "gerarArquivoSpedEcf009";
    public static final String GERAR_ARQUIVO_SPED_ECF_010 = "gerarArquivoSpedEcf010";
    public static final String GERAR_ARQUIVO_SPED_ECF_011 = "gerarArquivoSpedEcf011";
    public static final String GERAR_ARQUIVO_SPED_ECF_012 = "gerarArquivoSpedEcf012";

    /**
     * Same rule as above: each value matches its method name character for character.
     */
    public static final String CALCULAR_LIVRO_CAIXA_Q100 = "calcularLivroCaixaQ100";
    public static final String CALCULAR_RECEITA_VENDA_CNAE_Y540 = "calcularReceitaVendaCnaeY540";

    /**
     * Casts the "arquivo" and "spedEcf" attributes without checks, so an attribute of another type
     * fails with ClassCastException before the writer is built. IOException and ExceptionService
     * from the writer pass straight to the caller.
     */
    public void gerarArquivoSpedEcf001(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter001().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf002(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter002().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf003(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter003().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf004(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter004().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf005(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter005().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf006(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter006().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf007(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter007().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf008(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter008().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf009(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter009().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf010(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter010().gerarArquivoSped(arquivo, vo);
    }

    public void gerarArquivoSpedEcf011(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter011().gerarArquivoSped(arquivo, vo);
    }

    /**
     * Highest writer number here; it reads the same two attributes as every other generate method.
     */
    public void gerarArquivoSpedEcf012(CoreRequestContext request) throws ExceptionService, IOException {
        File arquivo = (File) request.getAttribute("arquivo");
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        new SpedEcfWritter012().gerarArquivoSped(arquivo, vo);
    }


    /**
     * Needs only the "spedEcf" attribute. The Object returned is the List of SecfLivroCaixa rows
     * that UtilCalculoLivroCaixaQ100 builds.
     */
    public Object calcularLivroCaixaQ100(CoreRequestContext request) throws ExceptionService, IOException {
        SpedEcf vo = (SpedEcf) request.getAttribute("spedEcf");
        return new UtilCalculoLivroCaixaQ100().calcularLivroCaixaQ100(vo);
    }

    /**
     * Reads the company group and both period bounds from separate attributes rather than from a
     * SpedEcf, and returns whatever the Y540 helper computes for that range.
     */
    public Object calcularReceitaVendaCnaeY540(CoreRequestContext request) throws ExceptionService, IOException {
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal   = (Date) request.getAttribute("dataFinal");
        return new UtilCalculoReceitaVendasCnaeY540().calcularReceitaVendaCnaeY540(grupoEmpresa, dataInicial, dataFinal);
    }


}
