/*
 * Reads payroll CNAB return files and prints payment receipts, choosing the bank-specific class
 * from the bank number. It also finds the advance-payment chart-of-accounts entry for a title's
 * customer. The SCompPlanoConta bean is fetched once when the class loads, so the Spring context
 * must be ready before this class is first used.
 */
package selverio.utilities.impl.financeiro;

import selverio.model.vo.Cliente;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.service.impl.financeiro.cnab.bb.LayoutArquivoRetornoCnabBB;
import selverio.service.impl.financeiro.cnab.bradesco.LayoutArquivoRetornoCnabBradesco;
import selverio.service.impl.financeiro.cnab.caixa.LayoutArquivoRetornoCnabCaixa;
import selverio.service.impl.financeiro.cnab.santander.LayoutArquivoRetornoCnabSantander;
import selverio.service.impl.financeiro.cnabfolha.ImpressaoComprovantePgtoFolha;

import net.sf.jasperreports.engine.JasperPrint;

public class UtilityRetornoCnab {

    private static final TLogger logger = TLogger.get(UtilityRetornoCnab.class);
    private static final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    /**
     * Returns the movements read by the layout class that matches the bank number. A number with
     * no return layout here, including "756", which does have a remittance layout, yields an empty
     * map instead of an error.
     */
    public static HashMap getRetornoFolhaCnab(CnabFolhaAtivos cnabFolhaAtivos, File file, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        HashMap movimentos = new HashMap();

        if (cnabFolhaAtivos.getNrBanco().equals("001")) {
            movimentos = LayoutArquivoRetornoCnabBB.getRetornoFolhaCnab(file, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        } else if (cnabFolhaAtivos.getNrBanco().equals("033")) {
            movimentos = LayoutArquivoRetornoCnabSantander.getRetornoFolhaCnab(file, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        } else if (cnabFolhaAtivos.getNrBanco().equals("104")) {
            movimentos = LayoutArquivoRetornoCnabCaixa.getRetornoFolhaCnab(file, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        } else if (cnabFolhaAtivos.getNrBanco().equals("237")) {
            movimentos = LayoutArquivoRetornoCnabBradesco.getRetornoFolhaCnab(file, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        }
        return movimentos;
    }

    /**
     * Receipts exist only for 240-position layouts of banks "237", "001" and "104". Any other bank
     * or layout size throws ExceptionService. Only the "237" branch ignores parametros.
     */
    public static JasperPrint imprimirComprovantePgtoFolha(File file, CnabFolhaAtivos banco, LayoutFolhaPagamento layout, HashMap parametros) throws FileNotFoundException, IOException, ExceptionService, ExceptionService, ExceptionService {
        if (banco.getNrBanco().equals("237") && layout.getPosicoes().equals("240")) {
            JasperPrint jasperPrint = ImpressaoComprovantePgtoFolha.getImpressaoComprovantePgtoBradesco240(file);
            return jasperPrint;
        } else if (banco.getNrBanco().equals("001") && layout.getPosicoes().equals("240")) {
            JasperPrint jasperPrint = ImpressaoComprovantePgtoFolha.getImpressaoComprovantePgtoBB(file, parametros);
            return jasperPrint;
        } else if (banco.getNrBanco().equals("104") && layout.getPosicoes().equals("240")) {
            JasperPrint jasperPrint = ImpressaoComprovantePgtoFolha.getImpressaoComprovantePgtoCaixa(file, parametros);
            return jasperPrint;
        } else {
            throw new ExceptionService("Não é possível gerar comprovante para o Banco informado.");
        }

    }

    /**
     * Resolves the customer from the title's person, then asks SCompPlanoConta for the advance
     * account of that customer in the title's company. If the customer lookup fails, null is
     * passed on as the customer.
     */
    public static PlanoConta getPlanoContaAntecipacao(OpcoesContabeis opcoesContabeis, Titulo t) throws ExceptionService, ExceptionInvalidData {
        Cliente cliente = getClienteTitulo(t);
        PlanoConta pcAntecip = scPlanoConta.getPlanoContaAntecip(cliente, t.getEmpresa());
        return pcAntecip;
    }

    /**
     * Finds the single Cliente whose pessoa equals the title's person. A search failure is logged
     * and turned into null rather than propagated.
     */
    private static Cliente getClienteTitulo(Titulo t) {
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCliente().getVOClass());
            b.and().equal("pessoa", t.getPessoa());
            Cliente cliente = (Cliente) CoreService.executeSearchUniqueResult(b);
            return cliente;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }
}
