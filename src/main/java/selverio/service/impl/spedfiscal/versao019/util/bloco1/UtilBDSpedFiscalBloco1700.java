/*
 * Collects own invoices issued in the two security-form contingency emission types and condenses
 * them into Reg1700 ranges. One HQL query groups the notes of a company and date range by series,
 * model and emission type, taking the lowest and highest note number; each group becomes one
 * record carrying a device code chosen from its emission type and the caller's authorization
 * number.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1700;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Reg. 1700: notas próprias emitidas em contingência com formulário de segurança.
 */
public class UtilBDSpedFiscalBloco1700 {

    /**
     * The returned Bloco1 carries only the 1700 list; callers combine it with the other blocks.
     */
    public Bloco1 getReg1700(Empresa emp, Date dataInicial, Date dataFinal, String nrAutorizacaoDocFiscal) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1700(getRegistro1700(emp, dataInicial, dataFinal, nrAutorizacaoDocFiscal));
        return bloco1;
    }

    private List<Reg1700> getRegistro1700(Empresa emp, Date dataInicial, Date dataFinal, String nrAutorizacaoDocFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // A group covers the span from its minimum to maximum number; notes 10, 11 and 15 of the
        // same series, model and type give one range 10 to 15.
        Query q = s.createQuery("select min(n.numeroNota) as numeroInicial, max(n.numeroNota) as numeroFinal, "
                + " n.serie as serie, n.modeloDocFiscal.codigo as modelo, n.periodoEmissaoNFe.tipoEmissaoNfe.codigo as tipoEmissao from NotaFiscalPropria n where n.empresa  = :empresa"
                + " and n.dataEmissaoNota between :dataInicial and :dataFinal"
                + " and (n.periodoEmissaoNFe.tipoEmissaoNfe.codigo = :tipoEmissao1 or "
                + "     n.periodoEmissaoNFe.tipoEmissaoNfe.codigo = :tipoEmissao2) group by "
                + "  n.serie, n.modeloDocFiscal.codigo, n.periodoEmissaoNFe.tipoEmissaoNfe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // Only these two emission types are selected, so every group reaching getCodigoDispositivo
        // has one of them.
        q.setShort("tipoEmissao1", EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue());
        q.setShort("tipoEmissao2", EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        List<Reg1700> notas = new ArrayList<Reg1700>();

        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Integer numeroInicial = (Integer) h.get("numeroInicial");
            Integer numeroFinal = (Integer) h.get("numeroFinal");
            String serie = (String) h.get("serie");
            String modelo = (String) h.get("modelo");
            Short tipoEmissao = (Short) h.get("tipoEmissao");
            Reg1700 r = new Reg1700();
            r.setNumeroInicial(numeroInicial);
            r.setNumeroFinal(numeroFinal);
            r.setSerie(serie);
            r.setCodigoModeloDocFiscal(modelo);
            r.setCodigoDispositivo(getCodigoDispositivo(tipoEmissao));
            // The same authorization number is written on every record of the period.
            r.setNrAutorizacaoDocFiscal(nrAutorizacaoDocFiscal);
            notas.add(r);
        }

        return notas;
    }

    /**
     * FSDA contingency maps to "01" and any other type to "02", which for the rows queried here
     * means the security-form emission type.
     */
    private String getCodigoDispositivo(Short tipoEmissao) {
        if (ToolMethods.isEquals(tipoEmissao, EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())) {
            return "01";
        }
        return "02";
    }

}
