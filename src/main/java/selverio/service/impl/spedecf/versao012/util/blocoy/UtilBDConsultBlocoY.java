/*
 * Builds the Y540 and Y550 record lists for a SpedEcf. Y550 comes from an HQL aggregate over the
 * company group's own invoices in the declaration period. Y540 comes from the revenue-by-CNAE
 * entries already held on the SpedEcf. Both methods return new lists and leave writing to the
 * caller.
 */
package selverio.service.impl.spedecf.versao012.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat012 form = new SpedEcfFormat012();

    /**
     * Groups items of own invoices by client CNPJ and product NCM and sums their fiscal-book item
     * totals. Two items for the same client and NCM therefore become one Y550 carrying the summed
     * value.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        String query = " select "
                + "         n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + "         i.produto.ncm.codigo as NCM, "
                + "         sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "     from "
                + "         NotaFiscalPropria n "
                + "         inner join n.itensNotaPropria i "
                + "     where "
                + "         n.dataEmissaoNota between :dataInicial and :dataFinal and "
                + "         n.status IN(:nfeAutorizada) and "
                + "         n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "         n.naturezaOperacao.entradaSaida = :saida and "
                + "         i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "     group by "
                + "         n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "         i.produto.ncm.codigo  ";

        // Filters: emission date inside the SpedEcf period, authorized status, the same company
        // group as the SpedEcf's company, entradaSaida equal to 1 and cfopComercialExportadora
        // equal to 1.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);

        // The transformer turns each row into a map keyed by the select aliases, which is why the
        // loop reads CNPJ_CLIENTE, NCM and VALOR_TOTAL by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        List<RegY550> registrosY550 = new ArrayList<>();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                r.setValor(((Double) h.get("VALOR_TOTAL")));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * Copies only entries whose value is above zero, so zero or negative revenue lines are
     * dropped. The CNAE code and the entry's company CNPJ are read through the linked objects,
     * which must be present.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {

        List<RegY540> lista = new ArrayList<>();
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
