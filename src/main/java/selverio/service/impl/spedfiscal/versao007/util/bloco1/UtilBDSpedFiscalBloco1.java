/*
 * Builds the block 1 data for card sales from fiscal coupon payments of one company in a date
 * range. One query produces per-person debit and credit totals, and another lists the people
 * behind those payments. Both queries use the session from CoreBdUtil and apply the same date,
 * company and payment-type filters. Their rows come back as alias-keyed maps that are copied into
 * record objects. The two lists do not depend on each other, and getReg1600 stores both on a new
 * Bloco1.
 */
package selverio.service.impl.spedfiscal.versao007.util.bloco1;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Reg1600;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1 {

    /**
     * The participant list uses the same filters as the totals, so it covers the people whose card
     * payments were summed into the Reg1600 list.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp){
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Returns one Reg1600 per person, with the debit and credit totals combined; a side the
     * person did not pay with stays at 0.0.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
            + " sum(p.valor) as VALOR, p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO from PagamentoCupomFiscal p "
            + " where p.cupom.dataMovimentacao between :dataIn and :dataFim and p.cupom.empresa  = :empresa and "
            + "(p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
            + "group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The codes bound here as debit and credit must match the 6 tested in the loop below;
        // changing one side without the other moves credit totals into the debit field.
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        // With this transformer each result row is a map from the select aliases (ID_PESSOA,
        // VALOR, TIPO_CARTAO) to their values, which the loop reads by those names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList();
        // Keyed by person id so that the two grouped rows a person can have (one per card type)
        // fill the same Reg1600; aux keeps the order in which persons first appear.
        HashMap<Long, Reg1600> porParticipante = new HashMap<>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Reg1600 r = porParticipante.get(idPessoa);
            if (r == null) {
                r = new Reg1600();
                r.setIdParticipante(idPessoa);
                r.setTotalCredito(0.0);
                r.setTotalDebito(0.0);
                porParticipante.put(idPessoa, r);
                aux.add(r);
            }
            // Any code other than 6 goes to debit, and since the query only lets 2 and 6 through,
            // that branch is the debit code. Example: rows (7, 100.0, 2) and (7, 50.0, 6) give one
            // record for person 7 with debit 100.0 and credit 50.0.
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
            }
        }

        return aux;
    }

    /**
     * Every selected column belongs to the person, so distinct collapses the repeats from a person
     * paying several times; the inner joins skip payments that have no person.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                + " from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataMovimentacao between :dataIn and :dataFim and pag.cupom.empresa  = :empresa"
                + " and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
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
