package selverio.dao.impl;

import com.touchcomp.basementor.model.impl.SaldoEstoqueGeralTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoMovimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

/**
 * DAO for EstoqueTerceiros. A movement that sends goods to (or receives them from) a third party
 * is a root record; the returns hang under it (estoqueTerceirosMae) and lower its balance.
 */
public class DAOEstoqueTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EstoqueTerceiros.class;
    }

    /**
     * The third-party stock of the company at the date, per product and partner, for operation
     * natures of the given stock type, leaving out the natures of the listed movement types and
     * the deactivated movements. The quantity is what was moved less what came back up to the
     * date; the value is that quantity at the note item's unit value. Only positive balances are
     * given.
     */
    public List<SaldoEstoqueGeralTerceiros> findSaldoProdutoMaior0Terceiros(Date dataFinal, Empresa empresa, Integer tipoEstoque,
            List<TipoMovimento> naoTipoMovimento) {
        // A null or empty list drops the type filter, since "not in ()" with no values is not
        // valid.
        boolean excluirTipos = naoTipoMovimento != null && !naoTipoMovimento.isEmpty();
        // Only root movements are selected here; their returns are subtracted in Java below.
        String hql = "select e from EstoqueTerceiros e inner join e.naturezaOperacao n"
                + " where e.empresa = :empresa and e.estoqueTerceirosMae is null and e.data <= :data"
                + " and n.tipoEstoque = :tipoEstoque and (e.desativaMovTerceiros is null or e.desativaMovTerceiros = 0)"
                + (excluirTipos ? " and (n.tipoMovimento is null or n.tipoMovimento not in (:tipos))" : "")
                + " order by e.identificador";
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setEntity("empresa", empresa);
        query.setDate("data", dataFinal);
        // tipoEstoque must be non-null. Values outside the short range wrap, so 70000 binds as
        // 4464.
        query.setShort("tipoEstoque", tipoEstoque.shortValue());
        if (excluirTipos) {
            query.setParameterList("tipos", naoTipoMovimento);
        }
        // Insertion order keeps the balances in first-seen identificador order.
        Map<String, SaldoEstoqueGeralTerceiros> saldos = new LinkedHashMap<>();
        for (Object o : query.list()) {
            EstoqueTerceiros e = (EstoqueTerceiros) o;
            double quantidade = nvl(e.getQuantidade());
            // Returns are filtered only by deactivation and date, never by nature or movement
            // type.
            if (e.getEstoqueTercFilhos() != null) {
                for (EstoqueTerceiros retorno : e.getEstoqueTercFilhos()) {
                    if ((retorno.getDesativaMovTerceiros() == null || retorno.getDesativaMovTerceiros().intValue() == 0)
                            && (retorno.getData() == null || !retorno.getData().after(dataFinal))) {
                        // For example, 10 sent with returns of 3 and 2 up to the date leaves 5.
                        quantidade -= nvl(retorno.getQuantidade());
                    }
                }
            }
            Long idProduto;
            double valorUnitario;
            // The own-note grid takes precedence. A record with neither grid adds nothing.
            if (e.getGradeItemNotaPropria() != null) {
                idProduto = e.getGradeItemNotaPropria().getItemNotaFiscalPropria().getProduto().getIdentificador();
                valorUnitario = nvl(e.getGradeItemNotaPropria().getItemNotaFiscalPropria().getValorUnitario());
            } else if (e.getGradeItemNotaTerceiros() != null) {
                idProduto = e.getGradeItemNotaTerceiros().getItemNotaTerceiros().getProduto().getIdentificador();
                valorUnitario = nvl(e.getGradeItemNotaTerceiros().getItemNotaTerceiros().getValorUnitario());
            } else {
                continue;
            }
            Pessoa parceiro = e.getPessoaParceiro();
            // With no partner the key ends in "/", so product 42's partnerless records all merge
            // under "42/".
            String chave = idProduto + "/" + (parceiro != null ? parceiro.getIdentificador() : "");
            SaldoEstoqueGeralTerceiros s = saldos.get(chave);
            // The partner's tax data is taken from the first record of each key only.
            if (s == null) {
                s = new SaldoEstoqueGeralTerceiros();
                s.setIdProduto(idProduto);
                if (parceiro != null) {
                    if (parceiro.getComplemento() != null) {
                        s.setCnpj(parceiro.getComplemento().getCnpj());
                        s.setInscricaoEst(parceiro.getComplemento().getInscEst());
                    }
                    if (parceiro.getEndereco() != null && parceiro.getEndereco().getCidade() != null) {
                        s.setSigla(parceiro.getEndereco().getCidade().getUf().getSigla());
                    }
                }
                saldos.put(chave, s);
            }
            s.setQuantidade(s.getQuantidade() + quantidade);
            // The value uses this record's own unit value, so 5 units at 12.50 add 62.50.
            s.setValorTotal(s.getValorTotal() + quantidade * valorUnitario);
        }
        List<SaldoEstoqueGeralTerceiros> ret = new ArrayList<>();
        for (SaldoEstoqueGeralTerceiros s : saldos.values()) {
            // The check runs after merging, so a negative record can cancel a positive one under
            // the same key. Zero totals are dropped.
            if (s.getQuantidade() > 0) {
                ret.add(s);
            }
        }
        return ret;
    }

    private static double nvl(Double valor) {
        // Null quantities and unit values count as zero.
        return valor != null ? valor : 0.0;
    }
}
