/*
 * Builds the data for the Y540 and Y550 records of an ECF Block Y from a SpedEcf. getRegistroY550
 * runs an HQL query over own-issue invoices and sums item totals per customer CNPJ and product
 * NCM. getRegistrosY540 copies the revenue-per-CNAE rows already held by the SpedEcf. Both return
 * new lists of the record objects that UtilWritterBlocoY's Y540 and Y550 writers take, and neither
 * method writes any output.
 */
package selverio.service.impl.spedecf.versao008.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat008 form = new SpedEcfFormat008();

    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // The HQL keeps invoices issued in the SpedEcf period, whose status is in the authorized
        // list, that belong to the company's group, whose operation is an exit and whose item CFOP
        // is flagged as commercial exporter. Grouping by customer CNPJ and NCM gives one row per
        // pair, with the item totals summed.
        String query = "" +
                "select \n" +
                "       n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, \n" +
                "       i.produto.ncm.codigo as NCM, \n" +
                "       sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL \n" +
                "from NotaFiscalPropria n inner join n.itensNotaPropria i where n.dataEmissaoNota between :dataInicial \n" +
                "and :dataFinal and n.status IN(:nfeAutorizada) and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa " +
                "       and n.naturezaOperacao.entradaSaida = :saida " +
                "       and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim " +
                "       group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";
        // Runs on the session that the CoreBdUtil singleton hands out, so it joins whatever
        // transaction that session already has.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        // The exit flag and the exporter flag are short columns, and both are matched against 1.
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);

        // Each result row becomes a map keyed by the select aliases, so the keys read below must
        // match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<RegY550> registrosY550 = new ArrayList<RegY550>();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                // The cast assumes the summed column comes back as a Double.
                r.setValor(((Double) h.get("VALOR_TOTAL")));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<RegY540>();
        for (SecfReceitaVendaCnae rec : vo.getRegistrosY540()) {
            // Only strictly positive values become records, so a row with 0.0 or a negative value
            // produces no Y540 line.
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
