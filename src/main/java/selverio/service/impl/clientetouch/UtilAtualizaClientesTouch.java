/*
 * Applies a percentage increase, read per client from the first sheet of a binary .xls workbook,
 * to each client's monthly fee, reimbursement and other-service costs. atualizarValores walks the
 * rows from a start row and hands each one to extractRowData. That method looks up the single
 * active client with the row's CNPJ, runs the three update methods in a fixed order on the same
 * client object and then saves it. Each update takes the latest existing cost entry as its base,
 * appends a new entry from dataIn to dataFim with the increased value, and throws if an existing
 * entry already ends after dataIn. An exception stops the remaining rows, and the rows before it
 * have already gone through saveOrUpdate.
 */
package selverio.service.impl.clientetouch;

import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.CustoMensal;
import selverio.model.vo.CustoMensalModulo;
import selverio.model.vo.CustoOutrosServicos;
import selverio.model.vo.CustoReembolso;
import selverio.model.vo.ProcedenciaSolicitacaoContato;
import selverio.model.vo.TipoReembolsoContSistemas;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.ClearUtil;
import selverio.tools.ContatoFormatUtil;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

class UtilAtualizaClientesTouch {

    public UtilAtualizaClientesTouch() {
    }

    /**
     * Only sheet 0 is read, through HSSFWorkbook, so the file must be in the binary .xls format.
     * Example: inicio = 2 becomes row index 1, which skips a header in row index 0.
     */
    void atualizarValores(File fPlan, Integer nrColCnpj, Integer nrColPerc, Integer inicio, Date dataIn, Date dataFim) throws IOException, ExceptionService, ExceptionDatabase {
        // column and row numbers are given 1-based; the sheet is 0-based
        nrColCnpj--;
        nrColPerc--;
        inicio--;
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new FileInputStream(fPlan));
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        HSSFSheet sheet = myWorkBook.getSheetAt(0);
        // The POI sheet iterator yields only rows that exist in the file, so blank rows never
        // reach extractRowData.
        for (Row row : sheet) {
            if (row.getRowNum() >= inicio) {
                extractRowData(row, nrColCnpj, nrColPerc, dataIn, dataFim);
            }
        }

    }

    /**
     * A row missing either cell is skipped without error. A present but blank CNPJ cell aborts the
     * whole import.
     */
    private void extractRowData(Row row, Integer nrColCnpj, Integer nrColPerc, Date dataIn, Date dataFim) throws ExceptionService, ExceptionDatabase {
        if ((row == null) || (row.getCell(nrColCnpj) == null) || (row.getCell(nrColPerc) == null)) {
            return;
        }

        // getStringCellValue throws on numeric cells, so the CNPJ column must be stored as text.
        String cnpj = ClearUtil.refina(row.getCell(nrColCnpj).getStringCellValue());
        // getNumericCellValue returns a primitive double, and a blank cell reads as 0, which makes
        // all three updates no-ops for that row.
        Double percReaj = row.getCell(nrColPerc).getNumericCellValue();
        if ((cnpj == null) || (cnpj.trim().length() == 0)) {
            throw new ExceptionService("Cnpj não informado na linha " + row.getRowNum());
        }
        if (percReaj == null) {
            throw new ExceptionService("Percentual de reajuste não informado na linha " + row.getRowNum());
        }

        ClienteFinancContSistemas cliente = getCliente(cnpj);

        // If any of these throws, saveOrUpdate is not reached for this row, but the client object
        // may already hold entries added by the earlier updates.
        atualizarMensalidade(cliente, percReaj, dataIn, dataFim);
        atualizarReembolso(cliente, percReaj, dataIn, dataFim);
        atualizarServicos(cliente, percReaj, dataIn, dataFim);

        // Called even when the percentage is zero or negative and nothing changed.
        CoreDAOFactory.getInstance().getDAOClienteFinancContSistemas().saveOrUpdate(cliente);

    }

    /**
     * Joins from the financial record through the client, the service taker and the person to the
     * complement that holds the CNPJ. Exactly one active match is required, and zero or several
     * matches throw.
     */
    private ClienteFinancContSistemas getCliente(String cnpj) throws ExceptionService {
        Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(ClienteFinancContSistemas.class);
        c.createAlias("clienteContSistemas", "cli");
        c.createAlias("cli.tomadorPrestadorRps", "t");
        c.createAlias("t.pessoa", "p");
        c.createAlias("p.complemento", "comp");
        c.add(Restrictions.eq("comp.cnpj", cnpj));
        c.add(Restrictions.eq("p.ativo", (short) 1));
        List l = c.list();
        if (l.size() > 1) {
            throw new ExceptionService("Cliente com o CNPJ " + cnpj + " cadastrado mais de uma vez em duplicidade.");
        }
        if (l.isEmpty()) {
            throw new ExceptionService("Cliente com o CNPJ " + cnpj + " não encontrado.");
        }
        return (ClienteFinancContSistemas) l.get(0);
    }

    /**
     * Unlike the reimbursement and service updates, a client with no monthly cost entries is an
     * error here.
     */
    private void atualizarMensalidade(ClienteFinancContSistemas cliente, Double percReaj, Date dataIn, Date dataFim) throws ExceptionService {
        if (percReaj <= 0) {
            return;
        }
        CustoMensal found = null;
        for (CustoMensal cc : cliente.getCustoMensal()) {
            // With no throw, every entry ends on or before dataIn, so found ends up as the first
            // entry with the latest end date. An entry ending exactly on dataIn is allowed.
            if ((found == null) || (found.getDataFinal().before(cc.getDataFinal()) && found.getDataFinal().before(dataIn))) {
                found = cc;
            }
            if (cc.getDataFinal().after(dataIn)) {
                throw new ExceptionService("O cliente possui valores de mensalidade para a data citada. Tire da planilha ou edite o cliente. " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
            }
        }
        if (found == null) {
            throw new ExceptionService("Não foi encontrado custo mensal base para calculo do reajuste para o cliente " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
        }

        CustoMensal novo = new CustoMensal();
        novo.setDataInicial(dataIn);
        novo.setDataFinal(dataFim);
        // New value = base × (1 + p/100). Example: base 1000 at p = 5 gives 50 + 1000 = 1050,
        // passed to arrredondarNumero with precision 2.
        novo.setValor(ContatoFormatUtil.arrredondarNumero(percReaj / 100 * found.getValor() + found.getValor(), 2));
        novo.setClienteFinancContSistemas(cliente);
        double vrTotAcu = 0.0;
        List toAdd = new LinkedList();
        for (CustoMensalModulo ccm : found.getCustoMensalModulo()) {
            CustoMensalModulo ccmNovo = new CustoMensalModulo();
            ccmNovo.setModuloSistema(ccm.getModuloSistema());
            ccmNovo.setCustoMensal(novo);
            // Module values use precision 1 while the total uses 2, so the modules' sum can drift
            // from the total.
            ccmNovo.setValor(ContatoFormatUtil.arrredondarNumero(percReaj / 100 * ccm.getValor() + ccm.getValor(), 1));
            vrTotAcu += ccmNovo.getValor();
            toAdd.add(ccmNovo);
        }
        novo.setCustoMensalModulo(toAdd);
        // the first module absorbs the rounding difference so modules add up to the total
        if (novo.getCustoMensalModulo().size() > 0) {
            CustoMensalModulo ccm = novo.getCustoMensalModulo().get(0);
            // Example: total 22.09 and modules summing to 22.0 give the first module an extra
            // 0.09. A client with no modules keeps only the total.
            ccm.setValor(ccm.getValor() + (novo.getValor() - vrTotAcu));
        }
        // The new entry is appended to the client's list and persisted by the saveOrUpdate in
        // extractRowData.
        cliente.getCustoMensal().add(novo);
    }

    /**
     * Creates one new entry per distinct reimbursement type. A client with no reimbursements gets
     * nothing added and no error.
     */
    private void atualizarReembolso(ClienteFinancContSistemas cliente, Double percReaj, Date dataIn, Date dataFim) throws ExceptionService {
        if (percReaj <= 0) {
            return;
        }

        // Distinct types depend on the equals and hashCode of TipoReembolsoContSistemas.
        HashSet<TipoReembolsoContSistemas> tiposReembolsos = new HashSet<TipoReembolsoContSistemas>();
        for (CustoReembolso cc : cliente.getCustoReembolso()) {
            tiposReembolsos.add(cc.getTipoReembolso());
        }

        List toAdd = new ArrayList();

        for (TipoReembolsoContSistemas tt : tiposReembolsos) {
            CustoReembolso found = null;
            for (CustoReembolso cc : cliente.getCustoReembolso()) {
                // Only entries of the current type compete. Among them, the one with the latest
                // end date wins, as in the monthly-fee search.
                if (((found == null) && (cc.getTipoReembolso().equals(tt)))
                        || ((found != null)
                        && (found.getDataFinal().before(cc.getDataFinal()) && found.getDataFinal().before(dataIn))
                        && (cc.getTipoReembolso().equals(tt)))) {
                    found = cc;
                }
                // This check covers every entry, not just the current type, so any reimbursement
                // ending after dataIn blocks the whole update.
                if (cc.getDataFinal().after(dataIn)) {
                    throw new ExceptionService("O cliente possui valores de reembolsos para a data citada. Tire da planilha ou edite o cliente. " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
                }
            }
            if (found == null) {
                throw new ExceptionService("Não foi encontrado custo reembolso base para calculo do reajuste para o cliente " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
            }

            CustoReembolso novo = new CustoReembolso();
            novo.setDataInicial(dataIn);
            novo.setDataFinal(dataFim);
            // The suggested quantity and type carry over from the base. The value is raised like
            // the monthly fee, with precision 2.
            novo.setQuantidadeSugerida(found.getQuantidadeSugerida());
            novo.setTipoReembolso(found.getTipoReembolso());
            novo.setValor(ContatoFormatUtil.arrredondarNumero(percReaj / 100 * found.getValor() + found.getValor(), 2));
            novo.setClienteFinancContSistemas(cliente);

            // New reimbursements are collected and added after the loop, so the next type's pass
            // does not see them.
            toAdd.add(novo);
        }
        cliente.getCustoReembolso().addAll(toAdd);

    }

    /**
     * Same scheme as atualizarReembolso, keyed by request origin, except that the value uses
     * precision 1 and no quantity is copied.
     */
    private void atualizarServicos(ClienteFinancContSistemas cliente, Double percReaj, Date dataIn, Date dataFim) throws ExceptionService {
        if (percReaj <= 0) {
            return;
        }

        HashSet<ProcedenciaSolicitacaoContato> procedencias = new HashSet<ProcedenciaSolicitacaoContato>();
        for (CustoOutrosServicos cc : cliente.getCustoOutrosServicos()) {
            procedencias.add(cc.getProcedenciaSolicitacao());
        }

        List toAdd = new ArrayList();

        for (ProcedenciaSolicitacaoContato tt : procedencias) {
            CustoOutrosServicos found = null;
            for (CustoOutrosServicos cc : cliente.getCustoOutrosServicos()) {
                if (((found == null) && (cc.getProcedenciaSolicitacao().equals(tt)))
                        || ((found != null) && (found.getDataFinal().before(cc.getDataFinal()) && found.getDataFinal().before(dataIn))
                        && (cc.getProcedenciaSolicitacao().equals(tt)))) {
                    found = cc;
                }
                // As with reimbursements, any service entry ending after dataIn throws, whatever
                // its origin.
                if (cc.getDataFinal().after(dataIn)) {
                    throw new ExceptionService("O cliente possui valores de servicos para a data citada. Tire da planilha ou edite o cliente. " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
                }
            }

            if (found == null) {
                throw new ExceptionService("Não foi encontrado custo reembolso base para calculo do reajuste para o cliente " + cliente.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
            }

            CustoOutrosServicos novo = new CustoOutrosServicos();
            novo.setDataInicial(dataIn);
            novo.setDataFinal(dataFim);
            novo.setProcedenciaSolicitacao(found.getProcedenciaSolicitacao());
            novo.setValor(ContatoFormatUtil.arrredondarNumero(percReaj / 100 * found.getValor() + found.getValor(), 1));
            novo.setClienteFinancContSistemas(cliente);

            toAdd.add(novo);
        }
        // The new entries are appended only after all origins are processed, so no origin's search
        // sees another origin's new entry.
        cliente.getCustoOutrosServicos().addAll(toAdd);

    }
}
