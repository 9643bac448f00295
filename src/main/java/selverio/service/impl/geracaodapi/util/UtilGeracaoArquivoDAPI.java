package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGeracaoArquivoDAPI {

    Integer mesReferencia;
    Integer anoReferencia;
    Integer diaInicialReferencia;
    Integer diaFinalReferencia;
    Double tLinha1 = 0.0;
    Double tLinha2 = 0.0;
    Double tLinha3 = 0.0;
    Double tLinha4 = 0.0;
    Double tLinha5 = 0.0;
    Double tLinha6 = 0.0;
    Double tLinha7 = 0.0;
    Double tLinha8 = 0.0;
    Double tLinha9 = 0.0;
    Double tLinha10 = 0.0;
    Double tLinha11 = 0.0;
    Double geral1 = 0.0;
    Double geral2 = 0.0;
    Double geral3 = 0.0;
    Double geral4 = 0.0;
    Double geral5 = 0.0;
    Double geral6 = 0.0;
    Double geral7 = 0.0;
    Double geral8 = 0.0;
    Double geral9 = 0.0;
    Double geral10 = 0.0;
    Double geral11 = 0.0;
    Double campo100 = 0.0;
    Double campo93 = 0.0;
    Double campo87 = 0.0;
    Double campo89 = 0.0;
    Double campo90 = 0.0;
    Double campo94 = 0.0;
    Double campo95 = 0.0;
    Double campo91 = 0.0;
    Double campo96 = 0.0;
    Double campo92 = 0.0;
    Double campo97 = 0.0;

    public void geracaoArquivoDAPI(GeracaoDapi vo, File arquivo) throws IOException, FileNotFoundException, ExceptionService {

        if (arquivo.exists()) {
            arquivo.delete();
        }

        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());

        if (apuracao == null) {
            throw new ExceptionService("Primeiro, crie uma apuração de ICMS.");
        }

        arquivo.createNewFile();

        mesReferencia       = DateUtil.monthFromDate( vo.getDataInicial());
        anoReferencia       = DateUtil.yearFromDate(vo.getDataInicial());
        diaInicialReferencia= DateUtil.dayFromDate(vo.getDataInicial());
        diaFinalReferencia  = DateUtil.dayFromDate(vo.getDataFinal());


        createBloco0(vo, arquivo);
        createBloco10(vo, arquivo, apuracao);
        createBloco99(vo, arquivo);

    }

    private void createBloco0(GeracaoDapi vo, File file) throws IOException
    {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        writterBloco00(p, vo);

        p.flush();
        p.close();
    }

    private void createBloco99(GeracaoDapi vo, File file) throws IOException
    {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        writterBloco99(p, vo);

        p.flush();
        p.close();
    }

    private void writterBloco99(PrintWriter p, GeracaoDapi vo)
    {
        //Código do bloco
        p.append("99");
        //Inscrição estadual
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        //Ano referência
        p.append(getFormatedNumero(anoReferencia, 0, 4));
        //Mês referência
        p.append(getFormatedNumero(mesReferencia , 0, 2));
        //Dia final do período de apuração atual
        p.append(getFormatedNumero(diaFinalReferencia, 0, 2));
        //Dia inicial do período de apuração atual
        p.append(getFormatedNumero(diaInicialReferencia , 0, 2));
        //Código fixo "0583"
        p.append("0583");
    }

    private void writterBloco00(PrintWriter p, GeracaoDapi vo)
    {
        //Código do bloco
        Empresa empresa = vo.getEmpresa();
        p.append("00");
        //Inscrição Estadual
        p.append(getFormatedStringZeros(getClearString(empresa.getPessoa().getComplemento().getInscEst()), 13));
        //Ano atual
        p.append(getFormatedNumero(anoReferencia, 0, 4));
        //Mês atual
        p.append(getFormatedNumero(mesReferencia, 0, 2));
        //Data fim assinalada
        p.append(getFormatedNumero(diaFinalReferencia,0,2));
        //Data inicio assinalada
        p.append(getFormatedNumero(diaInicialReferencia,0,2));
        //Código do software gerador do arquivo
        p.append("D1");
        //Ind de arquivo original
        p.append(getSimOrNao(vo.getTipoArquivo()));
        //Sequencial do arquivo de originalidade
        p.append(getFormatedStringZeros("0",7));
        //Ind de situações especiais da escrita
        p.append(getFormatedStringZeros("0", 2));
        //Regime de apuração ICMS
        p.append(getFormatedStringZeros(vo.getRegimeRecolhimento().getCodigo(), 2));
        //Indicador de empresa sob regime especial de fiscalização
        p.append(getSimOrNao(vo.getRegimeEspecialFiscalizacao()));
        //Data recolhimento
        if(vo.getDataPagamento() == null)
        {
            p.append("00000000");
        }
        else
        {
            p.append(getFormatedDate(vo.getDataPagamento()));
        }
        //Indicador de empresa Fundese
        p.append(getSimOrNao(vo.getOptanteFundese()));
        //Indicador de empresa sem movimento
        p.append(getSimOrNao(vo.getDapiMovimento()));
        //Indicar empresa que exportou direta ou indiretamente
        p.append("N");
        //CNAE
        p.append(getFormatedStringZeros(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo(), 7));
        //Fator carga tributária da tabela de Arrecadação
            p.append("00");
                p.append(getFinalLine());
    }

    /* ################################ ÚTILITARIOS ##################################### */

    public String getFormatedStringZeros(String st, int numeroCasas)
    {
        if (st == null) {
            st = "";
        }
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaZeros(st, numeroCasas, true);
    }

    private String getClearString(String st) {
       return ToolString.refina(st);
    }

    public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras) {
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    private String getFinalLine() {
        return "\r\n";
    }

    private String getSimOrNao(Short simNao) {
        if (simNao.equals((short) 1)) {
            return "S";
        } else {
            return "N";
        }
    }

    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "ddMMyyyy");
    }


    /* ############################################################################### */


    /* BLOCOS DA DAPI */

    private void createBloco10(GeracaoDapi vo, File file, ApuracaoICMS apuracao) throws FileNotFoundException, IOException, ExceptionService
    {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        //Bloco de entradas estaduais
        createBlocoEntradaEstadual(vo,p);
        //Bloco de entradas inter estaduais
        createBlocoEntradaInterEstadual(vo,p);
        //Bloco de entradas exterior
        createBlocoEntradaExterior(vo,p);
        //Bloco de saídas estaduais
        createBlocoSaidasEstaduais(vo,p);
        //Bloco de saídas inter estaduais
        createBlocoSaidasInterEstaduais(vo, p);
        //Bloco de saídas exterior
        createBlocoSaidaExterior(vo,p);

        //OUTROS BLOCOS
        createOutrosBlocos(vo, p, apuracao);

        p.flush();
        p.close();
    }

    private void createOutrosBlocos(GeracaoDapi vo, PrintWriter p, ApuracaoICMS a)
    {
        createBloco66(vo,p);
        createBloco67(vo,p);
        createBloco68(vo,p);
        createBloco69(vo,p);
        createBloco70(vo,p);
        createBloco71(vo,p,a.getVrOutroCredito());
        createBloco72(vo,p,a.getVrOutroCredito());
        createBloco73(vo,p);
        createBloco74(vo,p);
        createBloco75(vo,p);
        createBloco76(vo,p);
        createBloco77(vo,p);
        createBloco78(vo,p);
        createBloco79(vo,p);
        createBloco80(vo,p);
        createBloco81(vo,p);
        createBloco82(vo,p);
        createBloco83(vo,p);
        createBloco84(vo,p);
        createBloco85(vo,p);
        createBloco86(vo,p);
        createBloco87(vo,p,a.getSaldoCredorAnterior());
        createBloco88(vo,p,a.getVrCredito());
        createBloco89(vo,p,a.getVrOutroCredito());
        createBloco90(vo,p);
        createBloco91(vo,p,a.getSaldoCredorAnterior() + a.getVrCredito() + a.getVrOutroCredito());
        createBloco92(vo,p);
        createBloco93(vo,p,a.getVrDebito());
        createBloco94(vo,p);
        createBloco95(vo,p);
        createBloco96(vo,p,a.getVrDebito());
        createBloco97(vo,p,a.getSaldoDevedor());
        createBloco98(vo,p);
        createBloco99(vo,p,a.getSaldoDevedor());
        createBloco100(vo,p);
        createBloco101(vo,p);
        createBloco102(vo,p);
        createBloco103(vo,p);
        createBloco104(vo,p);
        createBloco105(vo,p,a.getSaldoDevedor() + campo100);
        createBloco106(vo,p);
        createBloco107(vo,p);
        createBloco108(vo,p);
        createBloco109(vo,p);
        createBloco110(vo,p);
        createBloco111(vo,p);
        createBloco112(vo,p);
        createBloco113(vo,p);
        createBloco114(vo,p);
        createBloco115(vo,p);
        createBloco116(vo,p);
        createBloco117(vo,p);
        createBloco118(vo,p);
    }

   //Entradas do Exterior
    private void createBlocoEntradaExterior(GeracaoDapi vo, PrintWriter p) {

        List hash = getValoresLinhaDAPIExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasExterior = separarValoresEntradaExterior(hash, vo);
        linhasEntradasExterior = ordernarLista(linhasEntradasExterior);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        linhasEntradasExterior = completarLinhas(linhasEntradasExterior, 36, 41, 1, 11, inscricao);

        createLinhaTotalizador(inscricao,"042",linhasEntradasExterior);

        totalizarGeral();
        zerarTotalizador();

        createLinhaTotalizadorGeral(inscricao,"043", linhasEntradasExterior);

        linhasEntradasExterior = ordernarLista(linhasEntradasExterior);
        escreverArquivo(linhasEntradasExterior, p);
        zerarCamposGeral();
    }

    //Entradas de outros estados
    private void createBlocoEntradaInterEstadual(GeracaoDapi vo, PrintWriter p) {

        List hash = getValoresLinhasDAPIEntradaInterEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasInterEstaduais = separarValoresEntradaInterEstadual(hash, vo);

        linhasEntradasInterEstaduais = ordernarLista(linhasEntradasInterEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        linhasEntradasInterEstaduais = completarLinhas(linhasEntradasInterEstaduais, 26, 34, 1, 11, inscricao);

        createLinhaTotalizador(inscricao,"035",linhasEntradasInterEstaduais);

        totalizarGeral();
        zerarTotalizador();

        linhasEntradasInterEstaduais = ordernarLista(linhasEntradasInterEstaduais);
        escreverArquivo(linhasEntradasInterEstaduais, p);

    }


    //Entradas do Estado de origem
    private void createBlocoEntradaEstadual(GeracaoDapi vo, PrintWriter p)
    {
        List hash = getValoresLinhasDAPIEntradaEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasEstaduais = separarValoresEntradaEstadual(hash, vo);

        linhasEntradasEstaduais = ordernarLista(linhasEntradasEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        linhasEntradasEstaduais = completarLinhas(linhasEntradasEstaduais, 16, 24, 1, 11, inscricao);

        createLinhaTotalizador(inscricao,"025",linhasEntradasEstaduais);

        totalizarGeral();
        zerarTotalizador();

        linhasEntradasEstaduais = ordernarLista(linhasEntradasEstaduais);
        escreverArquivo(linhasEntradasEstaduais, p);
    }

    //Saídas Exterior
    private void createBlocoSaidaExterior(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        List hash = getValoresLinhasDAPISaidasExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidaExterior = separarValoresSaidaEstaduais(hash, vo);
        linhasSaidaExterior = ordernarLista(linhasSaidaExterior);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        linhasSaidaExterior = completarLinhas(linhasSaidaExterior, 60, 63, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"064",linhasSaidaExterior);

        campo93 = geral3;

        createLinhaTotalizadorGeralSaida(inscricao,"065", linhasSaidaExterior);

        linhasSaidaExterior = ordernarLista(linhasSaidaExterior);
        escreverArquivo(linhasSaidaExterior, p);
    }


    //Saídas Estaduais
    private void createBlocoSaidasEstaduais(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        List hash = getValoresLinhasDAPISaidaEstaduais(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidasEstaduais = separarValoresSaidaEstaduais(hash, vo);
        linhasSaidasEstaduais = ordernarLista(linhasSaidasEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        linhasSaidasEstaduais = completarLinhas(linhasSaidasEstaduais, 44, 50, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"051",linhasSaidasEstaduais);

        totalizarGeral();
        zerarTotalizador();

        linhasSaidasEstaduais = ordernarLista(linhasSaidasEstaduais);
        escreverArquivo(linhasSaidasEstaduais, p);
    }

    //Saídas Inter Estaduais

    private void createBlocoSaidasInterEstaduais(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        List hash = getValoresLinhasDAPISaidaInterEstaduais(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidas = separarValoresSaidaInterEstadual(hash, vo);
        linhasSaidas = ordernarLista(linhasSaidas);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        linhasSaidas = completarLinhas(linhasSaidas, 52, 58, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"059",linhasSaidas);

        totalizarGeral();
        zerarTotalizador();

        linhasSaidas = ordernarLista(linhasSaidas);
        escreverArquivo(linhasSaidas, p);
    }

    //LINHAS SAIDAS INTER ESTADUAIS
    private List getValoresLinhasDAPISaidaInterEstaduais(Date dataInicial, Date dataFinal, Empresa empresa) {

        String hql =
                " select       coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL," +
                "     coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO," +
                "    coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO," +
                "     coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO," +
                "     coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS," +
                "     coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST," +
                "     coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST," +
                "     coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS ," +
                "     coalesce( SUM(l.valorPis),0) AS VALOR_PIS," +
                "     coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS," +
                "     l.incidenciaIcms.codigo as CST  ," +
                "     l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI " +
                " from LivroFiscal l " +
                "  where " +
                "  l.empresa = :empresa " +
                " and  l.entradaSaidaNaturezaOp = 1 " +
                " and  (l.cancelado = 0 OR l.cancelado is null) and " +
                " (l.cfop.tipoMovimentoDAPI.linhaDapi = '052' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '053' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '054' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '055' " +
                " or l.cfop.tipoMovimentoDAPI.linhaDapi = '056' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '057' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '058' )" +
                "  and   l.dataLivro between :dataInicial and :dataFinal " +
                " group by   l.incidenciaIcms.codigo , " +
                " l.cfop.tipoMovimentoDAPI.linhaDapi " +
                " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";


        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).setDate("dataFinal", dataFinal).setEntity("empresa", empresa).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        return hashs;
    }

    private List<LinhaTipo10> separarValoresSaidaInterEstadual(List hash, GeracaoDapi vo) throws ExceptionService
    {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();
        getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        for(Object obj : hash)
        {
            HashMap h = (HashMap) obj;
            String linhaDap = (String) h.get("LINHA_DAPI");

            //Saídas Interestaduais
            if(linhaDap.equals("052"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("053"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("054"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("055"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("056"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("057"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("058"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }

        }
        return linhasDapi;
    }
    /* ####################### Úteis ############################# */

    private String formatarValor(Double valorDeclarado)
    {
        String numero = "";

        Double valor      = ContatoFormatUtil.arrredondarNumero(valorDeclarado, 2);
        Integer inteira   =  valor.intValue();
        Integer decimal   = (int) Math.round((valor - valor.intValue()) * 100);

        if(decimal.toString().length() == 1){
            numero = inteira.toString() + "0" + decimal.toString();
        }
        else{
            numero = inteira.toString() + decimal.toString();
        }

        return ToolString.completaZeros(numero, 15, true);
    }

}
