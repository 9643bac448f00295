/*
 * Builds the rows of a cash-book report for a SPED ECF period from accounting data. It fetches the
 * analytic account balances for the company group and period, keeps those of accounts listed in
 * the SpedEcf cash-book plan, and sums their prior balances into an opening row. It then queries
 * the transactions that touch each kept account and removes duplicates by transaction id. Each
 * debit to a kept account becomes an entry row, and each credit becomes an exit row. All rows are
 * sorted by date and renumbered from zero, with the opening row staying first.
 */
package selverio.service.impl.spedecf;

import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.Lancamento;
import selverio.model.vo.PlanoContaLivroCaixa;
import selverio.model.vo.SecfLivroCaixa;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps no state; each call queries through whatever Hibernate session CoreBdUtil holds at that
 * moment.
 */
public class UtilCalculoLivroCaixaQ100 {

    /**
     * The SpedEcf must carry both dates, an empresa with a grupoEmpresa, and the plan list.
     * Balances are fetched for ids 0 to 99999 and codes "1000000000" to "9999999999" at analytic
     * level, then narrowed in memory to the accounts in the plan.
     */
    public Object calcularLivroCaixaQ100(SpedEcf vo) {
        ServiceSaldoContaImpl service = ConfApplicationContext.getContext().getBean(ServiceSaldoContaImpl.class);
        List<SaldoContaContabil> todosSaldos = service.findSaldosConta(Long.valueOf(0L), Long.valueOf(99999L), "1000000000", "9999999999",
                vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        // filtra so os saldos dos registros do planoContaLivroCaixa
        List<SaldoContaContabil> saldos = new ArrayList<>();
        // Keeps at most one balance per plan entry, the first match; an account listed twice in
        // the plan is added twice and its entries are then fetched twice.
        for (Object o : vo.getPlanoContaLivroCaixa()) {
            PlanoContaLivroCaixa p = (PlanoContaLivroCaixa) o;
            for (SaldoContaContabil s : todosSaldos) {
                // Matching here is by account id, but existeContaNosSaldos later matches
                // transactions by account code, so a kept balance's code decides which rows it
                // yields.
                if (p.getPlanoConta().getIdentificador().equals(s.getIdPlanoConta())) {
                    saldos.add(s);
                    break;
                }
            }
        }
        // Saldo Anterior eh a soma dos saldosAnteriores das contas nesta lista
        Double saldoAnterior = 0.0;
        // Both branches add the signed prior balance. For example, balances of 120 and -50 give an
        // opening total of 70.
        for (SaldoContaContabil s : saldos) {
            if (s.getSaldoAnterior() >= 0) {
                saldoAnterior = saldoAnterior + s.getSaldoAnterior();
            } else {
                saldoAnterior = saldoAnterior - (s.getSaldoAnterior() * (-1));
            }
        }
        // cria o arraylist q sera retornado ao usuario
        List<SecfLivroCaixa> livros = new ArrayList<>();
        // Ja pega saldo anterior e coloca na lista q sera retornada ao user
        createRegistroSaldoAnterior(saldoAnterior, vo.getDataInicial(), livros);
        // Pegar todos lancamentos em q as contas da lista saldos participem e retornar Mapeados
        livros = createOutrosRegistros(saldos, vo, livros);
        return livros;
    }

    /**
     * A positive total goes to valorEntrada, and a zero or negative total goes to valorSaida with
     * its sign kept, so -30 gives valorSaida -30. saldoFinal holds the total either way; no other
     * row in this class sets it.
     */
    private void createRegistroSaldoAnterior(Double saldoAnterior, Date data, List<SecfLivroCaixa> livros) {
        SecfLivroCaixa s = new SecfLivroCaixa();
        s.setIndice(0);
        s.setHistorico("SALDO ANTERIOR");
        s.setData(data);
        if (saldoAnterior > 0) {
            s.setValorEntrada(saldoAnterior);
        } else {
            s.setValorSaida(saldoAnterior);
        }
        s.setSaldoFinal(saldoAnterior);
        livros.add(s);
    }

    /**
     * Appends to the list it receives, so the opening row is sorted and renumbered along with the
     * rest. The indices given in the two loops below are provisional and are overwritten by
     * setarIndice.
     */
    private List<SecfLivroCaixa> createOutrosRegistros(List<SaldoContaContabil> saldos, SpedEcf vo, List<SecfLivroCaixa> livros) {
        // recuperar todos lancamentos que gerem impacto nas contas de saldos
        List<HashMap> lancamentos = new ArrayList<>();
        Set<Object> idsLancamentos = new HashSet<>();
        for (SaldoContaContabil s : saldos) {
            // A transaction between two listed accounts is fetched once for each account, but it
            // is kept only once in this list.
            for (Object o : getLancamentos(s.getIdPlanoConta(), vo)) {
                HashMap h = (HashMap) o;
                // HashSet.add returns false for an id already seen, and that is what drops the
                // repeat.
                if (idsLancamentos.add(h.get("F_ID_LANCAMENTO"))) {
                    lancamentos.add(h);
                }
            }
        }
        //ordenar lancamentos baseados na data
        lancamentos = ordenarLancamentos(lancamentos);
        Integer indice = 1;
        // criar entradas baseadas nas contas de debito que existam nos saldos
        for (HashMap h : lancamentos) {
            Long idLanc = (Long) h.get("F_ID_LANCAMENTO");
            Date data = (Date) h.get("F_DATA_LOTE");
            String historico = (String) h.get("F_HISTORICO");
            String contaDeb = (String) h.get("F_CODIGO_DEB");
            Double valor = (Double) h.get("F_VALOR_LANCAMENTO");
            // A transaction whose debit and credit accounts are both kept passes this loop and the
            // credit loop. It yields one entry row and one exit row with the same value and nrDoc.
            if ((contaDeb != null) && (!contaDeb.isEmpty())) {
                // valida se contaDeb esta nos saldos
                if (existeContaNosSaldos(contaDeb, saldos)) {
                    // Nao adiciona o historico da conta de contrapartida nos registros gerados por conta de debito
                    SecfLivroCaixa s = new SecfLivroCaixa();
                    s.setData(data);
                    s.setNrDoc(idLanc.toString());
                    s.setHistorico(contaDeb + " - " + historico);
                    s.setValorEntrada(valor);
                    s.setIndice(indice++);
                    livros.add(s);
                }
            }
        }
        // criar entradas baseadas nas contas de credito que existam nos saldos
        for (HashMap h : lancamentos) {
            Long idLanc = (Long) h.get("F_ID_LANCAMENTO");
            Date data = (Date) h.get("F_DATA_LOTE");
            String historico = (String) h.get("F_HISTORICO");
            String contaCred = (String) h.get("F_CODIGO_CRED");
            Double valor = (Double) h.get("F_VALOR_LANCAMENTO");
            if ((contaCred != null) && (!contaCred.isEmpty())) {
                // valida se contaCred esta nos saldos
                if (existeContaNosSaldos(contaCred, saldos)) {
                    // Nao adiciona o historico da conta de contrapartida nos registros gerados por conta de credito
                    SecfLivroCaixa s = new SecfLivroCaixa();
                    s.setData(data);
                    s.setNrDoc(idLanc.toString());
                    s.setHistorico(contaCred + " - " + historico);
                    s.setValorSaida(valor);
                    s.setIndice(indice++);
                    livros.add(s);
                }
            }
        }
        // ordenar
        livros = ordenarLivros(livros);
        // setar indice de acordo com a ordem dos lancamentos
        livros = setarIndice(livros);
        return livros;
    }

    /**
     * Returns one map per transaction, keyed by the F_ aliases, within the SpedEcf period and
     * company group, where the account is on the debit or the credit side. between is inclusive at
     * both ends. The plan-account joins are left joins, so a transaction with one side missing
     * still appears with a null code, which the callers' null checks skip.
     */
    private List getLancamentos(Long idPlanoConta, SpedEcf vo) {
        Criteria c = criteria(Lancamento.class);
        c.createAlias("loteContabil", "l");
        c.createAlias("l.grupoEmpresa", "gr");
        c.createAlias("centroResultadoContFin", "centro", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("planoContaDeb", "pcDeb", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("planoContaCred", "pcCred", JoinType.LEFT_OUTER_JOIN);

        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.alias(Projections.property("identificador"), "F_ID_LANCAMENTO"));
        fields.add(Projections.alias(Projections.property("valor"), "F_VALOR_LANCAMENTO"));
        fields.add(Projections.alias(Projections.property("historico"), "F_HISTORICO"));
        fields.add(Projections.alias(Projections.property("pcCred.codigo"), "F_CODIGO_CRED"));
        fields.add(Projections.alias(Projections.property("pcDeb.codigo"), "F_CODIGO_DEB"));
        fields.add(Projections.alias(Projections.property("l.dataLote"), "F_DATA_LOTE"));
        fields.add(Projections.alias(Projections.property("l.numeroLote"), "F_NUMERO_LOTE"));
        fields.add(Projections.alias(Projections.property("centro.descricao"), "F_CENTRO_RESULTADO"));

        c.setProjection(fields);
        c.add(Restrictions.between("l.dataLote", vo.getDataInicial(), vo.getDataFinal()));
        c.add(Restrictions.eq("gr.identificador", vo.getEmpresa().getGrupoEmpresa().getIdentificador()));
        c.add(Restrictions.or(
                Restrictions.eq("pcDeb.identificador", idPlanoConta),
                Restrictions.eq("pcCred.identificador", idPlanoConta)));

        c.addOrder(Order.asc("l.dataLote"));
        c.addOrder(Order.asc("pcDeb.codigo"));
        // Turns each projected row into a map from alias to value, which callers cast to HashMap.
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Does not open a transaction or close the session.
     */
    private Criteria criteria(Class voClass) {
        Session session = CoreBdUtil.getInstance().getSession();
        return session.createCriteria(voClass);
    }

    /**
     * Sorts in place by F_DATA_LOTE, and a null list gives a new empty list. A row with a null
     * date makes compareTo throw NullPointerException.
     */
    private List<HashMap> ordenarLancamentos(List<HashMap> lancamentos) {
        if (lancamentos != null) {
            Collections.sort(lancamentos, new Comparator() {

                @Override
                public int compare(Object o1, Object o2
                ) {
                    Map item1 = (Map) o1;
                    Map item2 = (Map) o2;
                    Date data1 = (Date) item1.get("F_DATA_LOTE");
                    Date data2 = (Date) item2.get("F_DATA_LOTE");

                    return data1.compareTo(data2);
                }
            });
            return lancamentos;
        }
        return new ArrayList<>();
    }

    /**
     * Linear scan by code, run once per transaction side, so its cost grows with transactions
     * times kept accounts. A kept balance with a null code makes equals throw.
     */
    private boolean existeContaNosSaldos(String codigoConta, List<SaldoContaContabil> saldos) {
        for (SaldoContaContabil s : saldos) {
            if (s.getCodigoPlanoConta().equals(codigoConta)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same in-place date sort as ordenarLancamentos, applied to report rows. The opening row takes
     * its date from vo.getDataInicial(), which therefore must not be null.
     */
    private List<SecfLivroCaixa> ordenarLivros(List<SecfLivroCaixa> livros) {
        if (livros != null) {
            Collections.sort(livros, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    SecfLivroCaixa item1 = (SecfLivroCaixa) o1;
                    SecfLivroCaixa item2 = (SecfLivroCaixa) o2;
                    Date data1 = item1.getData();
                    Date data2 = item2.getData();

                    return data1.compareTo(data2);
                }
            });
            return livros;
        }
        return new ArrayList<>();
    }

    /**
     * Numbers rows 0, 1, 2 and so on in sorted order, replacing earlier indices. For example, an
     * opening row plus two transaction rows get 0, 1 and 2.
     */
    private List<SecfLivroCaixa> setarIndice(List<SecfLivroCaixa> livros) {
        Integer indice = 0;
        for (SecfLivroCaixa livro : livros) {
            livro.setIndice(indice++);
        }
        return livros;
    }

}
