/*
 * Builds a new receivable title for the amount a CNAB return settled beyond the balance of an
 * existing title. criarTitulos copies the billing portfolio, due date, company, person,
 * classification and document type from the source title. It dates registration, competence and
 * issue with the current time and marks the new title as provisioned and anticipated. It picks the
 * chart-of-accounts entry from the person's customer record when one is found. It then attaches
 * one credit managerial accounting entry for the same value. The title is returned without being
 * saved.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.Cliente;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;

class AuxRetornoCnabTituloAntecipado {

    private static final TLogger logger = TLogger.get(AuxRetornoCnabTituloAntecipado.class);

    /**
     * Taken from the Spring context once, when the class is loaded, so the application context
     * must already be up before this class is first used.
     */
    private static final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    /**
     * Value is settled amount minus the title's current balance: a return that settles 150.00
     * against a balance of 100.00 yields a new title of 50.00.
     */
    public Titulo criarTitulos(RetornoRecebimentoCnab retornoRecebimentoCnab, EmpresaFinanceiro empresaFinanceiro, Titulo titulo, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis) throws ExceptionService, ExceptionInvalidData {
        Titulo t = new Titulo();
        t.setCarteiraCobranca(titulo.getCarteiraCobranca());
        t.setDataCadastro(new Date());
        t.setDataCompetencia(new Date());
        // Reuses the competence date object rather than a fresh Date, so entry/exit and competence
        // hold the same instant.
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setDataEmissao(new Date());
        t.setDataVencimento(titulo.getDataVencimento());
        t.setDataVencimentoBase(titulo.getDataVencimento());
        t.setEmpresa(titulo.getEmpresa());
        // The anticipated amount always becomes a single installment, number 1.
        t.setNumParcTituloEstnota(Short.parseShort("1"));
        t.setObservacao("Titulo antecipado por retorno de cnab: " + titulo.getObservacao());
        t.setPagRec((short) 1);
        t.setPessoa(titulo.getPessoa());
        t.setClassificacaoPessoa(titulo.getClassificacaoPessoa());
        // The customer lookup reads the person just copied onto t, so it must stay after
        // setPessoa.
        Cliente cliente = getClienteTitulo(t);
        if (cliente != null) {
            // With a customer record, the account comes from the customer and company and the
            // person type is CLIENTE. Without one, or when the lookup failed, it falls back to the
            // source title's account and the type PESSOA.
            t.setPlanoConta(scPlanoConta.getPlanoConta(cliente, t.getEmpresa()));
            t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
        } else {
            t.setPlanoConta(titulo.getPlanoConta());
            t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        }
        t.setProvisao((short) 1);
        t.setTipoDoc(titulo.getTipoDoc());
        // Must run before the managerial entry is built, because that entry takes t.getValor() as
        // its amount.
        t.setValor(this.getValorBaixadoTitulo(retornoRecebimentoCnab) - retornoRecebimentoCnab.getSaldoAtualTitulo());
        t.setAntecipado(EnumConstantsMentorSimNao.SIM.getValue());
        List lista = new ArrayList();
        // The entry uses registration and due dates, credit direction, provision flag, competence
        // type and the company's managerial plan for anticipated titles. Its description reads the
        // person's name, so the source title must carry a person.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                t.getDataCadastro(),
                t.getDataVencimento(),
                EnumLancamentoCTBGerencial.CREDITO.getValue(),
                t.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Lanc. do Titulo referente a Retorno de CNAB Antecipado: "+ t.getPessoa().getNome(),
                empresaFinanceiro.getPlanoGerencialTituloAntecipado(),
                t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null,
                t.getValor(),
            null);
        lista.add(l);
        t.setLancCtbGerencial(lista);
        return t;
    }

    private Double getValorBaixadoTitulo(RetornoRecebimentoCnab retornoRecebimentoCnab) {
        return retornoRecebimentoCnab.getValorBaixa();
    }

    /**
     * Searches Cliente by person for a unique result; returns null both when nothing matches and
     * when the search throws ExceptionService, which is only logged.
     */
    private Cliente getClienteTitulo(Titulo t) {
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCliente().getVOClass());
            b.and().equal("pessoa", t.getPessoa());
            Cliente cliente = (Cliente) CoreService.executeSearchUniqueResult(b);
            return cliente;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

}
