/*
 * Builds the record lists for two Y registers from a SpedEcf. getRegistroY550 aggregates sales
 * rows through an HQL query on the current Hibernate session. getRegistrosY540 filters and maps
 * entries already held by the SpedEcf. Each call returns a new list of model objects for a writer
 * to print, and neither method sets anything on the SpedEcf it receives.
 */
package selverio.service.impl.spedecf.versao010.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat010 form = new SpedEcfFormat010();

    /**
     * Sums item totals per (client CNPJ, NCM code) pair over invoices issued between the two
     * dates, inclusive. It keeps only invoices whose status is in the authorized list, that belong
     * to the company group, and where both flag columns equal 1. For example, two matching items
     * of one client and NCM valued 100.00 and 50.00 collapse into one record of 150.00.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        String query = ""
                + "SELECT "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + "i.produto.ncm.codigo as NCM, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "FROM "
                + "NotaFiscalPropria n "
                + "INNER JOIN "
                + "n.itensNotaPropria i "
                + "WHERE "
                + "n.dataEmissaoNota between :dataInicial and :dataFinal and "
                + "n.status IN(:nfeAutorizada) and "
                + "n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "n.naturezaOperacao.entradaSaida = :saida and "
                + "i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "GROUP BY "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "i.produto.ncm.codigo "
                + "";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // Turns each result row into a map keyed by the query aliases, which the loop below reads
        // by name; renaming an alias in the query makes the matching get return null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();

        List<RegY550> registrosY550 = new ArrayList();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                // The cast relies on the aggregated sum arriving as a Double; any other numeric
                // type would raise ClassCastException here.
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * Keeps only entries whose value is strictly above zero, so an entry of 0 or -10 produces no
     * record. For example, entries valued 500.00, 0 and 20.00 give two records carrying their CNAE
     * code, the CNPJ reached through the entry's company and the value.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList();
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
