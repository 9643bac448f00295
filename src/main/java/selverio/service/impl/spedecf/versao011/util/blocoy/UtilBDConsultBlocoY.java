/*
 * Builds Y-block register objects for the ECF from two sources and returns them as lists without
 * writing anything. Y550 rows come from an HQL aggregate over the company group's own invoices
 * within the SpedEcf period. Y540 rows are copied from the revenue-by-CNAE entries already
 * attached to the SpedEcf, keeping only positive values.
 */
package selverio.service.impl.spedecf.versao011.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat011 form = new SpedEcfFormat011();

    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // Sums the item totals for each pair of client CNPJ and NCM. Only invoices issued within
        // the period, in an authorized status, from companies of the group, with an outgoing
        // operation nature and a CFOP flagged for commercial exporters are included.
        String query = "select "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + "i.produto.ncm.codigo as NCM, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where n.dataEmissaoNota between :dataInicial and :dataFinal "
                + "and n.status IN(:nfeAutorizada) "
                + "and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "and n.naturezaOperacao.entradaSaida = :saida "
                + "and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim group by "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "i.produto.ncm.codigo ";

        Query consulta = CoreBdUtil.getInstance().getSession().createQuery(query);
        consulta.setDate("dataInicial", vo.getDataInicial());
        consulta.setDate("dataFinal", vo.getDataFinal());
        consulta.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        // The authorized statuses come from the enum as a collection, matched by the IN clause.
        consulta.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        consulta.setShort("saida", (short) 1);
        consulta.setShort("sim", (short) 1);
        // Turns each result row into a map keyed by the HQL aliases, which the loop reads back by
        // name, so renaming an alias in the query requires changing the matching get call.
        consulta.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = consulta.list();
        List<RegY550> registrosY550 = new ArrayList<RegY550>();
        if (lista != null) {
            for (HashMap linha : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) linha.get("CNPJ_CLIENTE"));
                r.setNcm((String) linha.get("NCM"));
                r.setValor((Double) linha.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }

        return registrosY550;
    }

    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<RegY540>();
        for(SecfReceitaVendaCnae rec : vo.getRegistrosY540()){
            // Entries whose value is zero or negative produce no Y540 row.
            if (rec.getValor() > 0){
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
