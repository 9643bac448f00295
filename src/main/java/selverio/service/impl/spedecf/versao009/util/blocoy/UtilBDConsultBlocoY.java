/*
 * Builds Y-block register objects for a SpedEcf declaration. getRegistroY550 runs an HQL aggregate
 * over issued invoice items for the declaration's period and company group, and turns each result
 * row into a RegY550. getRegistrosY540 copies the revenue-by-CNAE entries already held on the
 * SpedEcf into RegY540 objects. Both methods return newly built lists.
 */
package selverio.service.impl.spedecf.versao009.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat009 form = new SpedEcfFormat009();

    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // Produces one row per pair of client CNPJ and product NCM. It sums the item values of
        // NotaFiscalPropria notes that are dated within the period, have a status in the
        // authorized set, belong to the declaration's company group, have entradaSaida equal to
        // the saida parameter, and have a CFOP whose cfopComercialExportadora flag equals the sim
        // parameter. For example, items of 100.00 and 50.00 for the same client and NCM yield a
        // single row with VALOR_TOTAL 150.00.
        String query = "select "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + "i.produto.ncm.codigo as NCM, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "n.dataEmissaoNota between :dataInicial and :dataFinal "
                + "and n.status IN(:nfeAutorizada) "
                + "and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "and n.naturezaOperacao.entradaSaida = :saida "
                + "and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // The transformer turns each row into a map keyed by the select aliases, which is why the
        // loop reads CNPJ_CLIENTE, NCM and VALOR_TOTAL by name; renaming an alias in the query
        // means changing the matching get call.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<RegY550> registrosY550 = new ArrayList<RegY550>();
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
        for (SecfReceitaVendaCnae rec : vo.getRegistrosY540()) {
            // Only entries with a value above zero become registers, so an entry of 0 or a
            // negative amount is dropped. The CNPJ is taken from the entry's company and the CNAE
            // from its linked code.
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
