/*
 * Bundles time-clock (ponto) actions for payroll behind request-driven entry points. Each method
 * reads its inputs from CoreRequestContext attributes by fixed keys and casts them. It then hands
 * the work to UtilityApuracaoPontoPorOcorrencia, UtilityApuracaoPontoTxt or
 * UtiltityAberturaFolhaPonto, or saves through the DAO factory. The constants hold the names of
 * the methods they stand for. An attribute of the wrong type fails with a ClassCastException at
 * the cast.
 */
package selverio.service.impl.rh.importacaoexcel;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemLeituraArquivoPonto;
import selverio.model.vo.LeituraArquivoPonto;
import selverio.model.vo.OpcoesIntegracaoPonto;
import selverio.model.vo.PeriodoFolhaPagamento;
import com.touchcomp.touchvomodel.VOProcessResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.apuracaoponto.UtiltityAberturaFolhaPonto;
import selverio.service.impl.rh.apuracaoponto.apuracaopontoportxt.UtilityApuracaoPontoTxt;
import selverio.service.impl.rh.apuracaoponto.apuracaoporocorrencia.UtilityApuracaoPontoPorOcorrencia;

public class ServiceApuracaoPontoColaboradorFolha extends CoreService {

    public static final String APURAR_PONTO_EMPRESA_POR_OCORRENCIA = "apurarPontoEmpresaPorOcorrencia";
    public static final String EFETUAR_IMPORTACAO_PONTO_TXT = "efetuarImportacaoPontoTxt";
    public static final String FIND_APURACAO_PTO_DESLIGAMENTO = "findApuracaoPtoDesligamento";
    public static final String FIND_APURACAO_PTO = "findApuracaoPto";
    public static final String SALVAR_MOVIMENTACAO_INDIVIDUAL = "salvarMovimentacaoIndividual";
    public static final String BUSCAR_APURACAO_PERIODO = "buscarApuracaoPeriodo";
    public static final String CRIAR_PONTO_FOLHA = "criarPontoFolha";
    public static final String REPROCESSAR_PONTO_FOLHA = "reprocessarPontoFolha";
    public static final String SALVAR_DADOS_PONTO = "salvarDadosPonto";

    /**
     * Computes the company's time records by occurrence for the given date range and period
     * opening. The opening is read from the "abertura" key.
     */
    public List apurarPontoEmpresaPorOcorrencia(CoreRequestContext request) throws ExceptionService {
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        AberturaPeriodo aberturaPeriodo = (AberturaPeriodo) request.getAttribute("abertura");
        return new UtilityApuracaoPontoPorOcorrencia().apuracaoPontoPorOcorrencia(dataInicio, dataFinal, empresaRh, aberturaPeriodo);
    }

    /**
     * Imports a text clock file for the given company, payroll period and company HR settings. The
     * utility's map is returned unchanged, and I/O errors from reading the file propagate.
     */
    public HashMap efetuarImportacaoPontoTxt(CoreRequestContext request) throws IOException, FileNotFoundException, ExceptionService {
        File file = (File) request.getAttribute("file");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        PeriodoFolhaPagamento periodo = (PeriodoFolhaPagamento) request.getAttribute("periodo");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityApuracaoPontoTxt().apuracaoPontoArquivoTexto(file, empresa, periodo, empresaRh);
    }

    /**
     * Applies the same by-occurrence calculation to a single employee for a termination, scoped by
     * company rather than company HR settings.
     */
    public List findApuracaoPtoDesligamento(CoreRequestContext r) {
        Date dataInicio = (Date) r.getAttribute("dataInicio");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Colaborador colaborador = (Colaborador) r.getAttribute("colaborador");
        return new UtilityApuracaoPontoPorOcorrencia().apuracaoPontoPorOcorrenciaDesligamento(dataInicio, dataFinal, empresa, colaborador);
    }

    /**
     * Lists the employees' time records already stored for the payroll period.
     */
    public List findApuracaoPto(CoreRequestContext r) {
        PeriodoFolhaPagamento periodo = (PeriodoFolhaPagamento) r.getAttribute("periodo");
        return new UtilityApuracaoPontoTxt().getPontosColaboradoresPeriodo(periodo);
    }

    /**
     * Persists the whole list of clock-reading items in one collection save.
     */
    public void salvarMovimentacaoIndividual(CoreRequestContext r) throws ExceptionDatabase {
        List lista = (List) r.getAttribute("lista");
        CoreDAOFactory.getInstance().getDAOItemLeituraArquivoPonto().saveOrUpdateCollection(lista);
    }

    public List buscarApuracaoPeriodo(CoreRequestContext r) {
        Date inicioImportacao = (Date) r.getAttribute("inicialImportacao");
        Date finalImportacao = (Date) r.getAttribute("finalImportacao");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return null;
    }

    /**
     * Opens the time sheet using the period's time-tracking start and end dates
     * (getDataInicialApPonto and getDataFinalApPonto), not other period dates. periodoFolha must
     * be present because those dates are read directly from it.
     */
    public List criarPontoFolha(CoreRequestContext r) throws ExceptionService {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        PeriodoFolhaPagamento periodoFolha = (PeriodoFolhaPagamento) r.getAttribute("periodoFolha");
        EmpresaRh empresaRh = (EmpresaRh) r.getAttribute("empresaRh");
        OpcoesIntegracaoPonto opcoesIntegracaoPonto = (OpcoesIntegracaoPonto) r.getAttribute("opcoesIntegracaoPonto");
        return new UtiltityAberturaFolhaPonto().efetuarAberturaPonto(periodoFolha.getDataInicialApPonto(), periodoFolha.getDataFinalApPonto(), empresa, empresaRh, opcoesIntegracaoPonto);
    }

    /**
     * Reprocesses the clock reading passed under "abertura". A fresh VOProcessResult goes in, and
     * the object the utility returns comes back to the caller.
     */
    public VOProcessResult reprocessarPontoFolha(CoreRequestContext r) throws ExceptionService, ExceptionDatabase {
        VOProcessResult res = new VOProcessResult();
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        LeituraArquivoPonto vo = (LeituraArquivoPonto) r.getAttribute("abertura");
        EmpresaRh empresaRh = (EmpresaRh) r.getAttribute("empresaRh");
        OpcoesIntegracaoPonto opcoesIntegracaoPonto = (OpcoesIntegracaoPonto) r.getAttribute("opcoesIntegracaoPonto");
        res = new UtiltityAberturaFolhaPonto().reprocessarPonto(vo, opcoesIntegracaoPonto, res);
        return res;
    }

    /**
     * Each map in "lista" must carry its item under the "ITEM" key. Items are saved one at a time
     * in list order, so a failure leaves the earlier items saved.
     */
    public void salvarDadosPonto(CoreRequestContext r) throws ExceptionDatabase {
        List<HashMap> lista = (List) r.getAttribute("lista");
        for (HashMap h : lista) {
            ItemLeituraArquivoPonto i = (ItemLeituraArquivoPonto) h.get("ITEM");
            CoreDAOFactory.getInstance().getDAOItemLeituraArquivoPonto().saveOrUpdate(i);
        }
    }

}
