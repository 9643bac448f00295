/*
 * Builds Reg1700 rows from the company's own notes emitted in a date range under either of two
 * contingency emission types. One query groups the notes by series, model code and emission type
 * and takes the lowest and highest note number of each group. getCodigoDispositivo turns the
 * emission type into the device code, and every row gets the authorization number passed in.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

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

public class UtilBDSpedFiscalBloco1700 {

    /**
     * Only the Reg1700 list is set on the new Bloco1.
     */
    public Bloco1 getReg1700(Empresa emp, Date dataInicial, Date dataFinal, String nrAutorizacaoDocFiscal) {
        Bloco1 bloco1 = new Bloco1();

        bloco1.setReg1700(this.getRegistro1700(emp, dataInicial, dataFinal, nrAutorizacaoDocFiscal));

        return bloco1;
    }

    private List<Reg1700> getRegistro1700(Empresa emp, Date dataInicial, Date dataFinal, String nrAutorizacaoDocFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();

        // min and max give one range per group. For example, notes 10, 11 and 15 of one series,
        // model and emission type yield a single row from 10 to 15.
        Query q = s.createQuery("select min(n.numeroNota) as numeroInicial, max(n.numeroNota) as numeroFinal, "
                + " n.serie as serie, n.modeloDocFiscal.codigo as modelo, n.periodoEmissaoNFe.tipoEmissaoNfe.codigo as tipoEmissao "
                + "from NotaFiscalPropria n where n.empresa  = :empresa and n.dataEmissaoNota between :dataInicial and :dataFinal "
                + "and (n.periodoEmissaoNFe.tipoEmissaoNfe.codigo = :tipoEmissao1 or "
                + "     n.periodoEmissaoNFe.tipoEmissaoNfe.codigo = :tipoEmissao2) "
                + "group by   n.serie, n.modeloDocFiscal.codigo, n.periodoEmissaoNFe.tipoEmissaoNfe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // Emission types are bound with setShort, matching the Short the code is read back as
        // below.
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

            // The device code is chosen per group from that group's emission type.
            r.setCodigoDispositivo(getCodigoDispositivo(tipoEmissao));

            r.setNrAutorizacaoDocFiscal(nrAutorizacaoDocFiscal);

            notas.add(r);
        }

        return notas;
    }

    /**
     * Maps the FSDA contingency type to "01"; any other value gives "02".
     */
    private String getCodigoDispositivo(Short tipoEmissao) {
        if (ToolMethods.isEquals(tipoEmissao, EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())) {
            return "01";
        }

        return "02";

    }

}
