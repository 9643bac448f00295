package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalPropria;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for NotaFiscalPropria.
 */
public class DAONotaFiscalPropria extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NotaFiscalPropria.class;
    }

    /**
     * The company's own-note items of pesticides (products with a DEFENSIVO row) issued in the
     * period, one map per item keyed by the IMA/SICCA file's column names: the client and its
     * address, the billing unit as the rural property, the MAPA number and packaging of the
     * DEFENSIVO row and the item's total quantity.
     */
    public List getItensNotaPropriaIMASICCA(Date dataInicial, Date dataFinal, Empresa empresa) {
        // The aliases become the map keys, so renaming one changes what callers read. Inner joins
        // drop items whose product has no DEFENSIVO row or whose company has no complemento. Left
        // joins keep items with no nature, billing unit, client or address, leaving those keys
        // null. The period filters on dataEmissaoNota, while DATA_ENTRADA_SAIDA reports
        // dataEntradaSaida.
        return CoreBdUtil.getInstance().getSession().createQuery("select ce.cnpj as CNPJ, nat.entradaSaida as TIPO_MOVIMENTACAO,"
                + " n.numeroNota as NUMERO_NOTA, n.serie as SERIE_NOTA, n.dataEntradaSaida as DATA_ENTRADA_SAIDA, p.nome as RAZAO_SOCIAL,"
                + " cp.cnpj as CPF_CNPJ, e.logradouro as ENDERECO, ci.codIbgeCompleto as CODIGO_MUNICIPIO, u.descricao as NOME_PROPRIEDADE,"
                + " u.inscricaoEstadual as INSCRICAO_ESTADUAL_PROPRIEDADE, cu.codIbgeCompleto as CODIGO_MUNICIPIO_PROPRIEDADE,"
                + " d.numeroRegMAPA as NR_REGISTRO_AGROTOXICO_MAPA, i.quantidadeTotal as QUANTIDADE, d.embalagem as EMBALAGEM"
                + " from ItemNotaFiscalPropria i inner join i.notaFiscalPropria n inner join i.produto pr inner join pr.defensivo d"
                + " inner join n.empresa.pessoa.complemento ce left join n.naturezaOperacao nat left join n.unidadeFatCliente u"
                + " left join u.cliente.pessoa p left join p.complemento cp left join p.endereco e left join e.cidade ci"
                + " left join u.endereco eu left join eu.cidade cu"
                + " where n.empresa = :empresa and n.dataEmissaoNota between :dataInicial and :dataFinal order by n.numeroNota, i.identificador")
                .setParameter("empresa", empresa).setParameter("dataInicial", dataInicial).setParameter("dataFinal", dataFinal)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
    }
}
