package selverio.dao.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalTerceiros;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for NotaFiscalTerceiros.
 */
public class DAONotaFiscalTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NotaFiscalTerceiros.class;
    }

    /**
     * The product's last purchase cost in the company: unit value (ULT_VALOR_CUSTO), entry date
     * (DATA_ULT_CUSTO) and note number (NUMERO_NOTA) of its latest received invoice with a
     * positive unit value; a cost of 0 and no date or note when it was never bought.
     */
    public HashMap findUltPrecoCustoData(Long idProduto, Long idEmpresa) {
        // Only positive unit values count, so a zero-priced item never becomes the last cost.
        // Entries on the same date go to the highest item identifier.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("select i.valorUnitario, n.dataEntrada, n.numeroNota"
                + " from ItemNotaTerceiros i inner join i.notaFiscalTerceiros n"
                + " where i.produto.identificador = :idProduto and n.empresa.identificador = :idEmpresa and i.valorUnitario > 0"
                + " order by n.dataEntrada desc, i.identificador desc");
        q.setParameter("idProduto", idProduto);
        q.setParameter("idEmpresa", idEmpresa);
        q.setMaxResults(1);
        Object[] row = (Object[]) q.uniqueResult();
        HashMap ret = new HashMap();
        // When the product was never bought, the map holds only ULT_VALOR_CUSTO 0.0, so
        // DATA_ULT_CUSTO and NUMERO_NOTA read back as null.
        if (row == null) {
            ret.put("ULT_VALOR_CUSTO", 0.0);
            return ret;
        }
        ret.put("ULT_VALOR_CUSTO", row[0]);
        ret.put("DATA_ULT_CUSTO", row[1]);
        ret.put("NUMERO_NOTA", row[2]);
        return ret;
    }

    /**
     * Electronic notes (with an access key) received that have no recipient manifest event yet,
     * oldest entry first.
     */
    public List findNotasNaoManifestadas() {
        // There is no company filter, so notes of every company come back, ordered by entry date
        // then identifier.
        return CoreBdUtil.getInstance().getSession().createQuery("from NotaFiscalTerceiros n"
                + " where n.evtNFeManifestoDest is null and n.chaveNFE is not null"
                + " order by n.dataEntrada, n.identificador").list();
    }

    /**
     * The product's purchase costs in every company, latest first: one map per received item
     * with a positive unit value (ULT_VALOR_CUSTO, DATA_ULT_CUSTO, NUMERO_NOTA, ID_EMPRESA).
     */
    public List findUltimosPrecosCustoProdutosIndEmp(Long idProduto) {
        return findUltimosPrecosCustoProdutos(idProduto, null);
    }

    /**
     * The product's purchase costs in the company (every company when idEmpresa is null), latest
     * first, as in findUltimosPrecosCustoProdutosIndEmp.
     */
    public List findUltimosPrecosCustoProdutos(Long idProduto, Long idEmpresa) {
        // The idEmpresa clause and its binding depend on the same null check and must stay paired.
        // There is no row limit, so every positive-priced item of the product is loaded.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("select i.valorUnitario, n.dataEntrada, n.numeroNota, n.empresa.identificador"
                + " from ItemNotaTerceiros i inner join i.notaFiscalTerceiros n"
                + " where i.produto.identificador = :idProduto and i.valorUnitario > 0"
                + (idEmpresa != null ? " and n.empresa.identificador = :idEmpresa" : "")
                + " order by n.dataEntrada desc, i.identificador desc");
        q.setParameter("idProduto", idProduto);
        if (idEmpresa != null) {
            q.setParameter("idEmpresa", idEmpresa);
        }
        List ret = new ArrayList();
        for (Object o : q.list()) {
            Object[] row = (Object[]) o;
            HashMap m = new HashMap();
            m.put("ULT_VALOR_CUSTO", row[0]);
            m.put("DATA_ULT_CUSTO", row[1]);
            m.put("NUMERO_NOTA", row[2]);
            m.put("ID_EMPRESA", row[3]);
            ret.add(m);
        }
        return ret;
    }

    /**
     * The company's received-note items of pesticides (products with a DEFENSIVO row) entered in
     * the period, one map per item keyed by the IMA/SICCA file's column names, as in
     * DAONotaFiscalPropria.getItensNotaPropriaIMASICCA, with the supplier and its billing unit.
     */
    public List getItensNotaTerceirosIMASICCA(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Unlike the own-note export, there is no TIPO_MOVIMENTACAO key, and both the period and
        // DATA_ENTRADA_SAIDA use dataEntrada. The supplier's billing unit fills the property
        // columns. A company with no complemento yields no rows.
        return CoreBdUtil.getInstance().getSession().createQuery("select ce.cnpj as CNPJ, n.numeroNota as NUMERO_NOTA, n.serie as SERIE_NOTA,"
                + " n.dataEntrada as DATA_ENTRADA_SAIDA, p.nome as RAZAO_SOCIAL, cp.cnpj as CPF_CNPJ, e.logradouro as ENDERECO,"
                + " ci.codIbgeCompleto as CODIGO_MUNICIPIO, u.descricao as NOME_PROPRIEDADE, u.inscricaoEstadual as INSCRICAO_ESTADUAL_PROPRIEDADE,"
                + " cu.codIbgeCompleto as CODIGO_MUNICIPIO_PROPRIEDADE, d.numeroRegMAPA as NR_REGISTRO_AGROTOXICO_MAPA,"
                + " i.quantidadeTotal as QUANTIDADE, d.embalagem as EMBALAGEM"
                + " from ItemNotaTerceiros i inner join i.notaFiscalTerceiros n inner join i.produto pr inner join pr.defensivo d"
                + " inner join n.empresa.pessoa.complemento ce left join n.unidadeFatFornecedor u left join u.fornecedor.pessoa p"
                + " left join p.complemento cp left join p.endereco e left join e.cidade ci left join u.endereco eu left join eu.cidade cu"
                + " where n.empresa = :empresa and n.dataEntrada between :dataInicial and :dataFinal order by n.numeroNota, i.identificador")
                .setParameter("empresa", empresa).setParameter("dataInicial", dataInicial).setParameter("dataFinal", dataFinal)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
    }
}
