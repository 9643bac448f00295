/*
 * Turns a received JSON list of entry batches into persisted LogRecLancCtbGerencial records, each
 * holding its LancamentoCtbGerencial entries, and returns a JSON summary of what was saved.
 * processarRequisicoes drives the steps in order: parse, build entities, delete stored logs with
 * the same date and company, save, then summarise. While building, cost centre, account plan and
 * company are resolved by code or CNPJ through three instance maps. The maps are reset at the
 * start of each build and are shared by concurrent calls on one instance.
 */
package selverio.service.impl.integradorlancgersinc;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LogRecLancCtbGerencial;
import selverio.model.vo.PlanoContaGerencial;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.json.ToolJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.integradorlancgersinc.vo.LancamentoGerencialTemp;
import selverio.service.impl.integradorlancgersinc.vo.LogLancGerencialTemp;
import selverio.service.impl.integradorlancgersinc.vo.LogSincLancGerencialTemp;
import selverio.tools.DateUtil;
import selverio.utilities.impl.json.UtilityJson;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilIntegradorLancGerencialReceive {

    /**
     * Each map caches entities by code or CNPJ; only successful lookups are stored, so an unknown
     * code is queried again every time it appears.
     */
    public HashMap hashCentroCusto = new HashMap();
    public HashMap hashPlanoGerencial = new HashMap();
    public HashMap hashEmpresa = new HashMap();
    private static final TLogger logger = TLogger.get(UtilIntegradorLancGerencialReceive.class);

    public String processarRequisicoes(String dados) throws JsonGenerationException, JsonMappingException, IOException, ExceptionService, ExceptionDatabase {
        try {
            // Parse failures surface as ExceptionIO and are rethrown as ExceptionService; a null
            // or empty list ends here with null, and nothing is deleted or saved.
            List<LogLancGerencialTemp> lancamentosJson = ToolJson.readJsonList(dados, LogLancGerencialTemp.class);
            if (lancamentosJson == null || lancamentosJson.isEmpty()) {
                return null;
            }
            List<LogRecLancCtbGerencial> novosLogs = gerarLancamentosCtbGerenciaisASerSalvos(lancamentosJson);

            // Saving deletes any earlier log with the same date and company first, so the summary
            // built next reflects only this request.
            List<LogRecLancCtbGerencial> logsRecebimentosSalvos = salvarNovosLancamentos(novosLogs);
            List<LogSincLancGerencialTemp> logsSincronizacao = gerarLogsSincronizacao(logsRecebimentosSalvos);
            String logs = new UtilityJson().toJsonString(logsSincronizacao);
            return logs;
        } catch (ExceptionIO ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionService(ex);
        }
    }

    /**
     * Each received batch becomes one log whose nrLancamentos is the received entry count, e.g. a
     * batch with 3 entries gives nrLancamentos 3 and three new entries. The log's own company is
     * resolved with findEmpresaPorCnpj without checking the cache first, while each entry's
     * company goes through setEmpresa.
     */
    public List<LogRecLancCtbGerencial> gerarLancamentosCtbGerenciaisASerSalvos(List<LogLancGerencialTemp> logs) throws ExceptionService {

        hashCentroCusto = new HashMap();
        hashPlanoGerencial = new HashMap();
        hashEmpresa = new HashMap();

        List<LogRecLancCtbGerencial> novosLogs = new ArrayList<LogRecLancCtbGerencial>();
        for (LogLancGerencialTemp log : logs) {
            LogRecLancCtbGerencial logTemp = new LogRecLancCtbGerencial();
            logTemp.setCnpjEmpresa(log.getCnpjEmpresa());
            logTemp.setEmpresa(findEmpresaPorCnpj(log.getCnpjEmpresa()));
            logTemp.setDataCadastro(DateUtil.strToDate(log.getDataCadastro()));
            logTemp.setNrLancamentos(log.getLancamentos().size());
            for (LancamentoGerencialTemp l : log.getLancamentos()) {
                // setPlanoContaGerencial throws for an unknown account code, which aborts the
                // whole request before anything is deleted or saved.
                LancamentoCtbGerencial ll = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null,
                        DateUtil.strToDate(l.getDataCadastro()), DateUtil.strToDate(l.getDataPrevista()), l.getDebCred(), setEmpresa(l.getCnpjEmpresa()), l.getGerado(),
                        l.getHistorico(), setPlanoContaGerencial(l.getPlanoContaGerencial()), l.getProvRealizado(), l.getTipoLancamento(), setCentroCusto(l.getCentroCusto()), l.getValor(), l.getIdentificador());
                logTemp.getLancamentos().add(ll);
            }
            novosLogs.add(logTemp);
        }

        return novosLogs;
    }

    private CentroCusto setCentroCusto(String codigoCentroCusto) {
        CentroCusto c = null;
        if ((codigoCentroCusto != null) && (codigoCentroCusto.trim().length() > 0)) {
            // A cache hit returns at once; a null or blank code yields a null cost centre without
            // any query.
            if (hashCentroCusto.get(codigoCentroCusto) != null) {
                return (CentroCusto) hashCentroCusto.get(codigoCentroCusto);
            }

            c = findCentroCustoPorCodigo(codigoCentroCusto);
        }
        return c;
    }

    private CentroCusto findCentroCustoPorCodigo(String codigoCentroCusto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from CentroCusto c where c.codigo = :codigo");
        q.setString("codigo", codigoCentroCusto);
        // Limiting to one row keeps uniqueResult from failing if several cost centres share a
        // code; the first row returned wins.
        q.setMaxResults(1);
        CentroCusto c = (CentroCusto) q.uniqueResult();
        if (c != null) {
            hashCentroCusto.put(codigoCentroCusto, c);
        }
        return c;
    }

    private PlanoContaGerencial setPlanoContaGerencial(String codigoPlanoContaGerencial) throws ExceptionService {
        PlanoContaGerencial c = null;
        if ((codigoPlanoContaGerencial != null) && (codigoPlanoContaGerencial.trim().length() > 0)) {
            if (hashPlanoGerencial.get(codigoPlanoContaGerencial) != null) {
                return (PlanoContaGerencial) hashPlanoGerencial.get(codigoPlanoContaGerencial);
            }

            c = findPlanoContaGerencialPorCodigo(codigoPlanoContaGerencial);
        }
        // A null, blank or unknown code all end in ExceptionService, so the account plan is
        // mandatory for every entry, unlike cost centre and company.
        if (c == null) {
            throw new ExceptionService("Nenhum plano de Contas encontrado com o codigo: " + codigoPlanoContaGerencial);
        }
        return c;
    }

    private PlanoContaGerencial findPlanoContaGerencialPorCodigo(String codigoPlanoContaGerencial) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from PlanoContaGerencial c where c.codigo = :codigo");
        q.setString("codigo", codigoPlanoContaGerencial);
        q.setMaxResults(1);
        PlanoContaGerencial c = (PlanoContaGerencial) q.uniqueResult();
        if (c != null) {
            hashPlanoGerencial.put(codigoPlanoContaGerencial, c);
        }
        return c;
    }

    /**
     * A null or blank CNPJ gives a null company without a query; otherwise the cache is consulted
     * before the database.
     */
    private Empresa setEmpresa(String cnpjEmpresa) {
        Empresa c = null;
        if ((cnpjEmpresa != null) && (cnpjEmpresa.trim().length() > 0)) {
            if (hashEmpresa.get(cnpjEmpresa) != null) {
                return (Empresa) hashEmpresa.get(cnpjEmpresa);
            }

            c = findEmpresaPorCnpj(cnpjEmpresa);
        }
        return c;
    }

    private Empresa findEmpresaPorCnpj(String cnpjEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The company is matched through the CNPJ stored on its person's complement.
        Query q = s.createQuery("from Empresa c where c.pessoa.complemento.cnpj = :cnpj");
        q.setString("cnpj", cnpjEmpresa);
        q.setMaxResults(1);
        Empresa c = (Empresa) q.uniqueResult();
        if (c != null) {
            hashEmpresa.put(cnpjEmpresa, c);
        }
        return c;
    }

    private List<LogRecLancCtbGerencial> salvarNovosLancamentos(List<LogRecLancCtbGerencial> novosLogs) throws ExceptionService, ExceptionDatabase {

        // Deleting first means a batch re-sent for the same date and company replaces the stored
        // log instead of adding a second one.
        verificarEExcluirLogsRecebimentosSalvos(novosLogs);

        List<LogRecLancCtbGerencial> logsSalvos = salvarLogsELancamentosNovos(novosLogs);
        return logsSalvos;
    }

    /**
     * Groups entries into logs keyed by cadastro date and company CNPJ, e.g. entries of one date
     * for two companies give two logs. An entry joins each existing log with equal date and CNPJ,
     * or else starts a new log carrying that date, CNPJ and company.
     */
    private List<LogRecLancCtbGerencial> agruparLancamentosPorData(List<LancamentoCtbGerencial> novosLancamentos) throws ExceptionService {

        List<LogRecLancCtbGerencial> logsTemp = new ArrayList<LogRecLancCtbGerencial>();
        for (LancamentoCtbGerencial l : novosLancamentos) {
            Date dataCadastro = l.getDataCadastro();
            Empresa empresa = l.getEmpresa();
            Boolean achou = false;
            for (LogRecLancCtbGerencial logTemp : logsTemp) {
                Date dataCadastroLog = logTemp.getDataCadastro();
                String cnpjLog = logTemp.getCnpjEmpresa();
                if (dataCadastroLog.equals(dataCadastro) && cnpjLog.equals(empresa.getPessoa().getComplemento().getCnpj())) {
                    logTemp.getLancamentos().add(l);
                    achou = true;
                }
            }
            if (!achou) {
                LogRecLancCtbGerencial log = new LogRecLancCtbGerencial();
                log.setDataCadastro(dataCadastro);
                log.setCnpjEmpresa(empresa.getPessoa().getComplemento().getCnpj());
                log.setEmpresa(empresa);
                log.getLancamentos().add(l);

                logsTemp.add(log);
            }
        }

        return logsTemp;
    }

    private void verificarEExcluirLogsRecebimentosSalvos(List<LogRecLancCtbGerencial> logs) throws ExceptionService {

        List<LogRecLancCtbGerencial> logsASeremExcluidos = new ArrayList<LogRecLancCtbGerencial>();
        for (LogRecLancCtbGerencial log : logs) {
            // A batch with a null company cannot match a stored log, so it is not looked up.
            if (log.getEmpresa() == null) {
                continue;
            }
            // With at most one row returned per lookup, at most one stored log is removed for each
            // received batch.
            LogRecLancCtbGerencial logOld = findLogsRecebimentosSalvos(log.getDataCadastro(), log.getEmpresa());
            if (logOld != null) {
                logsASeremExcluidos.add(logOld);
            }
        }
        // The DAO delete runs only when at least one stored log matched.
        if (!logsASeremExcluidos.isEmpty()) {
            CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOLogRecLancCtbGerencial(), logsASeremExcluidos);
        }
    }

    private LogRecLancCtbGerencial findLogsRecebimentosSalvos(Date dataCadastro, Empresa empresa) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogRecLancCtbGerencial c where c.dataCadastro = :dataCadastro and c.empresa = :empresa");
        // Bound with setDate, so the stored log is compared by the date value of the batch.
        q.setDate("dataCadastro", dataCadastro);
        q.setEntity("empresa", empresa);
        q.setMaxResults(1);
        LogRecLancCtbGerencial c = (LogRecLancCtbGerencial) q.uniqueResult();
        return c;
    }

    private List<LogRecLancCtbGerencial> salvarLogsELancamentosNovos(List<LogRecLancCtbGerencial> listaLogs) throws ExceptionDatabase {

        List<LogRecLancCtbGerencial> novosLogs = new ArrayList<LogRecLancCtbGerencial>();
        for (LogRecLancCtbGerencial l : listaLogs) {
            // Batches with no entries are not saved, though a stored log for their date and
            // company was already removed in the previous step.
            if (l.getNrLancamentos().intValue() > 0) {
                novosLogs.add(l);
            }
        }

        // The list returned by the DAO replaces the filtered one, so the summary is built from the
        // persisted objects.
        novosLogs = CoreDAOFactory.getInstance().getDAOLogRecLancCtbGerencial().saveOrUpdateCollection(novosLogs);
        return novosLogs;
    }

    private List<LogSincLancGerencialTemp> gerarLogsSincronizacao(List<LogRecLancCtbGerencial> logsRecebimentosSalvos) {

        List<LogSincLancGerencialTemp> logsSinc = new ArrayList<LogSincLancGerencialTemp>();
        for (LogRecLancCtbGerencial l : logsRecebimentosSalvos) {
            // One summary per saved log: CNPJ, date turned back into text by DateUtil, and the
            // count taken from the actual entry list size.
            LogSincLancGerencialTemp logSinc = new LogSincLancGerencialTemp();
            logSinc.setCnpjEmpresa(l.getCnpjEmpresa());
            logSinc.setDataCadastro(DateUtil.dateToStr(l.getDataCadastro()));
            logSinc.setNrLancamentos(l.getLancamentos().size());
            logsSinc.add(logSinc);
        }

        return logsSinc;
    }
}
