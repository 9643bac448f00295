/*
 * Checks the highest published, active version of each repository BI by fetching its content,
 * importing it for the given company, rejecting class code with desktop package references, and
 * then generating it on a ThreadTest worker. validarBIs loops over the rows from getRepositorios
 * and passes each one to testarBI, which polls the worker and reports success, error or timeout.
 * Progress and failures are appended to the caller's JTextArea. One DTOSuiteVersaoQueryTest is
 * added to the returned list for each failed BI. The worker and the polling thread share state
 * only through ThreadTest's isRunning, isOnError and ex fields.
 */
package selverio.service.impl.businessinteligence;

import com.touchcomp.basementor.constants.enums.ConstEnumFormImprBI;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.touchcomp.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.touchcomp.basementorservice.service.impl.versaorepositoriobi.ServiceVersaoRepositorioBIImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.touchvomodel.temp.DTOSuiteVersaoQueryTest;
import com.touchcomp.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxValidarBI {

    /**
     * Runs testarBI once per row and logs an "i/total" prefix before each. erros counts the false
     * results, so it ends equal to the size of the returned list.
     */
    List validarBIs(JTextArea txtLog, Empresa emp, Usuario user, Grupo grupoUsuarios) {
        List<Map> data = getRepositorios();
        txtLog.append("Testando BI's: " + data.size() + "\n\n");
        List<DTOSuiteVersaoQueryTest> errors = new LinkedList<DTOSuiteVersaoQueryTest>();
        int i = 1;
        int erros = 0;
        for (Map map : data) {
            Long idImportacao = (Long) map.get("ID_IMPORTACAO");
            String serial = (String) map.get("SERIAL_BI");
            String descBI = (String) map.get("DESC_BI");
            // The version numbers are read through Number, so this code does not depend on which
            // numeric type the query returns for these aliases.
            Long nrVersaoRep = ((Number) map.get("NUMERO_VERSAO_REP")).longValue();
            Long nrVersao = ((Number) map.get("NUMERO_VERSAO_VER")).longValue();
            txtLog.append(i + "/" + data.size() + " Id. Importacao: " + idImportacao);
            if (!testarBI(txtLog, errors, descBI, serial, nrVersaoRep, nrVersao, emp, user, grupoUsuarios)) {
                erros++;
            }
            i++;
        }
        txtLog.append("\n\n" + erros + " BI's com problemas.");
        return errors;
    }

    /**
     * Rows are limited to published versions whose repository, version and import are all active.
     * The subquery then keeps only the version whose number is highest among all rows with the
     * same serial and repository version number. The subquery applies no publicado or inativo
     * filter of its own.
     */
    public List<Map> getRepositorios() {
        String hql
                = " select distinct " +
                "  i.identificador as ID_IMPORTACAO, " +
                "  i.serialLocalBI as SERIAL_BI, " +
                "  r.numeroVersao as NUMERO_VERSAO_REP, " +
                "  v.numeroVersao as NUMERO_VERSAO_VER, " +
                "  i.descricao as DESC_BI " +
                "from RepositorioBi r " +
                "  inner join r.importacaoBi i " +
                "  inner join r.versaosRepositorioBI v " +
                "  where v.publicado = :sim and r.inativo =:nao " +
                "  and v.inativo =:nao and i.inativo = :nao " +
                "and v.numeroVersao = (" +
                "  select max(v1.numeroVersao) " +
                "from RepositorioBi r1 " +
                "  inner join r1.importacaoBi i1 " +
                "  inner join r1.versaosRepositorioBI v1 " +
                "  where i.serialLocalBI = i1.serialLocalBI " +
                "and r.numeroVersao = r1.numeroVersao" +
                ")";

        // :sim and :nao are bound as the shorts 1 and 0. The transformer turns each result row
        // into a Map keyed by the select aliases.
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .setShort("sim", (short) 1)
                .setShort("nao", (short) 0).list();
    }

    private DTOVersaoBICompleto getContentFromBI(
            String serialBI,
            Long numeroVersaoRep,
            Long numeroVersao
    ) throws ExceptionService {
        ServiceVersaoRepositorioBIImpl service = Context.get(ServiceVersaoRepositorioBIImpl.class);
        return service.getVersaoBI(serialBI, numeroVersaoRep, numeroVersao);
    }

    /**
     * Returns true only when the worker ends without error within the limit. Each failure path
     * logs the description, serial and versions, adds one entry to errors and returns false.
     */
    private boolean testarBI(JTextArea txtLog, List<DTOSuiteVersaoQueryTest> errors, String desc, String serial, Long nrVersaoRep, Long nrVersao, Empresa emp, Usuario user, Grupo grupoUsuarios) {
        try {
            // Fetching, importing and testCode run on the calling thread, so exceptions from them
            // reach the catch below, not the worker.
            DTOVersaoBICompleto content = getContentFromBI(serial, nrVersaoRep, nrVersao);
            BusinessIntelligence toSave = CoreUtilityFactory.getUtilityImportExportBI().importBI(content, emp);
            testCode(toSave);
            ThreadTest t = new ThreadTest(txtLog, toSave, user, grupoUsuarios);
            t.emp = emp;
            long time = 0;
            // With a 500 ms step and a 30000 ms limit the loop polls at most 60 times. A worker
            // still running after the 60th sleep leaves time at 30000, which leads to the timeout
            // branch.
            long limite = 30000;
            t.start();
            // Polls the generation thread until it finishes, fails or the time limit is reached
            do {
                Thread.sleep(500);
                time += 500;
            } while (t.isRunning && (time < limite) && !t.isOnError);
            // The error check comes before the time check, so a worker that fails right at the
            // limit is reported with its exception, not as a timeout.
            if (t.isOnError) {
                Logger.getLogger(AuxValidarBI.class.getName()).log(Level.SEVERE, null, t.ex);
                txtLog.append("Erro ao gerar BI " + desc + ", serial: " + serial + " versao repositorio: " + nrVersaoRep + " versao: " + nrVersao);
                txtLog.append("\nErro: " + t.ex.getMessage());
                txtLog.append("\n-----------------------------------------------------------\n\n");
                DTOSuiteVersaoQueryTest er = new DTOSuiteVersaoQueryTest();
                errors.add(er);
                return false;
            } else if (time >= limite) {
                txtLog.append("Tempo esgotado ao gerar BI " + desc + ", serial: " + serial + " versao repositorio: " + nrVersaoRep + " versao: " + nrVersao);
                txtLog.append("\n-----------------------------------------------------------\n\n");
                DTOSuiteVersaoQueryTest er = new DTOSuiteVersaoQueryTest();
                errors.add(er);
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            Logger.getLogger(AuxValidarBI.class.getName()).log(Level.SEVERE, null, ex);
            txtLog.append("Erro ao gerar BI " + desc + ", serial: " + serial + " versao repositorio: " + nrVersaoRep + " versao: " + nrVersao);
            txtLog.append("\nErro: " + ex.getMessage());
            txtLog.append("\n-----------------------------------------------------------\n\n");
            DTOSuiteVersaoQueryTest er = new DTOSuiteVersaoQueryTest();
            errors.add(er);
            return false;
        }
    }

    /**
     * No class code means nothing to check. Raises an error when the source holds a " mentor." or
     * " selverio." reference.
     */
    private void testCode(BusinessIntelligence toSave) throws ExceptionBuildBI {
        if (toSave.getBusinessJavaClassCode() == null) {
            return;
        }
        String code = new String(toSave.getBusinessJavaClassCode().getClassContent());
        if (code.indexOf(" mentor.") > 0) {
            throw new ExceptionBuildBI("BI contem vinculos com os projetos Desktop");
        }
        if (code.indexOf(" selverio.") > 0) {
            throw new ExceptionBuildBI("BI contem vinculos com os projetos Desktop");
        }
    }

    /**
     * Generates one BI away from the polling thread. As an inner class, each instance keeps a
     * reference to its AuxValidarBI. testarBI's loop reads isRunning, isOnError and ex to tell
     * finished, failed and still running apart.
     */
    public class ThreadTest extends Thread {

        JTextArea txtLog;
        BusinessIntelligence bi;
        Empresa emp;
        Usuario user;
        boolean isRunning;
        boolean isOnError = false;
        Exception ex;
        Grupo grupoUsuarios;

        public ThreadTest(JTextArea txtLog, BusinessIntelligence bi, Usuario user, Grupo grupoUsuarios) {
            this.txtLog = txtLog;
            this.bi = bi;
            this.user = user;
            this.grupoUsuarios = grupoUsuarios;
        }

        @Override
        public void run() {
            isRunning = true;
            try {
                // emp is not set by the constructor; the caller assigns it before start.
                doProcess(txtLog, bi, emp, user, grupoUsuarios);
            } catch (Exception ex) {
                Logger.getLogger(AuxValidarBI.class.getName()).log(Level.SEVERE, null, ex);
                this.ex = ex;
                isOnError = true;
            }
            // Cleared after both the success path and the error path, so the poll loop stops
            // either way.
            isRunning = false;
        }

        /**
         * Failures are logged and rethrown wrapped in ExceptionService, which run then stores in
         * ex.
         */
        public void doProcess(JTextArea txtLog, BusinessIntelligence bi, Empresa empresa, Usuario usuario, Grupo grupoUsuarios) throws ExceptionService {
            try {
                ServiceBuildBusinessIntelligenceImpl servBI = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class);
                servBI.gerarBITestesInternos(bi, ConstEnumFormImprBI.VISUALIZAR, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios), null, null);
                txtLog.append("BI gerado com sucesso " + bi.getDescricao() + "\n");
            } catch (Exception ex) {
                Logger.getLogger(AuxValidarBI.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionService(ex);
            }
        }
    }
}
