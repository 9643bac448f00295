package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds the F550 part of block F (cumulative regime, accrual basis): the revenue of the own
 * outgoing notes issued in the period by the establishment with the given CNPJ, consolidated by
 * CST, PIS and COFINS rates, document model, CFOP and account.
 */
public class UtilBDBlocoF550 {

    public BlocoF getRegistrosBlocoF550(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        f.setRegistrosF550(getRegBlocoF550(cnpjEmpresa, dataIn, dataFim));
        return f;
    }

    /**
     * One F550 record is produced per grouped row, so a CST appears once per rate, model, CFOP and
     * account combination.
     */
    private List<RegF550> getRegBlocoF550(String cnpjEmpresa, Date dataIn, Date dataFim) {
        List<RegF550> dados = new ArrayList<RegF550>();
        for (Object o : consultarReceitasNotasProprias(cnpjEmpresa, dataIn, dataFim)) {
            HashMap h = (HashMap) o;
            RegF550 r = new RegF550();
            // Sums come back as any Number or as null; valor turns null into 0.
            r.setValorReceitaAuferida(valor(h.get("valorReceita")));
            // The same CST code fills both the PIS and the COFINS CST.
            r.setCstPis((String) h.get("cst"));
            r.setValorDescontoPis(0.0);
            // PIS and COFINS share one base, with no discount.
            r.setValorBCPis(valor(h.get("valorBc")));
            r.setAliqPis(valor(h.get("aliqPis")));
            // The tax values are the summed item values, not the base times the rate.
            r.setValorPis(valor(h.get("valorPis")));
            r.setCstCofins((String) h.get("cst"));
            r.setValorDescontoCofins(0.0);
            r.setValorBCCofins(valor(h.get("valorBc")));
            r.setAliqCofins(valor(h.get("aliqCofins")));
            r.setValorCofins(valor(h.get("valorCofins")));
            r.setCodModeloDocFiscal((String) h.get("codModelo"));
            r.setCodCfop((String) h.get("cfop"));
            r.setCodConta((String) h.get("codConta"));
            dados.add(r);
        }
        return dados;
    }

    /**
     * Rows of the own outgoing notes (operation nature 1) in a regular, extemporaneous or
     * complementary situation (00, 01, 06, 07, 08), issued in the period by the establishment with
     * the given CNPJ, summed by CST, rates, model, CFOP and product account. The base is the item
     * value with services, accessory expenses, freight and insurance, less the discount.
     */
    static List consultarReceitasNotasProprias(String cnpjEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        // UtilBDBlocoF500 also reads this method's rows by the aliases cst, aliqPis and
        // aliqCofins, so renaming them affects F500. The account is a left join, so products
        // without one stay, with codConta null. The other paths are inner joins and drop items
        // that lack them.
        Query q = s.createQuery("select i.incidenciaPisCofins.codigo as cst, "
                + " i.itemNotaLivroFiscal.aliquotaPis as aliqPis, i.itemNotaLivroFiscal.aliquotaCofins as aliqCofins, "
                + " n.modeloDocFiscal.codigo as codModelo, i.itemNotaLivroFiscal.cfop.codigo as cfop, pc.codigo as codConta, "
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorReceita, "
                + " sum(i.vrProduto + i.vrServico + i.valorDespAcessoria + i.valorFrete + i.vrSeguro - i.valorDesconto) as valorBc, "
                + " sum(i.itemNotaLivroFiscal.vrPis) as valorPis, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins "
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.produto p left join p.planoConta pc "
                + " where n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + " and n.naturezaOperacao.entradaSaida = :saida "
                + " and n.situacaoDocumento.codigo in (:sit1, :sit2, :sit3, :sit4, :sit5) "
                + " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, i.itemNotaLivroFiscal.aliquotaCofins, "
                + " n.modeloDocFiscal.codigo, i.itemNotaLivroFiscal.cfop.codigo, pc.codigo");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Bound as a short to match the entradaSaida comparison.
        q.setShort("saida", (short) 1);
        q.setString("sit1", "00");
        q.setString("sit2", "01");
        q.setString("sit3", "06");
        q.setString("sit4", "07");
        q.setString("sit5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Accepts any Number. A value of another type throws ClassCastException.
     */
    static Double valor(Object o) {
        return o == null ? 0.0 : ((Number) o).doubleValue();
    }
}
