/*
 * Builds the Bloco1 card-sales data for one company and date range from two independent queries
 * over PagamentoCupomFiscal that use the same date, company and payment-code filters (codes 2 and
 * 6). The first query sums payment values per person and code, and the results are folded into one
 * Reg1600 per person. The second query returns the distinct people behind those payments as Reg150
 * participants. Both queries use the session from CoreBdUtil, and nothing is kept between calls.
 */
package selverio.service.impl.spedfiscal.versao010.util.bloco1;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Reg1600;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Funcao para recuperar do banco de dados as vendas feitas com cartão de crédito ou debito
 * 
 *
 */
public class UtilBDSpedFiscalBloco1 {

	/**
	 * Because both queries use identical filters, the participants list covers the same people as
	 * the Reg1600 list; changing a filter in only one query would let the two lists drift apart.
	 */
	@SuppressWarnings("unchecked")
	public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp){
		Bloco1 bloco1 = new Bloco1();
		bloco1.setReg1600(this.getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
		bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
		return bloco1;
	}
	
	/**
	 * Returns one Reg1600 per person, with the credit and debit totals combined; a total is zero
	 * when the person did not pay with that code.
	 */
	private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp){
		// The session comes from the shared CoreBdUtil instance and is not closed here.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				   "select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
				+" sum(p.valor) as VALOR,"
				+" p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO"
				+" from PagamentoCupomFiscal p "
				+" where p.cupom.dataMovimentacao between :dataIn and :dataFim"
				+" and p.cupom.empresa  = :empresa"
				+" and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
				+" group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo"
				);
		q.setEntity("empresa", emp);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim",dataFim);
		q.setShort("tipoCartaoDebito", (short) 2);
		q.setShort("tipoCartaoCredito", (short) 6);
		// The transformer turns each row into a map keyed by the select aliases, which the loop
		// reads by name.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List lista = q.list();
		List aux = new ArrayList();
		// porPessoa lets a second row for the same person (the other payment code) update the
		// existing Reg1600 instead of adding another, while aux keeps the order in which people
		// first appear. Example: rows (7, 100.0, code 2) and (7, 50.0, code 6) produce one Reg1600
		// for person 7 with debit 100.0 and credit 50.0.
		HashMap porPessoa = new HashMap();
		for(Object o : lista){
			HashMap h = (HashMap) o;
			Long idPessoa = (Long)h.get("ID_PESSOA");
			Reg1600 r = (Reg1600) porPessoa.get(idPessoa);
			if(r == null){
				r = new Reg1600();
				r.setIdParticipante(idPessoa);
				// Both totals start at zero, so a person who paid with only one code has 0 rather
				// than null in the other total.
				r.setTotalCredito(0d);
				r.setTotalDebito(0d);
				porPessoa.put(idPessoa, r);
				aux.add(r);
			}
			Short tipoCartao = (Short)h.get("TIPO_CARTAO");
			// 6 = cartão de crédito, demais = cartão de débito
			if(tipoCartao.equals((short) 6)){
				// The group by yields at most one row per person and code, so a plain set is
				// enough and no sum is needed here.
				r.setTotalCredito((Double)h.get("VALOR"));
			}else{
				r.setTotalDebito((Double)h.get("VALOR"));
			}
		}
		return aux;
	}

	@SuppressWarnings("unchecked")
	private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct applies to the whole selected row, and the inner joins drop payments that have
		// no person.
		Query q = s.createQuery(
				   "select distinct  p.identificador as idPessoa,"
				+" p.endereco.numero as numero,"
				+" p.endereco.logradouro as logradouro,"
				+" p.endereco.complemento as complemento,"
				+" p.endereco.bairro as bairro,"
				+" p.complemento.cnpj as cnpj,"
				+" p.complemento.inscEst as inscEst,"
				+" p.complemento.suframa as suframa,"
				+" p.nome as nome,"
				+" p.endereco.cidade.uf.pais.codIbge as codPais,"
				+" p.endereco.cidade.uf.codIbge as codUf,"
				+" p.endereco.cidade.codIbge as codCidade"
				+" from PagamentoCupomFiscal pag"
				+" inner join pag.formasPagCupomFiscal f"
				+" inner join f.pessoa p "
				+" where pag.cupom.dataMovimentacao between :dataIn and :dataFim"
				+" and pag.cupom.empresa  = :empresa"
				+" and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
				);
		q.setEntity("empresa", emp);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim",dataFim);
		q.setShort("tipoCartaoDebito", (short) 2);
		q.setShort("tipoCartaoCredito", (short) 6);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List lista = q.list();
		List toRet = new ArrayList();
		// Each result row becomes one Reg150, mapped field by field from the aliased columns.
		for(Object o : lista){
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String)h.get("bairro"));
			r.setCnpj((String)h.get("cnpj"));
			r.setCodPais((String)h.get("codPais"));
			r.setCodigoMunicipio((String)h.get("codCidade"));
			r.setCodUf((String)h.get("codUf"));
			r.setComplemento((String)h.get("complemento"));
			r.setCpf((String)h.get("cnpj"));
			r.setEndereco((String)h.get("logradouro"));
			r.setIdPessoa((Long)h.get("idPessoa"));
			r.setInscricaoEstadual((String)h.get("inscEst"));
			r.setNomePessoa((String)h.get("nome"));
			r.setNumero((String)h.get("numero"));
			r.setSuframa((String)h.get("suframa"));
			toRet.add(r);
		}
		return toRet;
	}
	
}
