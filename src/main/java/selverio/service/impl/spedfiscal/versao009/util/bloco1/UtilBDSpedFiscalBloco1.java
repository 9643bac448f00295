/*
 * Builds the data for the Reg1600 records: card payment totals per person over a period for one
 * company, plus the Reg150 data of those same persons. getReg1600 runs two queries over
 * PagamentoCupomFiscal and packs both lists into one Bloco1. Both queries share the same date
 * range on the cupom's dataMovimentacao, the same company and the same tipoPagamento codes, 2 and
 * 6. Rows come back as alias-keyed maps, which are then copied field by field into record objects.
 */
package selverio.service.impl.spedfiscal.versao009.util.bloco1;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Reg1600;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    /**
     * The two lists are built separately and neither call writes, so their order does not change
     * the result.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums are grouped by operator person and payment type; the rows of one person paid by
        // both debit and credit are merged below into a single Reg1600 entry.
        Query q = s.createQuery("select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
                + " sum(p.valor) as VALOR, "
                + "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
                + "from PagamentoCupomFiscal p "
                + " where p.cupom.dataMovimentacao between :dataIn and :dataFim "
                + "and p.cupom.empresa  = :empresa "
                + "and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Codes 2 and 6 are the only payment codes included. The loop below relies on this,
        // because it treats every row whose code is not 6 as debit.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList<>();
        // The map lets a second row for the same person update that person's existing record. aux
        // keeps the records in the order each person first appears.
        HashMap<Long, Reg1600> porParticipante = new HashMap<>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Reg1600 r = porParticipante.get(idPessoa);
            // Both totals start at 0.0 so that neither field is left null.
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalDebito(0.0);
                r.setTotalCredito(0.0);
                porParticipante.put(idPessoa, r);
                aux.add(r);
            }
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Code 6 goes to totalCredito and any other code to totalDebito. For example, rows
            // (person 5, code 2, 100.0) and (person 5, code 6, 40.0) give one record with debit
            // 100.0 and credit 40.0.
            if (tipoCartao.equals((short) 6)) {
                // The group by yields each person and code pair only once, so setting the value is
                // enough and no running sum is needed.
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }
        return aux;
    }

    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct merges the one row per payment into one row per person, since every selected
        // column belongs to the person. Hibernate turns the implicit path navigations into inner
        // joins, so a person without endereco, cidade, uf, pais or complemento does not appear.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade"
                + " from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f"
                + " inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim"
                + " and pag.cupom.empresa  = :empresa"
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList<>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The cpf field reads the same cnpj alias as the cnpj field, so both hold the same
            // value.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }
}
