/*
 * Finds or builds the analytic chart-of-accounts entry for a person, identified by CNPJ, under a
 * given group account. gerarNovoPlanoConta returns the given account unchanged when it is already
 * analytic. Otherwise it cuts the CNPJ to its first 8 characters and has getPlanoContaClientes try
 * seven role-based lookups: client, supplier, financial institution, representative, carrier,
 * supplier advance and client advance. A lookup result is accepted only when the group code equals
 * the group configured for that role in OpcoesContabeis. If none is accepted, it builds and
 * returns a new PlanoConta with the next free code in the group, the next reduced and sequential
 * codes, and a nature-of-operation mapping found by longest matching prefix.
 */
package selverio.service.impl.planoconta;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.DeParaNaturezaOpPC;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaContabilSped;
import com.touchcomp.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.touchcomp.basementorservice.service.impl.deparanaturezaoppc.ServiceDeParaNaturezaOpPC;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilGeraContaPessoa {

    /**
     * Computes the next free code in the group as one more than the largest numeric code between
     * aux and its first 5 characters followed by "99999". For example, aux "1120100000" searches
     * 1120100000..1120199999, and a highest existing code of 1120100007 gives 1120100008. Returns
     * null when no code lies in that range. aux must be numeric and at least 5 characters long, or
     * new Long or substring throws.
     */
    private Long findCodigoGrupo(String aux) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long codigo1 = new Long(aux);
        Long codigo2 = new Long(aux.substring(0, 5) + "99999");
        String hql = "select max(cast(pc.codigo as numeric(10,0))+1) from plano_conta pc where cast(pc.codigo as numeric(10,0)) between :codigo1 and :codigo2";
        Query q = s.createSQLQuery(hql);
        q.setLong("codigo1", codigo1);
        q.setLong("codigo2", codigo2);
        Object ob = q.uniqueResult();
        // The native max(...) result can come back as BigDecimal or BigInteger depending on the
        // driver, so both are converted. Any other type would fail the BigInteger cast.
        if (ob != null && ob instanceof BigDecimal) {
            return ((BigDecimal) ob).longValue();
        } else if (ob != null) {
            return ((BigInteger) ob).longValue();
        }
        return null;
    }

    public PlanoConta gerarNovoPlanoConta(PlanoConta planoConta, String cnpj, String descricaoConta, OpcoesContabeis opcoesContabeis)
            throws ExceptionService, ExceptionDatabase {
        if (planoConta != null && Context.get(HelperPlanoConta.class).isAnalitica(planoConta)) {
            return planoConta;
        }

        // Only the first 8 characters are kept, so the LIKE prefix lookups match every stored CNPJ
        // that starts with them. For example, "12345678000190" becomes "12345678".
        if (cnpj != null && cnpj.length() > 8) {
            cnpj = cnpj.substring(0, 8);
        }

        String aux = planoConta.getCodigo();
        // An existing account for this person under this group wins over creating one;
        // findCodigoGrupo is not even queried in that case.
        PlanoConta pc = getPlanoContaClientes(aux, cnpj, opcoesContabeis);

        if (pc == null) {
            // A null here means the group range holds no codes at all, which aborts generation
            // before anything is built.
            Long codigo = findCodigoGrupo(aux);
            if (codigo == null) {
                throw new ExceptionService("Erro ao gerar Plano de Conta!");
            }

            pc = new PlanoConta();
            pc.setIdentificador(null);
            CoreRequestContext request = new CoreRequestContext();
            // The group code reaches findNextReduzida and findNextSequencial through the "grupo"
            // request attribute.
            request.setAttribute("grupo", aux);
            String reduzida = (String) CoreServiceFactory.getServicePlanoConta().findNextReduzida(request);
            String sequencial = (String) CoreServiceFactory.getServicePlanoConta().findNextSequencial(request);
            pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());

            pc.setReduzida(reduzida);
            pc.setSeq(sequencial);
            pc.setCodigo(codigo.toString());
            pc.setDescricao(descricaoConta);
            pc.setEmpresa(opcoesContabeis.getEmpresa());
            pc.setDataCadastro(new Date());

            // The nature mapping is searched with only the 5-character group prefix, and that
            // prefix also appears in the error message below.
            aux = aux.substring(0, 5);
            DeParaNaturezaOpPC d = getNaturezaOperacaoPC(aux);
            if (d == null)
                throw new ExceptionService("Não foi encontrado nenhuma Natureza de Operação para o grupo de Conta " + aux + ". \n"
                        + "Verifique o Cadastro de Natureza de Operação Plano de Contas no recurso 741.");
            pc.setNaturezaOperacaoPC(d.getNaturezaOperacaoPC());

            // The new account is tied to the mapped SPED account through a link object that points
            // back to it.
            PlanoContaContabilSped ps = new PlanoContaContabilSped();
            ps.setPlanoConta(pc);
            ps.setPlanoContaSped(d.getPlanoContaSped());
            pc.getPlanoContaContabilSped().add(ps);
        }
        return pc;
    }

    /**
     * Returns the active-side account of the first client whose CNPJ starts with the given prefix.
     * setMaxResults(1) keeps uniqueResult from failing when several persons or contas match, and
     * with no ORDER BY, which row comes first is not fixed.
     */
    private PlanoConta findPlanoContaExistenteCliente(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        cnpj = cnpj + "%";
        String hql = "select cp.planoContaAtivo "
                + " from Cliente c inner join c.pessoa p inner join p.contasPessoa cp where "
                + " c.pessoa.complemento.cnpj like :cnpj";
        Query q = s.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Same prefix match for suppliers, but it returns the passive-side account.
     */
    private PlanoConta findPlanoContaExistenteFornecedor(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        cnpj = cnpj + "%";
        String hql = "select cp.planoContaPassivo "
                + " from Fornecedor f inner join f.pessoa p inner join p.contasPessoa cp where "
                + " p.complemento.cnpj like :cnpj ";
        Query q = s.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Financial institutions are reached through ContaValores and the person of its agency. The
     * account stored on ContaValores is returned.
     */
    private PlanoConta findPlanoContaExistenteInstFinanceira(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        cnpj = cnpj + "%";
        String hql = "select if.planoConta "
                + " from ContaValores if where "
                + " if.agenciaValor.pessoa.complemento.cnpj like :cnpj ";
        Query q = s.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Representatives use the passive-side account of their person's contas, matched by CNPJ
     * prefix.
     */
    public PlanoConta findPlanoContaExistenteRepresentante(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        cnpj = cnpj + "%";
        String hql = "select cp.planoContaPassivo "
                + " from Representante r inner join r.pessoa p inner join p.contasPessoa cp where "
                + " p.complemento.cnpj like :cnpj ";
        Query q = s.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Carriers hold their account directly, with no join through the person's contas.
     */
    public PlanoConta findPlanoContaExistenteTransportador(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        cnpj = cnpj + "%";
        String hql = "select t.planoConta "
                + " from Transportador t where "
                + " t.pessoa.complemento.cnpj like :cnpj ";
        Query q = s.createQuery(hql);
        q.setText("cnpj", cnpj);
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Matches the supplier's advance account by its group: the first 5 characters of the account
     * code are right-padded with '0' to 10 and compared with contaSintetica. For example, code
     * "1120100015" compares as "1120100000". The id is cast to Integer as returned by the driver,
     * then the full entity is loaded by primary key.
     */
    public PlanoConta findPlanoContaExistenteAdiantamentoFornecedor(String cnpj, String contaSintetica) throws ExceptionService {

        String q = "SELECT GCP.ID_PC_ANTEC_ATIVO "
                + " FROM FORNECEDOR   F "
                + " JOIN PESSOA       P ON P.ID_PESSOA       = F.ID_PESSOA "
                + " JOIN GERACAO_CONTA_PESSOA       GCP ON P.ID_PESSOA       = GCP.ID_PESSOA "
                + " JOIN PLANO_CONTA PC ON PC.ID_PLANO_CONTA = GCP.ID_PC_ANTEC_ATIVO "
                + " JOIN COMPLEMENTO  C ON C.ID_COMPLEMENTO  = P.ID_COMPLEMENTO "
                + " WHERE "
                + "       RPAD(SUBSTRING (PC.CODIGO FROM 1 FOR 5), 10, '0') = :CONTA_SINTETICA "
                + " AND C.CNPJ LIKE :CNPJ_FORNECEDOR";

        Session s = CoreBdUtil.getInstance().getSession();
        Query query = s.createSQLQuery(q);
        query.setString("CNPJ_FORNECEDOR", cnpj + "%");
        query.setString("CONTA_SINTETICA", contaSintetica);
        query.setMaxResults(1);
        Integer idPlanoConta = (Integer) query.uniqueResult();
        if (idPlanoConta != null) {
            PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance()
                    .getDAOPlanoConta(), Long.valueOf(idPlanoConta));
            return planoConta;
        }
        return null;
    }

    public PlanoConta findPlanoContaExistenteAdiantamentoCliente(String cnpj, String contaSintetica) throws ExceptionService {

        // Selecting PC.ID_PLANO_CONTA yields the same value as G.ID_PC_ANTEC_ATIVO through the
        // join, unlike the supplier query, which selects the GCP column.
        String q = "SELECT PC.ID_PLANO_CONTA "
                + " FROM CLIENTE      C "
                + " JOIN PESSOA       P ON P.ID_PESSOA       = C.ID_PESSOA "
                + " JOIN GERACAO_CONTA_PESSOA G ON G.ID_PESSOA = P.ID_PESSOA"
                + " JOIN PLANO_CONTA PC ON PC.ID_PLANO_CONTA = G.ID_PC_ANTEC_ATIVO "
                + " JOIN COMPLEMENTO CO ON CO.ID_COMPLEMENTO = P.ID_COMPLEMENTO "
                + " WHERE "
                + "       RPAD(SUBSTRING (PC.CODIGO FROM 1 FOR 5), 10, '0') = :CONTA_SINTETICA "
                + " AND CO.CNPJ LIKE :CNPJ_CLIENTE";

        Session s = CoreBdUtil.getInstance().getSession();
        Query query = s.createSQLQuery(q);
        query.setString("CNPJ_CLIENTE", cnpj + "%");
        query.setString("CONTA_SINTETICA", contaSintetica);
        query.setMaxResults(1);
        Integer idPlanoConta = (Integer) query.uniqueResult();
        if (idPlanoConta != null) {
            PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance()
                    .getDAOPlanoConta(), Long.valueOf(idPlanoConta));
            return planoConta;
        }
        return null;
    }

    /**
     * Each block runs its lookup only for a non-empty CNPJ. It returns early only when the role's
     * configured group exists and its code equals aux, and planoConta is reset before each block
     * so a rejected hit is not carried into the next one. The configuration objects are only read
     * when a lookup found something.
     */
    private PlanoConta getPlanoContaClientes(String aux, String cnpj, OpcoesContabeis opcoesContabeis) throws ExceptionService {
        PlanoConta planoConta = null;
        // #Clientes
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteCliente(cnpj);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente().getCodigo())) {
                return planoConta;
            }
        }
        // #Fornecedores
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteFornecedor(cnpj);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor().getCodigo())) {
                return planoConta;
            }
        }
        // #Inst. Financeiras
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteInstFinanceira(cnpj);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaInstFinanceira() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaInstFinanceira().getCodigo())) {
                return planoConta;
            }
        }
        // #Representantes
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteRepresentante(cnpj);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaRepresentante() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaRepresentante().getCodigo())) {
                return planoConta;
            }
        }
        // #Transportadores
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteTransportador(cnpj);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaTransportador() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaTransportador().getCodigo())) {
                return planoConta;
            }
        }
        // #Adintamento Fornecedor
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteAdiantamentoFornecedor(cnpj, aux);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipFornecedor() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipFornecedor().getCodigo())) {
                return planoConta;
            }
        }
        // #Adintamento Cliente
        planoConta = null;
        if (planoConta == null) {
            if (cnpj != null && !cnpj.isEmpty())
                planoConta = findPlanoContaExistenteAdiantamentoCliente(cnpj, aux);
            if (planoConta != null && opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipCliente() != null
                    && aux.equals(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoAntecipCliente().getCodigo())) {
                return planoConta;
            }
        }
        return planoConta;
    }

    /**
     * Longest-prefix search: the full code is tried first, then one character shorter each pass,
     * down to one character. For example, "11201" tries "11201", "1120", "112", "11" and "1", and
     * the loop stops at the first mapping found. An empty code runs no pass and yields null.
     */
    private DeParaNaturezaOpPC getNaturezaOperacaoPC(String codigo) {
        ServiceDeParaNaturezaOpPC serviceDePara = ConfApplicationContext.getBean(ServiceDeParaNaturezaOpPC.class);
        StringBuilder sb = new StringBuilder(codigo);
        DeParaNaturezaOpPC found = null;
        for (int i = 0; i < sb.length(); i++) {
            String aux = sb.substring(0, sb.length() - i);
            found = serviceDePara.getDeParaNaturezaOpPC(aux);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    /**
     * Takes the same path as gerarNovoPlanoConta. Whether the result is an advance account depends
     * only on the group code passed in and the advance groups configured in OpcoesContabeis.
     */
    public PlanoConta gerarNovoPlanoContaAntecipacaoFornecedor(PlanoConta planoConta, String cnpj, String descricao,
            OpcoesContabeis opcoesContabeis) throws ExceptionService, ExceptionDatabase {
        return gerarNovoPlanoConta(planoConta, cnpj, descricao, opcoesContabeis);
    }

    /**
     * Takes the same path as gerarNovoPlanoConta, with the client-advance group check inside
     * getPlanoContaClientes.
     */
    public PlanoConta gerarNovoPlanoContaAntecipacaoCliente(PlanoConta planoConta, String cnpj, String descricao,
            OpcoesContabeis opcoesContabeis) throws ExceptionService, ExceptionDatabase {
        return gerarNovoPlanoConta(planoConta, cnpj, descricao, opcoesContabeis);
    }

}
