/*
 * Builds the lists of Y550 and Y540 records for the ECF Y block from two sources. Y550 comes from
 * an HQL query over outgoing notes that the database groups and sums. Y540 comes from filtering
 * the revenue-by-CNAE rows already held on the SpedEcf value object. Both methods return plain
 * lists of the same RegY550 and RegY540 types that UtilWritterBlocoY writes. Neither method keeps
 * state between calls.
 */
package selverio.service.impl.spedecf.versao007.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat007 form = new SpedEcfFormat007();

    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // Produces one row per pair of client CNPJ and product NCM code, summing the item totals
        // of every matching note. For example, two notes to the same client with items of one NCM
        // worth 100.00 and 50.00 give a single row of 150.00.
        String query = "select "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE,"
                + "i.produto.ncm.codigo as NCM,"
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "n.dataEmissaoNota between :dataInicial and :dataFinal and "
                + "n.status IN(:nfeAutorizada) and "
                + "n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "n.naturezaOperacao.entradaSaida = :saida and "
                + "i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";

        // Every named placeholder in the query text must be bound below, or the query fails when
        // it runs.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        // The note status must be among the values that the enum helper returns.
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        // Both flags are bound to the short value 1.
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // Each result row becomes a map keyed by the column aliases, so the keys read in the loop
        // must match the aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        List<RegY550> registrosY550 = new ArrayList<>();
        // When there are no rows, the method returns an empty list and never null.
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<>();
        // The collection is iterated without a null check, so it must not be null. Only rows with
        // a value above zero are kept: the values 10, 0 and -5 give one record.
        for (SecfReceitaVendaCnae rec : vo.getRegistrosY540()) {
            if (rec.getValor() > 0) {
                RegY540 r = new RegY540();
                r.setCnae(rec.getCnae().getCodigo());
                r.setCnpj(rec.getEmpresa().getPessoa().getComplemento().getCnpj());
                r.setValor(rec.getValor());
                lista.add(r);
            }
        }

        return lista;
    }

}
