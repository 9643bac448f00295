/*
 * Builds the Y540 and Y550 record lists for a SpedEcf period without writing anything. Y550 rows
 * come from an HQL aggregate over invoices of the company group. Y540 rows are copied from the
 * revenue-by-CNAE entries already held on the SpedEcf.
 */
package selverio.service.impl.spedecf.versao006.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * Sums item totals per client CNPJ and NCM for outgoing invoices with authorized status issued
     * in the period; for example, two items of one client and NCM worth 100.0 and 50.0 become one
     * RegY550 of 150.0.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        String query
                = "select"
                + " n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE,"
                + " i.produto.ncm.codigo as NCM,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL"
                + " from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria i"
                + " where n.dataEmissaoNota between :dataInicial and :dataFinal"
                + " and n.status IN(:nfeAutorizada)"
                + " and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " and n.naturezaOperacao.entradaSaida = :saida"
                + " and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim"
                + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        // The value 1 is bound both for the outgoing direction and for the CFOP yes flag.
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // Each row becomes a map keyed by the select aliases, so the keys read below must match
        // CNPJ_CLIENTE, NCM and VALOR_TOTAL exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<RegY550> registrosY550 = new ArrayList<RegY550>();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                // The cast needs the sum to come back as a Double; any other type throws
                // ClassCastException.
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * Iterates the SpedEcf's own list, which must be non-null, and skips zero or negative values;
     * entries of 0.0 and 300.0 give one RegY540.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<RegY540>();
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
